/*
 * String and network helpers for handling download URLs. They take file names and extensions out
 * of a URL, percent-escape characters a URL cannot hold raw, and check connectivity through
 * ConnectivityManager. fetchLinkInfo starts a LinkProbeTask on its own thread to report link
 * details to a LinkInfoListener.
 */
package com.galsaza.downloadspeedbooster.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public  class UrlUtils {

    static final String TAG = UrlUtils.class.getSimpleName();

    static public String stripExtension(String str) {
        // Drops everything from the last '.' on
        str = str.trim();

        // Without the contains check, lastIndexOf would return -1 and substring(0, -1) would
        // throw. Example: " archive.tar.gz " trims to "archive.tar.gz" and returns "archive.tar",
        // while "readme" comes back whole.
        int pos = str.contains(".") ? str.lastIndexOf('.') : str.length();

        return str.substring(0, pos);
    }

    static public String encodeUrl(String str) {
        str = str.trim();
        String result = org.apache.commons.io.FilenameUtils.getName(str);
        return result;
    }

    static public String getFileExtension(String url){
        String baseName = "";
        String strippedUrl = url.trim();
        int lastSlash = strippedUrl.lastIndexOf("/");
        int urlEnd = strippedUrl.length();
        // lastIndexOf returns -1 when there is no slash, so lastSlash + 1 is 0 and the whole
        // string is kept.
        baseName = strippedUrl.substring(lastSlash + 1, urlEnd);
        String extension = baseName;
        int firstQuestionMark = baseName.indexOf("?");
        // Query text from the first '?' on is dropped before the extension is taken.
        if(firstQuestionMark != -1){
            extension = baseName.substring(0, baseName.indexOf("?"));

        }
        extension = "." + org.apache.commons.io.FilenameUtils.getExtension(extension);
        return extension;
    }

    /**
     * Check if network is connected
     */
    static public boolean isNetworkConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //  Get network info
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting.
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Check if the network is wifi
     */
    static public boolean isWifiConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //  Get network info
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info != null) {
            // Checks only the active network's type, not whether it has finished connecting.
            return (info.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return false;
    }

    static public void fetchLinkInfo(Context context, String uri, boolean followRedirect,
                                     LinkInfoListener listener) {
        // Returns at once, since every call starts a new thread for the probe.
        new Thread(new LinkProbeTask(uri, listener, context, followRedirect)).start();
    }

    static public String normalizeUrl(String url){
        try{
            // replaceAll takes a regex, which is why the pattern characters are escaped. Each
            // character is replaced by its %XX form from URLEncoder, for example "{" becomes
            // "%7B". A '%' already in the URL is not touched, so existing escapes are kept.
            url = url.replaceAll("\\^", URLEncoder.encode("^", "UTF-8"));
            url = url.replaceAll("\\{", URLEncoder.encode("{", "UTF-8"));
            url = url.replaceAll("\\}", URLEncoder.encode("}", "UTF-8"));
            url = url.replaceAll("\\|", URLEncoder.encode("|", "UTF-8"));
            url = url.replaceAll("\\\\", URLEncoder.encode("\\", "UTF-8"));
            url = url.replaceAll("\\[", URLEncoder.encode("[", "UTF-8"));
            url = url.replaceAll("\\]", URLEncoder.encode("]", "UTF-8"));
            url = url.replaceAll("`", URLEncoder.encode("`", "UTF-8"));
            url = url.replaceAll("<", URLEncoder.encode("<", "UTF-8"));
            url = url.replaceAll(">", URLEncoder.encode(">", "UTF-8"));
            url = url.replaceAll("#", URLEncoder.encode("#", "UTF-8"));
            url = url.replaceAll("\"", URLEncoder.encode("\"", "UTF-8"));
            // A space in a path is "%20"; URLEncoder would give "+", a literal plus there.
            url = url.replaceAll(" ", "%20");
            // A URL with no http or https marker gets "http://" prepended.
            if(!url.contains("http:") && !url.contains("https:")){
                url = "http://" + url;
            }
        }catch (UnsupportedEncodingException e){
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            e.printStackTrace();
        }
        return  url;
    }
}
