/*
 * Dispatches the bottom-menu choices for the fragment's current row: mark it for multi-delete,
 * confirm removal, rename, show properties, or start it again. The start path checks connectivity
 * and the Wi-Fi-only setting, replaces the stored task record and hands the download to
 * DownloadService through an intent. It then removes the row and broadcasts an update. Removal
 * goes through a dialog whose checkbox is stored on the adapter, and DeleteConfirmCallback acts on
 * that dialog's delete button.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.RenameActivity;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filedialog.FileActions;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

class DownloadMenuClickListener implements DialogInterface.OnClickListener
{
  final DownloadListFragment owner;

  DownloadMenuClickListener( DownloadListFragment ownref )
  {
    owner = ownref;
  }
  @Override
  public void onClick( DialogInterface dialog , int id )
  {
    // Ids not listed below fall through the switch and do nothing.
    switch ( id )
    {
      case R.id.menu_bottom_select_delete:

        // Selects the row for a multi-delete.
        owner.adapter.selectItem( owner.item );

        break;
      case R.id.menu_bottom_remove:

        MaterialDialog.Builder alertDialog = new MaterialDialog.Builder( owner.adapter.context );

        alertDialog.title( R.string.dialog_title_confirm );
        alertDialog.customView( R.layout.m_dialog_delete , true );

        alertDialog.positiveText( R.string.alert_btn_delete );
        alertDialog.negativeText( R.string.alert_btn_no );

        alertDialog.callback( new DeleteConfirmCallback( this ) );
        // The checkbox is looked up in the built dialog's custom view, so the build comes before
        // the lookup.
        MaterialDialog mAlerter = alertDialog.build();

        mAlerter.show();

        View dialogView = mAlerter.getCustomView( );

        // Checkbox delete file :
        owner.adapter.deleteCheckBox = ( CheckBox ) dialogView.findViewById( R.id.dialog_delete_cb_delete );
        // The adapter's checkbox reference is replaced each time this dialog opens, so it points
        // at the latest dialog's box.
        owner.adapter.deleteCheckBox.setOnClickListener(new DeleteCheckboxListener(this));

        break;

      case R.id.menu_bottom_rename:

        Intent renameIntent = new Intent( owner.adapter.context , RenameActivity.class );

        // RenameActivity receives the current folder and file name under the old_file_name_path
        // and old_file_name_name keys.
        renameIntent.putExtra( "old_file_name_path" ,  owner.item.getFolder( ));
        renameIntent.putExtra( "old_file_name_name" , owner.item.getLabel( ));

        owner.adapter.context.startActivity( renameIntent );

        break;

      case R.id.menu_bottom_property:


        new FileActions( owner.adapter.context ).showDownloadProperty( owner.item );

        break;

      case R.id.menu_bottom_start:


        AppSettings helper = new AppSettings( owner.adapter.context );
        if ( !UrlUtils.isNetworkConnected( owner.adapter.context ) )
        {
          // With no network only an error dialog appears. The context is cast to Activity, so it
          // must be one.
          DialogHelper.showDialogWithResIds( ( Activity ) owner.adapter.context , R.string.dialog_title_error , R.string.dialog_msg_no_internet_connection , R.string.label_ok , -1 , null , null );
        }
        else
        {
          if ( !UrlUtils.isWifiConnected( owner.adapter.context ) && helper.isWifiPermission( ) )
          {
            // Wi-Fi-only is on and there is no Wi-Fi, so a warning is shown whose OK opens the
            // settings screen, and nothing is started.
            new MaterialDialog.Builder( owner.adapter.context ).title( R.string.dialog_title_information ).content( R.string.dialog_only_download_wifi_info ).positiveText( R.string.label_ok ).negativeText( R.string.label_cancel ).callback( new WifiWarningSettingsCallback( this ) ).show( );
          }
          else
          {
            // The service is made to run before the start intent is sent to it.
            owner.adapter.ensureServiceRunning( );

            TaskRecord tmp = owner.adapter.database.getTaskByNameAndPath( owner.item.getLabel( ) , owner.item.getFolder( ) );
            // A row with no stored record matching its label and folder is left as it is, with no
            // message.
            if ( tmp != null )
            {
              // The old record is deleted before the service is asked to download the same URL
              // into the same folder and name, with type 6 and pausing set to NO.
              owner.adapter.database.deleteTask(tmp.getIndex());
              Intent downloadIntent = new Intent( owner.adapter.context , DownloadService.class );
              downloadIntent.setAction( "com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD" );
              downloadIntent.putExtra( "type" , 6 );
              downloadIntent.putExtra( "url" , owner.item.getSource( ) );

              downloadIntent.putExtra( "path" , owner.item.getFolder( ) );
              downloadIntent.putExtra( "name" , owner.item.getLabel( ) );
              downloadIntent.putExtra( "pausing" , "NO" );

              // Numbers travel as strings; for example, a thread count of 4 becomes "4".
              downloadIntent.putExtra( "devisible" , String.valueOf( owner.item.getDivisible( ) ) );
              downloadIntent.putExtra( "total_size" , String.valueOf( owner.item.getSize( ) ) );
              downloadIntent.putExtra( "number_thread" , String.valueOf( owner.item.getThreadCount( ) ) );

              owner.adapter.context.startService( downloadIntent );

              // After the service has the job, the row leaves this list and a type 22 update is
              // broadcast with the same url, path and name.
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
    }
  }

}
