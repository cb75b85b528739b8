package com.galsaza.downloadspeedbooster.Utils;

import android.util.Patterns;
import android.webkit.URLUtil;

public class LinkUtils {
    /**
     * True for an http or https link, the only kind the add dialog can fetch; false for other text
     * and for null.
     */
    public static boolean isValidLink(String text) {
        // The scheme test comes first because Patterns.WEB_URL alone also matches text with no
        // scheme, such as example.com.
        return text != null && (URLUtil.isHttpUrl(text) || URLUtil.isHttpsUrl(text))
                && Patterns.WEB_URL.matcher(text).matches();
    }
}
