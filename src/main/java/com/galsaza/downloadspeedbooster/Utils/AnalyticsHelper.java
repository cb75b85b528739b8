/*
 * Sends event hits to the analytics Tracker owned by the DownloadManagerApplication instance.
 * sendEvent is shorthand for sendEventWithValue with a value of 1. sendEventWithValue builds the
 * event from category and action, adds the label only when it is non-null, sets the value and
 * sends it.
 */
package com.galsaza.downloadspeedbooster.Utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;

public class AnalyticsHelper {
    public AnalyticsHelper(){

    }
    public static void sendEvent(Context context, String category, String action, String label){
        int val = 1;
        sendEventWithValue(context, category  , action, label, val);

    }

    public static void  sendEventWithValue(Context context, String category, String action, String label, int value){
        try {
            DownloadManagerApplication application = (DownloadManagerApplication) context.getApplicationContext();
            Tracker tracker = application.getTracker();
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category, action);
            if(label != null){
                builder.setLabel(label);
            }
            builder.setValue(value);
            tracker.send(builder.build());


        } catch(Exception e){
            // Any exception is printed and swallowed, so an analytics failure does not reach the
            // caller. That includes a cast failure when the application object is not a
            // DownloadManagerApplication.
            e.printStackTrace();
        }
    }

}
