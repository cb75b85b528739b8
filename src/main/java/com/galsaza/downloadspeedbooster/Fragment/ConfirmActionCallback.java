/*
 * Handles the positive button of a confirm dialog for one TaskSnapshot. With no network it shows
 * an error dialog. With no Wi-Fi while the Wi-Fi-only setting is on, it shows an information
 * dialog wired to SimpleSettingDialogCallback. Otherwise it takes the item out of the adapter's
 * list and asks the adapter to resume it. The negative button just runs the default handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

class ConfirmActionCallback extends MaterialDialog.ButtonCallback
{
  /**
   * The adapter supplies the context for the connectivity checks and dialogs, and it removes and
   * resumes the item.
   */
  final DownloadListAdapter owner;
  final AppSettings helper;
  final TaskSnapshot item;

  ConfirmActionCallback( DownloadListAdapter res, AppSettings helperValue, TaskSnapshot model )
  {
    owner = res;
    item = model;
    helper = helperValue;
  }
  @Override
  public void onPositive( MaterialDialog dialog )
  {
    super.onPositive( dialog );

    if ( !UrlUtils.isNetworkConnected( owner.context ) )
    {
      // The cast requires the adapter's context to be an Activity; any other Context type would
      // throw ClassCastException here.
      DialogHelper.showDialogWithResIds( ( Activity ) owner.context , R.string.dialog_title_error , R.string.dialog_msg_no_internet_connection , R.string.label_ok , -1 , null , null );
    }
    else
    {
      // With Wi-Fi only and no Wi-Fi, the warning is shown instead of the restart.
      if ( !UrlUtils.isWifiConnected( owner.context ) && helper.isWifiPermission( ) )
      {
        MaterialDialog.Builder alert = new MaterialDialog.Builder( owner.context );

        alert.title( R.string.dialog_title_information );
        alert.content( R.string.dialog_only_download_wifi_info );
        alert.positiveText( R.string.label_ok );
        alert.negativeText( R.string.label_cancel );

        alert.callback( new SimpleSettingDialogCallback( this ) );

        alert.show( );
        return;
      }

      // Removal comes before resumeDownload, and neither call runs when one of the dialogs above
      // was shown.
      owner.removeItem( item );

      owner.resumeDownload( item );
    }
  }
  @Override
  public void onNegative( MaterialDialog dialog )
  {
    super.onNegative( dialog );
  }
}
