/*
 * Wraps one private SharedPreferences file named "setting" with typed getters and setters for each
 * option. Every setter opens its own editor and calls commit, which writes synchronously on the
 * calling thread before returning. Each getter supplies its own default, which applies only while
 * the key has never been written; after any write the stored value is returned, even if it equals
 * the default.
 */
package com.galsaza.downloadspeedbooster.filedialog;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

	private String tag = AppSettings.class.getSimpleName();

	private Context context;
	private SharedPreferences settings;

	public AppSettings(Context context) {
		this.context = context;
		// Every instance opens the same file by name, so values written through one AppSettings
		// are read by any other.
		settings = context.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
	}

	public void setDownloadNo(int no) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("setting_download_no", no);
		editor.commit();
	}

	/**
	 * Returns 3 until setDownloadNo has stored a value; the part count below defaults to 8 the
	 * same way.
	 */
	public int getDownloadNo() {
		return settings.getInt("setting_download_no", 3);
	}



	public int getRateType() {
		return settings.getInt("type_to_rate", 0);

	}

	public void setRateType(int type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("type_to_rate", type);
		editor.commit();
	}

	public void setPartNo(int partNo) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("setting_part_no", partNo);
		editor.commit();
	}

	public int getPartNo() {
		return settings.getInt("setting_part_no", 8);
	}

	public void setShowSendEmailDialog(boolean show) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("show_dialog_send_email", show);
		editor.commit();
	}

	public void setAutoSendEmail(boolean auto) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("auto_send_email", auto);
		editor.commit();
	}

	public void setAutoResume(boolean auto) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("auto_resume", auto);
		editor.commit();
	}

	public void setAutoSendLog(boolean auto) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("setting_auto_send_log", auto);
		editor.commit();
	}

	public void setAutoResumeCount(int count) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("num_auto_resume", count);

		editor.commit();
	}

	public boolean isShowSendEmailDialog() {
		return settings.getBoolean("show_dialog_send_email", false);

	}

	public boolean isAutoSendEmail() {
		return settings.getBoolean("auto_send_email", false);

	}

	/**
	 * Defaults to true, unlike the e-mail flags, so auto resume is on until it is turned off.
	 */
	public boolean isAutoResume() {
		return settings.getBoolean("auto_resume", true);

	}

	public boolean isAutoSendLog() {
		return settings.getBoolean("setting_auto_send_log", true);
	}

	/**
	 * Defaults to 3 while num_auto_resume has never been written.
	 */
	public int getAutoResumeCount() {
		return settings.getInt("num_auto_resume", 3);
	}

	public void setTutorialShown(boolean show) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("setting_tutorial_state", show);
		editor.commit();
	}

	public boolean isTutorialShown() {
		return settings.getBoolean("setting_tutorial_state", false);
	}

	public void setWifiPermission(boolean isAllowed) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("setting_wifi_permission", isAllowed);
		editor.commit();
	}

	/**
	 * The Wi-Fi and notification flags default to true, and the vibration flag defaults to false.
	 */
	public boolean isWifiPermission() {
		return settings.getBoolean("setting_wifi_permission", true);
	}

	public void setVibraPermission(boolean isAllowed) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("setting_vibra_permission", isAllowed);
		editor.commit();
	}

	public void setNotiPermission(boolean isAllowed) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("setting_noti_permission", isAllowed);
		editor.commit();
	}

	/**
	 * The browser choice and NEVER_PROMPT_TO_OPEN_BROWSER set to false are written in the same
	 * commit, so both keys change together.
	 */
	public void setOpenBrowser(boolean isAllowed) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("setting_open_browser", isAllowed);
		editor.putBoolean("NEVER_PROMPT_TO_OPEN_BROWSER", false);
		editor.commit();
	}

	public boolean isVibraPermission() {
		return settings.getBoolean("setting_vibra_permission", false);
	}

	public boolean isNotiPermission() {
		return settings.getBoolean("setting_noti_permission", true);
	}

	public boolean isOpenBrowser() {
		return settings.getBoolean("setting_open_browser", false);
	}

	/**
	 * Reads and writes a caller-supplied key. getBoolean always defaults to false, so reading
	 * auto_resume through it before any write gives false while isAutoResume gives true.
	 */
	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key) {
		return settings.getBoolean(key, false);
	}
}
