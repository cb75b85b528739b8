package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

/**
 * Positive button opens the settings screen; the other button only dismisses.
 */
class WifiWarningSettingsCallbackFirst extends l{
	
	final DownloadActionCallback owner;
	
	WifiWarningSettingsCallbackFirst(DownloadActionCallback owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void b(f dialog){
        super.b(dialog);
        Intent settings = new Intent(owner.owner.adapter.context, SimpleSetting.class);
    	owner.owner.adapter.context.startActivity(settings);
    }
	
	@Override
	public void c(f dialog){
        super.c(dialog);
    } 
}
