/*
 * Dispatches the bottom-menu choices for the fragment's current row in the failed or unfinished
 * download list. Start and resume both check connectivity and the Wi-Fi-only setting. Both then
 * send a type 6 job to DownloadService, remove the row and broadcast a type 22 update. Start also
 * deletes the file and the stored record first, while resume keeps both. The other choices mark
 * the row for multi-delete or open a removal dialog, the refresh screen, the source link in the
 * browser, an email report or the properties view.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import acr.browser.lightning.activity.MainActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.RefreshActivity;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filedialog.FileActions;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;

class FailedDownloadMenuClickListener implements DialogInterface.OnClickListener
{
  final DownloadListFragment owner;

  FailedDownloadMenuClickListener( DownloadListFragment ownref )
  {
    owner = ownref;
  }
  @Override
  public void onClick( DialogInterface dialog , int id )
  {
    // Ids not listed below fall through the switch and do nothing.
    switch ( id )
    {
      case R.id.menu_bottom_start:
        AppSettings settings = new AppSettings( owner.adapter.context );

        if ( !UrlUtils.isNetworkConnected( owner.adapter.context ) )
        {
          // With no network only an error dialog appears. The cast requires an Activity context.
          DialogHelper.showDialogWithResIds( ( Activity ) owner.adapter.context , R.string.dialog_title_error , R.string.dialog_msg_no_internet_connection , R.string.label_ok , -1 , null , null );
        }
        else
        {
          if ( !UrlUtils.isWifiConnected( owner.adapter.context ) && settings.isWifiPermission( ) )
          {
            // OK on this warning opens the system wireless settings. The resume path below opens
            // the app's own settings screen instead.
            new MaterialDialog.Builder( owner.adapter.context ).title( R.string.dialog_title_information ).content( R.string.dialog_only_download_wifi_info ).positiveText( R.string.label_ok ).negativeText( R.string.label_cancel ).callback( new WirelessSettingsCallback( this ) ).show( );
          }
          else
          {
            // The service is made to run before the start intent is sent to it.
            owner.adapter.ensureServiceRunning( );

            TaskRecord tmp = owner.adapter.database.getTaskByNameAndPath( owner.item.getLabel( ) , owner.item.getFolder( ) );
            // With no stored record for this label and folder, nothing is deleted or started.
            if ( tmp != null )
            {
              // Start over: drop the old file first
              File file = new File( owner.item.getFolder( ) , owner.item.getLabel( ) );
              if ( file.exists( ) )
              {
                file.delete( );
              }

              // The record is removed after the file and before the service intent, so the job
              // starts with neither in place.
              owner.adapter.database.deleteTask( tmp.getIndex( ) );
              Intent intent = new Intent( owner.adapter.context , DownloadService.class );
              intent.setAction( "com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD" );
              intent.putExtra( "type" , 6 );
              intent.putExtra( "url" , owner.item.getSource( ) );

              intent.putExtra( "path" , owner.item.getFolder( ) );
              intent.putExtra( "name" , owner.item.getLabel( ) );
              intent.putExtra( "pausing" , "NO" );

              intent.putExtra( "devisible" , String.valueOf( owner.item.getDivisible( ) ) );
              intent.putExtra( "total_size" , String.valueOf( owner.item.getSize( ) ) );
              // Size and thread count are sent as strings; for example, 3 threads becomes "3".
              intent.putExtra( "number_thread" , String.valueOf( owner.item.getThreadCount( ) ) );

              owner.adapter.context.startService( intent );
              // The row leaves the list first, and then a type 22 update with the same url, path
              // and name is broadcast.
              owner.adapter.removeItem( owner.item );

              Intent notice = new Intent( "com.galsaza.downloadspeedbooster.ACTION_UPDATE" );
              notice.putExtra( "type" , 22 );
              notice.putExtra( "url" , owner.item.getSource( ) );
              notice.putExtra( "path" , owner.item.getFolder( ) );
              notice.putExtra( "name" , owner.item.getLabel( ) );

              owner.adapter.context.sendBroadcast( notice );
            }
          }
        }

        break;

      case R.id.menu_bottom_resume:
        AppSettings helper = new AppSettings( owner.adapter.context );

        if ( !UrlUtils.isNetworkConnected( owner.adapter.context ) )
        {
          DialogHelper.showDialogWithResIds( ( Activity ) owner.adapter.context , R.string.dialog_title_error , R.string.dialog_msg_no_internet_connection , R.string.label_ok , -1 , null , null );
        }
        else
        {
          if ( !UrlUtils.isWifiConnected( owner.adapter.context ) && helper.isWifiPermission( ) )
          {
            // OK on this warning opens the SimpleSetting screen, and no download starts.
            new MaterialDialog.Builder( owner.adapter.context ).title( R.string.dialog_title_information ).content( R.string.dialog_only_download_wifi_info ).positiveText( R.string.label_ok ).negativeText( R.string.label_cancel ).callback( new ResumeWarningSettingsCallback( this ) ).show( );
          }
          else
          {
            owner.adapter.ensureServiceRunning( );

            TaskRecord tmp = owner.adapter.database.getTaskByNameAndPath( owner.item.getLabel( ) , owner.item.getFolder( ) );
            // Unlike start, resume leaves the record and any file on disk in place and only needs
            // the record to exist.
            if ( tmp != null )
            {
              Intent intent = new Intent( owner.adapter.context , DownloadService.class );
              intent.setAction( "com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD" );
              intent.putExtra( "type" , 6 );
              intent.putExtra( "url" , owner.item.getSource( ) );

              intent.putExtra( "path" , owner.item.getFolder( ) );
              intent.putExtra( "name" , owner.item.getLabel( ) );
              intent.putExtra( "pausing" , "NO" );

              intent.putExtra( "devisible" , String.valueOf( owner.item.getDivisible( ) ) );
              intent.putExtra( "total_size" , String.valueOf( owner.item.getSize( ) ) );
              intent.putExtra( "number_thread" , String.valueOf( owner.item.getThreadCount( ) ) );

              owner.adapter.context.startService( intent );
              owner.adapter.removeItem( owner.item );

              Intent notice = new Intent( "com.galsaza.downloadspeedbooster.ACTION_UPDATE" );
              notice.putExtra( "type" , 22 );
              notice.putExtra( "url" , owner.item.getSource( ) );
              notice.putExtra( "path" , owner.item.getFolder( ) );
              notice.putExtra( "name" , owner.item.getLabel( ) );

              owner.adapter.context.sendBroadcast( notice );
            }
          }
        }

        break;

      // Selects the row for a multi-delete.
      case R.id.menu_bottom_select_delete:
        owner.adapter.selectItem( owner.item );

        break;

      case R.id.menu_bottom_remove:

        MaterialDialog.Builder alertDialog = new MaterialDialog.Builder( owner.adapter.context );

        alertDialog.title( R.string.dialog_title_confirm );
        alertDialog.customView( R.layout.m_dialog_delete , true );

        alertDialog.positiveText( R.string.alert_btn_delete );
        alertDialog.negativeText( R.string.alert_btn_no );

        alertDialog.callback( new DeleteDownloadingCallback( this ) );

        // The dialog is built and shown first, so its custom view holds the checkbox looked up
        // below.
        MaterialDialog mAlerter = alertDialog.build( );

        mAlerter.show( );

        View dialogView = mAlerter.getCustomView( );

        // Checkbox delete file :
        owner.adapter.deleteCheckBox = ( CheckBox ) dialogView.findViewById( R.id.dialog_delete_cb_delete );
        // The adapter's checkbox reference is replaced each time this dialog opens.
        // DeleteDownloadingCallback handles the dialog's delete button.
        owner.adapter.deleteCheckBox.setOnClickListener(new FailedDeleteCheckboxListener(this));

        break;


      case R.id.menu_bottom_start_refresh:
        // RefreshActivity gets the folder and file name under the same keys the rename screen
        // uses.
        Intent i = new Intent( owner.adapter.context , RefreshActivity.class );
        i.putExtra( "old_file_name_path" ,  owner.item.getFolder( ));
        i.putExtra( "old_file_name_name" , owner.item.getLabel( ));
        owner.adapter.context.startActivity( i );

        break;

      case R.id.menu_bottom_open:

        String link = owner.item.getSource( );
        // The source URL goes to the browser's MainActivity as the link extra.
        Intent iOpen= new Intent(owner.adapter.context, MainActivity.class);
        iOpen.putExtra("link",link);
        owner.adapter.context.startActivity(iOpen);

        break;

      case R.id.menu_bottom_report:

        // A mailto intent with a fixed subject and the source URL in its body is offered through a
        // chooser. Nothing is sent until the user picks an app and sends the mail.
        Intent intentEmail = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts(
                        "mailto","support@mail.example", null));
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, "(ADA) Report broken link");
        intentEmail.putExtra(Intent.EXTRA_TEXT, "ADA can't download the file at:\n" + owner.item.getSource());
        owner.adapter.context.startActivity(Intent.createChooser(intentEmail, "Send email..."));

        break;

      case R.id.menu_bottom_property:


        // Shows the task's properties through FileActions, as in the other download menu.
        new FileActions( owner.adapter.context ).showDownloadProperty( owner.item );
        break;
    }
  }

}
