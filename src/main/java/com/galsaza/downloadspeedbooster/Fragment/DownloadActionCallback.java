package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

/**
 * Handles the two-button restart/resume dialog for an item; both actions check connectivity and
 * the Wi-Fi-only setting first.
 */
class DownloadActionCallback extends l{
	
	final DownloadItemClickListener owner;
	
	DownloadActionCallback(DownloadItemClickListener owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void b(f dialog){
        super.b(dialog);
        final AppSettings appSettings = new AppSettings(owner.adapter.context);
    	if(!UrlUtils.isNetworkConnected(owner.adapter.context)){
    		DialogHelper.showDialogWithResIds((Activity) owner.adapter.context, R.string.dialog_title_error, R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1, null, null);
    		return;
    	}         	
    	// With the Wi-Fi-only setting on and no Wi-Fi, the user is offered settings and nothing is
    	// started.
    	if(!UrlUtils.isWifiConnected(owner.adapter.context) && appSettings.isWifiPermission()){
    		new com.afollestad.materialdialogs.k(owner.adapter.context)
    		.a(R.string.dialog_title_information)
    		.b(R.string.dialog_only_download_wifi_info)
    		.h(R.string.label_ok)
    		.j(R.string.label_cancel)
    		.a(new WifiWarningSettingsCallbackFirst(this))
    		.f();   		
    		return;
    	} 
    	// Restart sends first and removes after; resume removes first, and neither order affects
    	// the intents because both read the same entry.
    	owner.adapter.restartDownload(owner.item);	
    	owner.adapter.removeItem(owner.item);
    }
	
	@Override
	public void d(f dialog){
        super.d(dialog);
        final AppSettings appSettings = new AppSettings(owner.adapter.context);
    	if(!UrlUtils.isNetworkConnected(owner.adapter.context)){
    		DialogHelper.showDialogWithResIds((Activity) owner.adapter.context, R.string.dialog_title_error, R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1, null, null);
    		return;
    	}         	
    	if(!UrlUtils.isWifiConnected(owner.adapter.context) && appSettings.isWifiPermission()){
    		new com.afollestad.materialdialogs.k(owner.adapter.context)
    		.a(R.string.dialog_title_information)
    		.b(R.string.dialog_only_download_wifi_info)
    		.h(R.string.label_ok)
    		.j(R.string.label_cancel)
    		.a(new WifiWarningSettingsCallbackSecond(this))
    		.f();
    		return;
    	}   	
     	owner.adapter.removeItem(owner.item);
     	owner.adapter.resumeDownload(owner.item);
    }
	
}
