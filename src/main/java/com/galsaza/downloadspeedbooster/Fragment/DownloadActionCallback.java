/*
 * Handles the positive and neutral buttons of a dialog opened for one download row, reaching the
 * row and its adapter through the owning DownloadItemClickListener. Both buttons pass the same two
 * checks in order: with no network an error dialog is shown and nothing else happens; with Wi-Fi
 * off while the Wi-Fi-only setting is on, an information dialog offers the settings screen through
 * WifiWarningSettingsCallbackFirst or WifiWarningSettingsCallbackSecond. Only when both checks
 * pass does the positive button restart the item and the neutral button resume it, each also
 * dropping the row from the adapter's list.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

class DownloadActionCallback extends MaterialDialog.ButtonCallback{
	
	/**
	 * Source of the adapter, its context and the item the dialog was opened for.
	 */
	final DownloadItemClickListener owner;
	
	DownloadActionCallback(DownloadItemClickListener owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog){
        super.onPositive(dialog);
        final AppSettings appSettings = new AppSettings(owner.adapter.context);
    	if(!UrlUtils.isNetworkConnected(owner.adapter.context)){
    		// The adapter's context is cast to Activity here, so the adapter must have been built
    		// with an Activity context.
    		DialogHelper.showDialogWithResIds((Activity) owner.adapter.context, R.string.dialog_title_error, R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1, null, null);
    		return;
    	}         	
    	if(!UrlUtils.isWifiConnected(owner.adapter.context) && appSettings.isWifiPermission()){
    		new MaterialDialog.Builder(owner.adapter.context)
    		.title(R.string.dialog_title_information)
    		.content(R.string.dialog_only_download_wifi_info)
    		.positiveText(R.string.label_ok)
    		.negativeText(R.string.label_cancel)
    		.callback(new WifiWarningSettingsCallbackFirst(this))
    		.show();   		
    		return;
    	} 
    	// Restart is sent before the row is removed; removeItem only edits the list and refreshes
    	// the view.
    	owner.adapter.restartDownload(owner.item);	
    	owner.adapter.removeItem(owner.item);
    }
	
	@Override
	public void onNeutral(MaterialDialog dialog){
        super.onNeutral(dialog);
        final AppSettings appSettings = new AppSettings(owner.adapter.context);
    	if(!UrlUtils.isNetworkConnected(owner.adapter.context)){
    		DialogHelper.showDialogWithResIds((Activity) owner.adapter.context, R.string.dialog_title_error, R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1, null, null);
    		return;
    	}         	
    	if(!UrlUtils.isWifiConnected(owner.adapter.context) && appSettings.isWifiPermission()){
    		new MaterialDialog.Builder(owner.adapter.context)
    		.title(R.string.dialog_title_information)
    		.content(R.string.dialog_only_download_wifi_info)
    		.positiveText(R.string.label_ok)
    		.negativeText(R.string.label_cancel)
    		.callback(new WifiWarningSettingsCallbackSecond(this))
    		.show();
    		return;
    	}   	
     	// The row is removed first and then resumed; resumeDownload sends nothing unless a stored
     	// task matches the item's name and folder.
     	owner.adapter.removeItem(owner.item);
     	owner.adapter.resumeDownload(owner.item);
    }
	
}
