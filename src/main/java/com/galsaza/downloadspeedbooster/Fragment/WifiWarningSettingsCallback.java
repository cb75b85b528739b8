/*
 * OK on the Wi-Fi-only warning shown when starting from DownloadMenuClickListener opens the
 * SimpleSetting screen. It uses the context of that listener's fragment adapter, and cancel only
 * runs the default button handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

class WifiWarningSettingsCallback extends MaterialDialog.ButtonCallback
{
  final DownloadMenuClickListener owner;

  WifiWarningSettingsCallback( DownloadMenuClickListener ownref )
  {
    owner = ownref;
  }
  @Override
  public void onPositive( MaterialDialog dialog )
  {
    super.onPositive( dialog );

    Intent intent = new Intent( owner.owner.adapter.context , SimpleSetting.class );

    owner.owner.adapter.context.startActivity( intent );
  }
  @Override
  public void onNegative( MaterialDialog dialog )
  {
    super.onNegative( dialog );
  }
}
