package com.galsaza.downloadspeedbooster.Utils;

/**
 * Result callback for fetchLinkInfo; it is called from the probe thread.
 */
public interface LinkInfoListener {

    /**
     * Send information of the link
     *
     * @param info the information of the link
     */
    void onLinkInfo(LinkInfo info);

    /**
     * The link information is unavailable
     *
     * @param errorMsg the information of the error.
     */
    void onLinkError(String errorMsg);
}
