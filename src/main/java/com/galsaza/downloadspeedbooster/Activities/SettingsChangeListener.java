/*
 * Reacts to a change in any preference it is attached to, updating the summary and copying the new
 * value into AppSettings or PreferenceHelper before the framework stores it. The branch is chosen
 * first by preference type and then by key, compared case-insensitively. Each call builds a fresh
 * AppSettings on the preference's context, and every path returns true, so the framework persists
 * each new value.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.galsaza.downloadspeedbooster.Services.DownloadNotifier;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.PreferenceHelper;
import com.galsaza.downloadspeedbooster.Widgets.NumberPickerPreference;
import com.galsaza.downloadspeedbooster.Widgets.SeekBarPreference;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

final class SettingsChangeListener implements Preference.OnPreferenceChangeListener{

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Context context = preference.getContext();
            // newValue must not be null. Its toString() form is the one used for list lookups,
            // summaries and number parsing.
            String value = newValue.toString();
            String key = preference.getKey();
            AppSettings settings = new AppSettings(context);

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int prefIndex = listPreference.findIndexOfValue(value);
                // findIndexOfValue returns -1 for a value missing from the entry values, and that
                // clears the summary to null.
                preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);

                if (key.equalsIgnoreCase("selected_language")) {

                    // No change
                    int oldLanguage = PreferenceHelper.getDefaultInt(context, "SELECTED_LANGUAGE", 0);
                    // Returning early when the stored index already matches avoids applying the
                    // same locale again.
                    if (oldLanguage == prefIndex) {
                        return true;
                    }

                    PreferenceHelper.putDefaultInt(context, "SELECTED_LANGUAGE", prefIndex);
                    PreferenceHelper.setLocale(context, prefIndex);

                }

            } else if (preference instanceof SeekBarPreference) {
                if (key.equalsIgnoreCase("setting_download_no")) {
                    ((SeekBarPreference) preference).setUnitsRight(value);
                    // newValue must be an Integer here, or the cast fails.
                    settings.setDownloadNo((Integer) newValue);
                } else if (key.equalsIgnoreCase("setting_part_no")) {
                    settings.setPartNo((Integer) newValue);
                    ((SeekBarPreference) preference).setUnitsRight(value);
                }

            } else if (preference instanceof CheckBoxPreference) {
                if (key.equalsIgnoreCase("auto_resume")) {
                    settings.setAutoResume((Boolean)newValue);
                } else if (key.equalsIgnoreCase("setting_wifi_permission")) {
                    settings.setWifiPermission((Boolean)newValue);
                } else if (key.equalsIgnoreCase("setting_auto_send_log")) {
                    settings.setAutoSendLog((Boolean) newValue);
                } else if (key.equalsIgnoreCase("setting_vibra_permission")) {
                    settings.setVibraPermission((Boolean) newValue);
                } else if (key.equalsIgnoreCase("setting_open_browser")) {
                    settings.setOpenBrowser((Boolean) newValue);
                } else if (key.equalsIgnoreCase("setting_noti_permission")) {
                    // The stored flag is the inverse of the checkbox, so checking the box saves
                    // false.
                    boolean notiPermission = !(Boolean)newValue;
                    settings.setNotiPermission(notiPermission);

                    // A true flag is passed on to the notifier; a false one makes sure
                    // DownloadService is running.
                    if (notiPermission) {
                        DownloadNotifier notifier = DownloadNotifier.getInstance(context);
                        notifier.onDownloadCompleted(-1);
                    } else {
                        boolean notRunning = true;
                        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Scans every running service, with no limit on the count, for
                        // DownloadService by class name.
                        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                                Integer.MAX_VALUE)) {
                            if (DownloadService.class.getName().equalsIgnoreCase(service.service.getClassName())) {
                                notRunning = false;
                            }
                        }
                        // The service is started only when the scan found no running instance,
                        // using the download action and a type extra of 2.
                        if (notRunning) {
                            Intent intent = new Intent(context, DownloadService.class);
                            intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
                            intent.putExtra("type", 2);
                            context.startService(intent);
                        }
                    }
                }

            } else if (preference instanceof NumberPickerPreference) {

                if (key.equalsIgnoreCase("num_auto_resume")) {
                    // The value comes from toString(), so Integer.parseInt throws if it is not a
                    // plain integer.
                    settings.setAutoResumeCount(Integer.parseInt(value));
                }
                // Every number picker shows its value as its summary, whatever its key.
                preference.setSummary(value);

            } else {
                // Any other preference type just shows the raw value as its summary.
                preference.setSummary(value);
            }

            return true;
        }
    }
