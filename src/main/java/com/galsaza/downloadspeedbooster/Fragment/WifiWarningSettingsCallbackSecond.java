/*
 * Handles the Wi-Fi warning raised by DownloadActionCallback's neutral button: OK starts the
 * SimpleSetting activity from the adapter's context, while cancel only closes the dialog, so in
 * both cases the resume is not sent and the row stays listed.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

class WifiWarningSettingsCallbackSecond extends MaterialDialog.ButtonCallback{
	
	final DownloadActionCallback owner;
	
	WifiWarningSettingsCallbackSecond(DownloadActionCallback owner)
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
