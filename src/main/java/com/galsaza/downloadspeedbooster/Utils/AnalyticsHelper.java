package com.galsaza.downloadspeedbooster.Utils;

import android.content.Context;

import com.google.android.gms.analytics.q;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;

public class AnalyticsHelper {
    public AnalyticsHelper(){

    }
    /**
     * Sends an event with the fixed value 1.
     */
    public static void sendEvent(Context context, String category, String action, String label){
        int val = 1;
        sendEventWithValue(context, category  , action, label, val);

    }

    /**
     * Any exception, including a failed cast when the application is not a
     * DownloadManagerApplication, is printed and the event is dropped.
     */
    public static void  sendEventWithValue(Context context, String category, String action, String label, int value){
        try {
            DownloadManagerApplication application = (DownloadManagerApplication) context.getApplicationContext();
            q tracker = application.getTracker();
            com.google.android.gms.analytics.l builder = new com.google.android.gms.analytics.l(category, action);
            // The label is optional; null skips it.
            if(label != null){
                builder.c(label);
            }
            builder.a(value);
            tracker.a(builder.a());


        } catch(Exception e){
            e.printStackTrace();
        }
    }

}
