// Stand-in for the analytics service's Tracker: hits are only written to the log, nothing leaves the
// machine.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> params) {
        // This only logs; the real Tracker sends the hit.
        Log.d("Tracker", params.toString());
    }
}
