/*
 * Handles the Wi-Fi warning raised by DownloadActionCallback's positive button: OK starts the
 * SimpleSetting activity from the adapter's context, while cancel only closes the dialog, so in
 * both cases the restart is not sent.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

class WifiWarningSettingsCallbackFirst extends MaterialDialog.ButtonCallback{
	
	final DownloadActionCallback owner;
	
	WifiWarningSettingsCallbackFirst(DownloadActionCallback owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog){
        super.onPositive(dialog);
        Intent settings = new Intent(owner.owner.adapter.context, SimpleSetting.class);
    	owner.owner.adapter.context.startActivity(settings);
    }
	
	@Override
	public void onNegative(MaterialDialog dialog){
        super.onNegative(dialog);
    } 
}
