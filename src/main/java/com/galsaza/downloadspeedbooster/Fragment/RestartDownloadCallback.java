/*
 * Runs the restart chosen in DownloadOpenClickListener's missing-file dialog. After the network
 * and Wi-Fi-only checks, it deletes any file left at the item's folder and label, and then the
 * stored record. It then sends a type 6 job to DownloadService, removes the row, dismisses the
 * dialog and broadcasts a type 22 update. The settings object passed in is read only for the
 * Wi-Fi-only flag. Cancel runs the default handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;

class RestartDownloadCallback extends MaterialDialog.ButtonCallback
{
  /**
   * This is the click listener whose adapter and item this callback acts on.
   */
  final DownloadOpenClickListener parent;
  final AppSettings helper;

  RestartDownloadCallback( DownloadOpenClickListener parentRef , AppSettings appSettings )
  {
    parent = parentRef;
    helper = appSettings;
  }
  @Override
  public void onPositive( MaterialDialog dialog )
  {
    super.onPositive( dialog );

    if ( !UrlUtils.isNetworkConnected( parent.adapter.context ) )
    {
      // The cast requires the adapter's context to be an Activity.
      DialogHelper.showDialogWithResIds( ( Activity ) parent.adapter.context , R.string.dialog_title_error , R.string.dialog_msg_no_internet_connection , R.string.label_ok , -1 , null , null );
    }
    else
    {
      if ( !UrlUtils.isWifiConnected( parent.adapter.context ) && helper.isWifiPermission( ) )
      {
        // With Wi-Fi-only on and no Wi-Fi, OK on the warning opens the settings screen through
        // RestartSettingsCallback, and the restart stops here.
        new MaterialDialog.Builder( parent.adapter.context ).title( R.string.dialog_title_information ).content( R.string.dialog_only_download_wifi_info ).positiveText( R.string.label_ok ).negativeText( R.string.label_cancel ).callback( new RestartSettingsCallback( this ) ).show( );
        return;
      }

      parent.adapter.ensureServiceRunning( );

      // If no record matches the label and folder, nothing further happens, and dismiss is not
      // called on this path.
      TaskRecord tmp = parent.adapter.database.getTaskByNameAndPath( parent.item.getLabel( ) , parent.item.getFolder( ) );

      if ( tmp != null )
      {
        File f = new File( parent.item.getFolder( ) , parent.item.getLabel( ) );

        // The file was reported missing, but it is checked again before it is deleted.
        if ( f.exists( ) )
        {
          f.delete( );
        }

        // The record goes before the service intent. The intent carries the same url, path and
        // name, and the size and thread count as strings.
        parent.adapter.database.deleteTask( tmp.getIndex( ) );
        Intent intent = new Intent( parent.adapter.context , DownloadService.class );
        intent.setAction( "com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD" );
        intent.putExtra( "type" , 6 );
        intent.putExtra( "url" , parent.item.getSource( ) );

        intent.putExtra( "path" , parent.item.getFolder( ) );
        intent.putExtra( "name" , parent.item.getLabel( ) );
        intent.putExtra( "pausing" , "NO" );

        intent.putExtra("devisible" , String.valueOf( parent.item.getDivisible( ) ) );
        intent.putExtra( "total_size" , String.valueOf( parent.item.getSize( ) ) );
        intent.putExtra( "number_thread" , String.valueOf( parent.item.getThreadCount( ) ) );

        parent.adapter.context.startService( intent );
        parent.adapter.removeItem( parent.item );
        // The dialog is dismissed after the job is sent and the row removed, and before the
        // broadcast.
        dialog.dismiss( );

        Intent notice = new Intent( "com.galsaza.downloadspeedbooster.ACTION_UPDATE" );
            notice.putExtra( "type" , 22 );
            notice.putExtra( "url" , parent.item.getSource( ) );
            notice.putExtra( "path" , parent.item.getFolder( ) );
            notice.putExtra( "name" , parent.item.getLabel( ) );

            parent.adapter.context.sendBroadcast( notice );
      }
    }
  }
  @Override
  public void onNegative( MaterialDialog dialog )
  {
    super.onNegative( dialog );
  }
}
