/*
 * Static helpers over two preference stores. The private "DOWNLOAD_MANAGER" file holds
 * per-category save paths, the duplicate-download choice and the sort order. The default shared
 * preferences hold values such as the selected language. The class also opens a mailto chooser and
 * applies a locale from the locale_list array to the context's resources. Writes use commit, so
 * each is stored synchronously before the call returns.
 */
package com.galsaza.downloadspeedbooster.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galsaza.downloadspeedbooster.R;

import java.util.Locale;

public class PreferenceHelper {
    public static SharedPreferences getPreferences(Context context){
        SharedPreferences storedPreferences = context.getSharedPreferences("DOWNLOAD_MANAGER", Context.MODE_PRIVATE);
        return storedPreferences;
    }

    /**
     * Keys path1 to path6 each default to a subfolder of StorageUtils.appDir: Compressed,
     * Documents, Music, Photo, Programs and Video, in that order. Any other key, for example
     * "path7", returns appDir itself without reading a stored value.
     */
    public static String getStoredPath(Context context, String type){
        SharedPreferences preferences = getPreferences(context);
        String defultString = StorageUtils.appDir;
        if(preferences != null){
            Log.d("create", "" + type);
            if(type.equals("path1"))
                return preferences.getString(type,defultString + "/Compressed");
            if(type.equals("path2"))
                return preferences.getString(type,defultString + "/Documents");
            if(type.equals("path3"))
                return preferences.getString(type,defultString + "/Music");
            if(type.equals("path4"))
                return preferences.getString(type,defultString + "/Photo");
            if(type.equals("path5"))
                return preferences.getString(type,defultString + "/Programs");
            if(type.equals("path6"))
                return preferences.getString(type,defultString + "/Video");
        }
        return defultString;
    }

    public static void putString(Context context, String type, String value){
        SharedPreferences preferences = getPreferences(context);
        if(preferences != null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(type, value);
            // commit blocks until the value is written, unlike apply.
            editor.commit();

        }
    }

    public static void setPath(Context context, int index, String path) {
        putString(context, "path" + index, "");

        putString(context, "path" + index, path);
    }

    public static  void setDuplicateChoice(Context context, int choice){
        putInt(context, "dialog", choice);

    }

    public static void setSortOrder(Context context, int order){
        putInt(context, "sort", order);
    }

    /**
     * Index 3 reads key "path3", so indexes 1 to 6 have category defaults and any other index
     * falls back to appDir.
     */
    public static String getPathByIndex(Context context, int index){
        return getStoredPath(context, "path" + index);
    }

    public static int getDuplicateChoice(Context context){
        // Returns 0 when no choice has been saved under "dialog".
        return getIntPref(context, "dialog");
    }

    public static int getSortOrder(Context context){
        // The sort order falls back to 5 when nothing has been saved under "sort".
        return getIntPrefWithFallback(context, "sort");
    }

    public static int getIntPref(Context context, String type){
        SharedPreferences preferences = getPreferences(context);
        if(preferences != null){
            return preferences.getInt(type, 0);
        }
        return 0;

    }

    public static int getIntPrefWithFallback(Context context, String type){
        SharedPreferences preferences = getPreferences(context);
        if(preferences != null){
            return preferences.getInt(type, 5);
        }
        return 0;
    }

    public static void putInt(Context context, String type, int value){
        SharedPreferences preferences = getPreferences(context);
        if(preferences != null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(type, value);
            editor.commit();
        }
    }

    /**
     * Unlike putInt, this writes to the app's default preferences, which is the store
     * getDefaultInt reads. A null context is ignored.
     */
    public static void putDefaultInt(Context context, String type, int value){
        if(context != null){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(type, value);
            editor.commit();
        }
    }

    /**
     * Returns fallback when the key is absent or the context is null.
     */
    public static int getDefaultInt(Context context, String type, int fallback){
        if(context != null){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
             return preferences.getInt(type, fallback);

        }
        return fallback;
    }

    public static void sendEmail(Context context, String email, String subject, String text, String title){

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email, with the
        // address prefilled.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",email, null));
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                text);
        context.startActivity(Intent.createChooser(emailIntent, title));
    }

    /**
     * Applies the language at localeNumber in R.array.locale_list. An index past the end is reset
     * to 1 and saved as SELECTED_LANGUAGE: for example, 7 with a five-entry array becomes 1.
     */
    public static void setLocale(Context context, int localeNumber){
        try {
            String[] locales = context.getResources().getStringArray(R.array.locale_list);
            if(localeNumber >= locales.length){
                localeNumber = 1;
                putDefaultInt(context, "SELECTED_LANGUAGE", localeNumber);
            }
            String locale = locales[localeNumber];
            Configuration config = context.getResources().getConfiguration();

            // An empty entry, or one matching the current language, leaves the configuration as it
            // is.
            if (!"".equals(locale)
                    && !config.locale.getLanguage().equals(locale)) {
                Locale locale1;
                // The entry "en-rUS" maps to Locale.US. Every other entry is used directly as a
                // language code.
                if(locale.equals("en-rUS")){
                    locale1 = Locale.US;
                } else {
                    locale1 = new Locale(locale);
                }
                // Sets both the JVM default locale and the resources' configuration, so later
                // getString calls on this context return text for the new language.
                Locale.setDefault(locale1);
                config.locale = locale1;
                context.getResources().updateConfiguration(config, context
                        .getResources().getDisplayMetrics());
            }
        }catch (Exception e){
            // Any failure, such as a missing array resource, is printed and swallowed.
            e.printStackTrace();
        }
    }
}
