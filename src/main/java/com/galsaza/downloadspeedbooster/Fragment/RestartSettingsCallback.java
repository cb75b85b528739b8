/*
 * OK on the Wi-Fi-only warning raised by RestartDownloadCallback opens the SimpleSetting screen.
 * It uses the context reached through the restart callback, its click listener and that listener's
 * adapter, and cancel only runs the default handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

class RestartSettingsCallback extends MaterialDialog.ButtonCallback
{
  final RestartDownloadCallback owner;

  RestartSettingsCallback( RestartDownloadCallback ownref )
  {
    owner = ownref;
  }
  @Override
  public void onPositive( MaterialDialog dialog )
  {
    super.onPositive( dialog );

    Intent intent = new Intent( owner.parent.adapter.context , SimpleSetting.class );

    owner.parent.adapter.context.startActivity( intent );
  }
  @Override
  public void onNegative( MaterialDialog dialog )
  {
    super.onNegative( dialog );
  }
}
