/*
 * Downloads one byte range of a file on its own thread and writes it into a RandomAccessFile at
 * the range's offset, then closes the file and saves its progress to the owning task. download
 * sends a ranged GET and retries by calling itself. It follows 3xx redirects, re-requests without
 * caching when a mode-1 request gets a plain 200, waits on the task's lock after a 5xx, resumes
 * after a socket timeout during a 206, and retries connect timeouts. Most failures are reported by
 * setting the task's error or response code rather than by throwing. The task's pause flag and
 * this thread's own pause flag end the transfer between buffers.
 */
package com.galsaza.downloadspeedbooster.Services;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.HttpResponse;

import android.util.Log;

import com.galsaza.downloadspeedbooster.Utils.AnalyticsHelper;
import com.galsaza.downloadspeedbooster.exception.DownloadException;
import com.galsaza.downloadspeedbooster.http.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class ChunkDownloader extends Thread {
    final DownloadTask task;
    int index;
    long start;
    long end;
    /**
     * Bytes this thread has written since it was built; it is never reset, so it sums across every
     * retry and redirect, and this.start + bytesCopied is the first byte still missing, e.g. start
     * 1000 with 500 copied resumes at 1500.
     */
    long bytesCopied = 0;
    /**
     * Once a plain 200 has been seen this stays true, so every later request from this thread,
     * redirects included, carries the no-cache headers.
     */
    boolean forceRetry = false;
    /**
     * Only gates the analytics events sent on plain-200 responses.
     */
    boolean verbose = false;
    private byte[] buffer;
    private final String url;
    private RandomAccessFile file;
    private HttpConnection httpConnection;
    /**
     * The three counters are fields, not parameters, so all recursive attempts share them:
     * retriesLeft counts connect timeouts and is reset to 3 whenever any response arrives, while
     * retries200Left and redirectsLeft only count down, allowing at most 10 each over the thread's
     * life.
     */
    private int retriesLeft;
    private int retries200Left;
    private int redirectsLeft;
    /**
     * Volatile because setPaused runs on another thread, while the copy loop and the retry paths
     * read it here.
     */
    private volatile boolean paused;
    private int mode;
    private String path;
    private String name;
    public ChunkDownloader(DownloadTask task, int i, long start, long end, String url, RandomAccessFile file, String path, String name, int mode, boolean verbose) {
        this.buffer = new byte[4096];
        this.task = task;
        this.start = start;
        this.end = end;
        this.url = url;
        this.file = file;
        this.index = i;
        this.path = path;
        this.name = name;
        this.retriesLeft = 3;
        this.retries200Left = 10;
        this.redirectsLeft = 10;
        this.paused = false;
        this.mode = mode;
        this.verbose = verbose;
    }
    /**
     * The result of download is not used; the outcome reaches the task through task.error,
     * task.responseCode and bytesCopied. The file is closed before saveProgress records index,
     * bytesCopied and the original start, so the range can be resumed later; any exception there
     * is only printed.
     */
    public void run() {
        download(url, start, end);
        try {
            if (file != null) {
                file.close();
            }
            task.saveProgress(path, name, index, bytesCopied, start);
            Log.d("DownloadTask", "SAVE THREAD:stt= " + index + " bycopy= " + bytesCopied + " start" + start);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when the body stream ends or a pause stops the copy, and false on failure;
     * every retry is a recursive call with the same or a later start, and its result is returned
     * unchanged.
     */
    private boolean download(String url, long start, long end) {
        Log.d("DownloadTask", "Download start =" +start+" end ="+end);
        int statusCode = 0;
        InputStream inputStream = null;
        try {
            // Each attempt opens a new connection and stores it in the field, replacing the
            // previous one, which is why each branch closes it before recursing.
            httpConnection = HttpConnection.newInstance("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            org.apache.http.client.methods.HttpGet httpGet = new org.apache.http.client.methods.HttpGet(url);
            // The range is inclusive at both ends: start 0 and end 1023 ask for 1024 bytes.
            httpGet.setHeader("Range", "bytes="+start+"-"+end);
            httpGet.setHeader("Connection", "close");
            if (forceRetry) {
                httpGet.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                httpGet.setHeader("Pragma", "no-cache");
                httpGet.setHeader("Expires", "0");
            }
            HttpResponse httpResponse = httpConnection.execute(httpGet);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            Log.d("DownloadTask","Status code =" + statusCode);
            // Any response, whatever its status, restores the connect-timeout budget, so only
            // consecutive connect timeouts use it up.
            retriesLeft = 3;
            // Integer division groups statuses by class: 302 / 100 is 3, a redirect, and 503 / 100
            // is 5, a server error.
            if (statusCode / 100 == 3) {
                // If the response has no Location header, getFirstHeader returns null, and the
                // resulting NullPointerException is caught by the generic Exception handler below,
                // which stores it as the task's error.
                String location = httpResponse.getFirstHeader("Location").getValue();
                if (redirectsLeft > 0) {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    redirectsLeft--;
                    Log.d("DownloadTask","REDOWNLOAD redirect: "+start+"-----"+end);
                    // The redirect target is encoded and requested for the same range; since url
                    // is a parameter, later retries inside that call use the redirected address.
                    boolean download = download(DownloadTask.encodeUrl(location), start, end);
                    try {
                        if (httpConnection != null) {
                            httpConnection.close();
                        }
                        if (null != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                    return download;
                } else {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    // After 10 redirects in total the chunk fails instead of following more.
                    task.error = new DownloadException("Can't Redirect URL");
                    try {
                        if (httpConnection != null) {
                            httpConnection.close();
                        }
                        if (null != null) {
                            inputStream.close();
                        }
                    } catch (IOException e2) {
                    }
                    return false;
                }
            } else if (statusCode == 200 || statusCode == 206) {
                // A plain 200 for a ranged request: retry with caching disabled
                if (statusCode == 200 && mode == 1 && !task.paused && !paused && retries200Left > 0) {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    forceRetry = true;
                    // The counter still at 10 means this is the first plain 200 for this thread,
                    // so the analytics event is sent only once.
                    if (retries200Left == 10) {
                        if(verbose){
                            AnalyticsHelper.sendEvent(task.context, "CHECK","Download fail_200",url);
                        }
                    }
                    retries200Left--;
                    Log.d("DownloadTask","REDOWNLOAD 200: "+start+"-----"+end);
                    boolean download = download(url,start,end);
                    try {
                        if (httpConnection != null) {
                            httpConnection.close();
                        }
                        if (null != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                    return download;
                } else if (statusCode == 200 && mode == 1 && !task.paused && !paused && retries200Left == 0) {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if(verbose){
                        AnalyticsHelper.sendEvent(task.context,"ERROR","Download fail_200",url);
                    }
                    task.error = new DownloadException("Internet connection problems");
                    try {
                        if (httpConnection != null) {
                            httpConnection.close();
                        }
                        if (null != null) {
                            inputStream.close();
                        }
                        return false;
                    } catch (IOException e3) {
                        return false;
                    }
                } else {
                    // Reached with a 206, or with a 200 outside mode 1 or while paused; the body
                    // is written from the requested start, which after a timeout resume is
                    // this.start + bytesCopied.
                    inputStream = httpResponse.getEntity().getContent();
                    file.seek(start);
                    while (true) {
                        int count = inputStream.read(buffer);
                        // read returns -1 at end of stream; a pause also ends the copy between
                        // 4096-byte buffers and still counts as success, and bytes already written
                        // stay counted in bytesCopied.
                        if (count <= 0 || task.paused || paused) {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (httpConnection != null) {
                                httpConnection.close();
                            }
                            try {
                                if (httpConnection != null) {
                                    httpConnection.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e4) {
                            }
                            return true;
                        }
                        file.write(buffer, 0, count);
                        bytesCopied += count;
                    }
                }
            } else if (statusCode / 100 == 5) {
                // Server error: wait until the task signals that a retry may happen
                Object obj = task.lock;
                // Blocks until another thread notifies task.lock; the retry runs only if not
                // paused and the range is still non-empty, and without the lock, so the other
                // parts and the monitor are not held up by it.
                try {
                    synchronized (obj){
                        task.lock.wait();
                    }
                    // start and end here are this call's parameters, so after a resume the check
                    // uses the resumed offset.
                    if (!task.paused && !paused && end >= start) {
                        if (httpConnection != null) {
                            httpConnection.close();
                        }
                        Log.d("DownloadTask","REDOWNLOAD server: "+start+"-----"+end);
                        boolean download = download(url, start, end);
                        try {
                            if (httpConnection != null) {
                                httpConnection.close();
                            }
                            if (null != null) {
                                inputStream.close();
                            }
                        } catch (IOException e5) {
                        }
                        return download;
                    }
                } catch (InterruptedException e6) {
                }
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (null != null) {
                        inputStream.close();
                    }
                } catch (IOException e7) {
                }
                // Reached when the wait was interrupted, the thread is paused, or the range is
                // empty; the 5xx status is recorded but no error object is set.
                task.responseCode = statusCode;
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (null != null) {
                        inputStream.close();
                    }
                } catch (IOException e8) {
                }
                Log.d("DownloadTask", "finish error");
                return false;
            } else {
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (null != null) {
                        inputStream.close();
                    }
                } catch (IOException e9) {
                }
                // Any other status, such as 4xx, ends the chunk without retry and fails the download.
                task.responseCode = statusCode;
                task.error = new DownloadException("Internet connection problems");
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (null != null) {
                        inputStream.close();
                    }
                } catch (IOException e26) {
                }
                Log.d("DownloadTask", "finish error");
                return false;
            }
        } catch (SocketTimeoutException e10) {
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e11) {
            }
            // statusCode is local and stays 0 if the timeout hit before any response, which falls
            // to the last branch and fails without setting an error.
            if (statusCode == 206) {
                // The chunk is not resumed when paused or when every byte up to end is already
                // written, e.g. start 0, end 999 and 1000 bytes copied give 1000 > 999; this path
                // returns false.
                if (task.paused || paused || (this.start + bytesCopied) > end) {
                    try {
                        if (httpConnection != null) {
                            httpConnection.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e12) {
                    }
                    Log.d("DownloadTask", "finish error");
                    return false;
                }
                // Resume the chunk after the bytes already written
                long start2 = this.start + bytesCopied;
                Log.d("DownloadTask","REDOWNLOAD socket timeout: "+start2+"-----"+end);
                boolean download = download(url, start2, end);
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return download;
                } catch (IOException e13) {
                    return download;
                }
            } else if (statusCode == 200) {
                // A plain 200 is not a range reply, so the chunk is not resumed and the task is
                // given an error instead.
                task.error = new DownloadException("Connect timeout");
                Log.d("DownloadTask","REDOWNLOAD socket timeout: stt =200");
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return false;
                } catch (IOException e14) {
                    return false;
                }
            } else {
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e15) {
                }
                Log.d("DownloadTask", "finish error");
                return false;
            }
        } catch (ConnectTimeoutException e16) {
            // Starting from 3, the budget allows three retries, so the fourth consecutive connect
            // timeout fails the chunk; this path sets no task error.
            if (retriesLeft > 0 && start <= end) {
                retriesLeft--;
                if (httpConnection != null) {
                    httpConnection.close();
                }
                Log.d("DownloadTask","REDOWNLOAD connect timeout: "+start+"-----"+end);
                boolean download = download(url, start, end);
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return download;
                } catch (IOException e17) {
                    return download;
                }
            } else {
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e18) {
                }
                Log.d("DownloadTask", "finish error");
                return false;
            }
        } catch (ClientProtocolException e19) {
            task.error = e19;
            e19.printStackTrace();
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e20) {
            }
            Log.d("DownloadTask", "finish error");
            return false;
        } catch (IOException e21) {
            // The timeout types are IOException subclasses but are handled by the earlier catches,
            // which Java requires to come first; other I/O failures, including write errors, end
            // the chunk with the exception as the task's error.
            task.error = e21;
            e21.printStackTrace();
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e22) {
            }
            Log.d("DownloadTask", "finish error");
            return false;
        } catch (Exception e23) {
            // Catches any other exception so that the thread ends by returning false with the
            // cause recorded, not by throwing out of run.
            task.error = e23;
            e23.printStackTrace();
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e24) {
            }
            Log.d("DownloadTask", "finish error");
            return false;
        } catch (Throwable th) {
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e25) {
            }
            // Errors are rethrown after the connection and stream are closed, so they escape run
            // and end the thread without saveProgress running.
            throw th;
        }
    }
    /**
     * Takes effect at the next buffer read or before the next retry; a transfer already blocked in
     * read keeps waiting until that read returns.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
