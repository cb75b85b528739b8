/*
 * OK on the Wi-Fi-only warning shown when starting from FailedDownloadMenuClickListener opens the
 * system wireless settings page through Settings.ACTION_WIRELESS_SETTINGS. Cancel only runs the
 * default handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;

class WirelessSettingsCallback extends MaterialDialog.ButtonCallback
{
  final FailedDownloadMenuClickListener owner;

  WirelessSettingsCallback( FailedDownloadMenuClickListener ownref )
  {
    owner = ownref;
  }
  @Override
  public void onPositive( MaterialDialog dialog )
  {
    super.onPositive( dialog );
    owner.owner.adapter.context.startActivity( new Intent( Settings.ACTION_WIRELESS_SETTINGS ) );
  }
  @Override
  public void onNegative( MaterialDialog dialog )
  {
    super.onNegative( dialog );
  }
}
