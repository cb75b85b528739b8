/*
 * Thin wrapper over android.util.Log that checks and writes at one tag and level.
 */
package com.galsaza.downloadspeedbooster.http;

import android.util.Log;

class TagLogger {
    private int level;
    private String tag;

    final boolean isEnabled() {
        return Log.isLoggable(this.tag, this.level);
    }

    final void log(String message) {
        Log.println(this.level, this.tag, message);
    }
}
