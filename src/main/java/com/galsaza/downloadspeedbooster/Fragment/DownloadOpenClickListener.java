/*
 * Handles a click on a download row. With action 1 it opens the finished file through an app
 * chooser, or offers a restart when the file is gone. With any other action it asks whether to
 * resume or restart. Each click first clears the adapter's highlight. A restart from the
 * missing-file dialog goes to RestartDownloadCallback with an AppSettings built on that click, and
 * the resume/restart choice goes to ResumeRestartCallback.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;
import java.util.List;

class DownloadOpenClickListener implements View.OnClickListener
{
  /**
   * A value of 1 selects the open-file path; every other value shows the resume/restart dialog.
   */
  int action;
  TaskRecord item;

  final DownloadListAdapter2 adapter;

  public DownloadOpenClickListener( DownloadListAdapter2 adapteref, int actionValue , TaskRecord itemValue )
  {
    adapter = adapteref;
    item = itemValue;
    action = actionValue;
  }
  @Override
  public void onClick( View v )
  {
    adapter.clearHighlight( );

    PackageManager pm = adapter.context.getPackageManager( );
    Intent intent = new Intent( Intent.ACTION_VIEW );

    AppSettings appSettings = new AppSettings( adapter.context );

    // The path is joined with a literal slash; for example, folder /sdcard/Download and label
    // a.zip give /sdcard/Download/a.zip.
    File f = new File( item.getFolder( ) + "/" + item.getLabel( ) );

    if ( action == 1 )
    {
      if ( f.exists( ) )
      {
        String extension = MimeTypeMap.getFileExtensionFromUrl( Uri.fromFile( f ).toString( ) );

        // An extension that MimeTypeMap does not know yields a null type, and the intent then
        // carries no MIME type.
        String mimetype = MimeTypeMap.getSingleton( ).getMimeTypeFromExtension( extension );

        intent.setDataAndType( Uri.fromFile( f ) , mimetype );

        List<ResolveInfo> list = pm.queryIntentActivities( intent , 0 );
        // The chooser opens only when at least one activity resolves the intent; otherwise a
        // dialog says that no app can open the file.
        if ( list.size( ) > 0 )
        {
          Log.d( adapter.tag , "some apps can handle this file" );
          adapter.context.startActivity( Intent.createChooser( intent , adapter.context.getResources( ).getString( R.string.alert_title_choice ) ) );
        }
        else
        {
          Log.d( adapter.tag , "no app can handle this file" );

          new MaterialDialog.Builder( adapter.context ).title( R.string.alert_title_no_app ).content( R.string.alert_content_choice ).contentColorRes( R.color.color_dialog_text_content ).positiveText( R.string.alert_btn_close ).show( );
        }
      }
      else
      {
        MaterialDialog.Builder builder = new MaterialDialog.Builder( adapter.context );

        builder.title( R.string.alert_title_missing_file );
        builder.content( R.string.alert_content_missing_file );
        builder.contentColorRes( R.color.color_dialog_text_content );

        builder.negativeText( R.string.alert_btn_close );
        // The positive button here restarts the download, and the negative button just closes the
        // dialog.
        builder.positiveText( R.string.menu_bottom_restart );

        builder.callback( new RestartDownloadCallback( this , appSettings ) );

        builder.show( );
      }
    }
    else
    {
      MaterialDialog.Builder builder2 = new MaterialDialog.Builder( adapter.context );

      builder2.title( R.string.dialog_title_confirm );
      builder2.content( R.string.alert_resume_message );
      builder2.contentColorRes( R.color.color_dialog_text_content );

      builder2.positiveText( R.string.menu_bottom_resume );
      builder2.neutralText( R.string.menu_bottom_restart );

      builder2.callback( new ResumeRestartCallback( this ) );

      builder2.show( );
    }
  }

}
