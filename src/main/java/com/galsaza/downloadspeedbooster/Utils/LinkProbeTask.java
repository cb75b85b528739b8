/*
 * Resolves what a link points to before a download. It sends GET or HEAD requests with caching
 * disabled and records the Location of any 301, 302 or 303 response as the destination. On 200 it
 * fills a LinkInfo with the content length, range support and a file name taken from
 * Content-Disposition or the URL path. A single budget, limitr, caps both redirects and the
 * retries made when Content-Length is missing. Every return calls either onLinkInfo or onLinkError
 * on the listener, and once the HTTP client exists, finally closes it.
 */
package com.galsaza.downloadspeedbooster.Utils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import android.content.Context;
import android.util.Log;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.net.DownloadHttpClient;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

/**
 * Probes a link once on the calling thread and reports through the listener: onLinkInfo on
 * success, onLinkError on failure.
 */
final class LinkProbeTask implements Runnable {
    final String linkUrl;
    final LinkInfoListener callback;
    final Context context;
    /**
     * When true, a response that is neither 200 nor a redirect but has a Content-Type containing
     * text/html is reported through onLinkInfo with multipart flag 5 instead of as an error.
     */
    final boolean allowWebPage;


    /**
     * Keeps only the text after the last '/' or '\\', so "a/b\\c.txt" gives "c.txt". With neither
     * separator, max(-1, -1) + 1 is 0 and the whole name is kept. A result of "." or ".." becomes
     * the empty string.
     */
    private static String lastPathSegment(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    LinkProbeTask(String inLinkUrl, LinkInfoListener inCallback, Context context, boolean allowWebPage) {
        this.linkUrl = inLinkUrl;
        this.callback = inCallback;
        this.context = context;
        this.allowWebPage = allowWebPage;
    }

    @Override
    public void run() {
        DownloadHttpClient httpConnection = null;
        // The destination starts as the normalized input and each redirect's Location overwrites
        // it. The file name starts empty, so a failure while parsing the name still leaves a
        // non-null value.
        LinkInfo rInfo = new LinkInfo();
        rInfo.setUrl(linkUrl);
        rInfo.setDestination(UrlUtils.normalizeUrl(linkUrl));
        rInfo.setFileName("");
        try {
            // An empty link is rejected before any client is created, so finally has nothing to
            // close.
            if (linkUrl.length() <1) {
                Log.d(UrlUtils.TAG,"1113 filesize <1");
                callback.onLinkError(context.getString(R.string.msg_invalide_url));
                return;
            }

            httpConnection = DownloadHttpClient.newInstance("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");

            // the request type alternates on retries when no Content-Length is returned
            boolean isUseDown = true;
            // Shared by redirects and missing-length retries, which both decrement it.
            int limitr = 4;
            while (true) {
                org.apache.http.client.methods.HttpRequestBase req;
                if (isUseDown) {
                    req = new org.apache.http.client.methods.HttpGet(rInfo.getUrl());
                }
                else {
                    req = new org.apache.http.client.methods.HttpHead(rInfo.getUrl());
                }
                // These three headers ask servers and proxies not to answer from a cache, so the
                // length and headers describe the current resource.
                req.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                req.setHeader("Pragma", "no-cache");
                req.setHeader("Expires", "0");
                HttpResponse res = null;
                try {
                    res = httpConnection.execute(req);

                } catch (IOException ex) {
                    // A network failure on any attempt ends the probe with the invalid-URL message
                    // rather than retrying.
                    Log.d(UrlUtils.TAG, "1113 can't excute: "+ex.getMessage() +" url:"+rInfo.getUrl());
                    callback.onLinkError(context.getString(R.string.msg_invalide_url));
                    return;
                }


                // Range support is recomputed from every response, so the listener sees the value
                // from the last one. A missing header or the value none both give 0.
                if (res.getFirstHeader("Accept-Ranges") != null && !res.getFirstHeader("Accept-Ranges").getValue().equalsIgnoreCase("none")) {
                    rInfo.setSupportMultiParts(1);
                }
                else {
                    rInfo.setSupportMultiParts(0);
                }
                int switchInt = res.getStatusLine().getStatusCode();
                switch (switchInt) {
                    case 301:
                    case 302:
                    case 303:
                        // redirect
                        rInfo.setDestination(UrlUtils.normalizeUrl(res.getFirstHeader("Location").getValue()));
                        // The Location is stored before the budget check, and a missing Location
                        // header throws into the outer catch. Starting from 4, four redirects are
                        // accepted and the fifth fails here.
                        if (limitr == 0) {
                            Log.d(UrlUtils.TAG,"1113 over redirect");
                            callback.onLinkError(context.getString(R.string.msg_invalide_url));
                            return;
                        }
                        // An interrupted sleep throws InterruptedException, which the outer catch
                        // reports through onLinkError.
                        Thread.sleep(500);
                        limitr--;
                        break;
                    case 200:
                        try {
                            // Trace from limitr 4: the first 200 without a length sets isUseDown
                            // false (4 is even) and limitr to 3, so a HEAD follows. The next one
                            // sets isUseDown true and limitr to 2 for another GET. At limitr 2 the
                            // length is set to 1, so the zero-length check below passes and the
                            // probe can still succeed.
                            if (res.getFirstHeader("Content-Length") == null) {
                                Log.d(UrlUtils.TAG,"1113 1");
                                if (limitr == 0) {
                                    Log.d(UrlUtils.TAG,"1113 over redirect");
                                    callback.onLinkError(context.getString(R.string.msg_invalide_url));
                                    return;
                                } else if (limitr == 2) {
                                    rInfo.setContentLength(1L);
                                } else {
                                    isUseDown = (limitr % 2 != 0);
                                    limitr--;
                                    Thread.sleep(500);
                                    // This break leaves the switch, not the while loop, so the
                                    // next iteration sends the next request.
                                    break;
                                }
                            } else
                                rInfo.setContentLength(Long.parseLong(res.getFirstHeader("Content-Length").getValue()));

                            // When present, the Content-Disposition header takes precedence over
                            // the URL path as the source of the file name.
                            Header cDis= res.getFirstHeader("Content-Disposition");
                            try {
                                String fileName="";
                                String disposition_filename="";
                                if ( cDis != null)  {

                                    String DISPOSITION_FILENAME = "filename"; // disposition file name

                                    int DISPOSITION_NAME_LENGTH = DISPOSITION_FILENAME.length();
                                    StringTokenizer dispositionTokens = new StringTokenizer(cDis.getValue(), ";");
                                    while (dispositionTokens.hasMoreTokens()) {
                                        String dispositionItem = dispositionTokens.nextToken().trim();
                                        // The first token that contains filename is used, whether
                                        // it is the plain or the starred form.
                                        if(dispositionItem.contains(DISPOSITION_FILENAME)){
                                            // For a value such as filename*=UTF-8''a%20b.txt,
                                            // everything from *= through the last quote is
                                            // replaced with =, which gives filename=a%20b.txt.
                                            if (dispositionItem.contains("*=") && dispositionItem.contains("'")) {
                                                disposition_filename = dispositionItem.replace(dispositionItem.substring(dispositionItem.indexOf("*="),dispositionItem.lastIndexOf("'")+1), "=");

                                            }
                                            else
                                                disposition_filename = dispositionItem;
                                            // Skips the 9 characters of filename=, so
                                            // filename="x.zip" leaves "x.zip", and its quotes are
                                            // stripped below.
                                            fileName = disposition_filename.substring(
                                                    DISPOSITION_NAME_LENGTH + 1,disposition_filename.length());
                                            break;
                                        }

                                    }
                                }

                                if (fileName.length() == 0) {
                                    String urlPath = rInfo.getUrl();
                                    fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.length());
                                    if (fileName.indexOf("?") != -1)
                                        fileName = fileName.substring(0, fileName.indexOf("?"));
                                }
                                // Quotes are removed before decoding as UTF-8. lastPathSegment
                                // then drops any directory part that decoding produces, for
                                // example from %2F.
                                String finalFileName = lastPathSegment(URLDecoder.decode(fileName.replaceAll("\"", ""), "UTF-8"));
                                String fileExtension = UrlUtils.getFileExtension(finalFileName);
                                // An extension shorter than two characters is replaced by the one
                                // found in the original link, and the extension is appended only
                                // when the name does not already contain it.
                                if (fileExtension.length() <2)
                                    fileExtension  = UrlUtils.getFileExtension(linkUrl);
                                if (!finalFileName.contains(fileExtension))
                                    finalFileName +=fileExtension;
                                rInfo.setFileName(finalFileName);

                            } catch (Exception e) {
                                // A failure while deriving the name is only printed. The empty
                                // file name set at the start remains, and success is still
                                // reported.
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            // A malformed Content-Length lands here and is reported once.
                            Log.d(UrlUtils.TAG,"1113 2");
                            callback.onLinkError(context.getString(R.string.msg_invalide_url));
                            return;
                        }
                        // A declared Content-Length of 0 is treated as an invalid link.
                        if (rInfo.getContentLength() == 0) {
                            Log.d(UrlUtils.TAG,"1113 3");
                            callback.onLinkError(context.getString(R.string.msg_invalide_url));
                            return;
                        }
                        callback.onLinkInfo(rInfo);
                        return;
                    default:
                        // error
                        Log.d(UrlUtils.TAG, "STATUS code ="+switchInt);
                        // Any other status code counts as success only for HTML content when
                        // allowWebPage is set. Flag 5 is what the log labels as a web link.
                        if (res != null  && res.getFirstHeader("Content-Type") != null && res.getFirstHeader("Content-Type").getValue().contains("text/html") && allowWebPage) {
                            rInfo.setSupportMultiParts(5);
                            Log.d(UrlUtils.TAG,"link is web");
                            this.callback.onLinkInfo(rInfo);
                        }
                        else {
                            Log.d(UrlUtils.TAG,"1113 statuscode");
                            callback.onLinkError(context.getString(R.string.msg_invalide_url));
                        }


                        return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d(UrlUtils.TAG,"1113 3");
            // Unexpected exceptions reach the listener with the raw exception message, which can
            // be null. These include a missing Location header and an interrupted sleep.
            callback.onLinkError(e.getMessage());
            return;
        }finally {
            if (httpConnection != null){
                // Runs on every return made after the client is created, including the early
                // returns inside the loop.
                httpConnection.close();
            }
        }
    }
}
