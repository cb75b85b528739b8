/*
 * Downloads a whole file over one connection on its own thread, writing it from byte 0 of a
 * RandomAccessFile, and records in completed whether the transfer ended normally. Unlike the
 * ranged downloader, it sends no Range header, always disables caching, and makes a single
 * attempt. Any failure returns false and, for exceptions, stores the cause in the task's error.
 * The copy stops at end of stream, when the task is paused, or once about 1 GiB has been written.
 */
package com.galsaza.downloadspeedbooster.Services;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.HttpResponse;

import android.util.Log;

import com.galsaza.downloadspeedbooster.http.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class SingleThreadDownloader extends Thread {
    final DownloadTask task;
    /**
     * Counts the bytes this thread has written; this is also the value checked against the 1 GiB
     * cap.
     */
    long downloadedBytes = 0;
    /**
     * Set only when run's call to download returns, before the file is closed; it stays false
     * until then.
     */
    boolean completed;
    private byte[] buffer = new byte[4096];
    private final String url;
    private RandomAccessFile file;
    private HttpConnection httpConnection;
    private String path;
    private String name;
    public SingleThreadDownloader(DownloadTask task, String url, RandomAccessFile file, String path, String name) {
        this.task = task;
        this.url = url;
        this.file = file;
        this.path = path;
        this.name = name;
    }

    @Override
    public void run() {
        // Unlike the ranged thread, this one saves no progress to the task, so it keeps no offset
        // for a later resume.
        completed = download(url);
        try {
            if (file != null) {
                file.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private boolean download(String url) {
        int statusCode = 0;
        InputStream inputStream = null;
        try {
            httpConnection = HttpConnection.newInstance("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            org.apache.http.client.methods.HttpGet httpGet = new org.apache.http.client.methods.HttpGet(url);
            // No Range header is sent, so the response body is written from the file's first byte.
            httpGet.setHeader("Connection", "close");
            httpGet.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            httpGet.setHeader("Pragma", "no-cache");
            httpGet.setHeader("Expires", "0");
            HttpResponse httpResponse = httpConnection.execute(httpGet);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            Log.d("DownloadTask","Status code =" + statusCode);


            // A 206 is accepted too and is written the same way from offset 0.
            if (statusCode == 200 || statusCode == 206) {
                inputStream = httpResponse.getEntity().getContent();
                file.seek(0);

                while (true) {

                    int count = inputStream.read(buffer);
                    // Stops at end of stream, on pause, or after 1 GiB
                    if (count <= 0 || task.paused || downloadedBytes >= 1024*1024*1024) {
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
                        // Pause and cap both count as completed; only the task's pause flag is
                        // checked.
                        return true;
                    }
                    file.write(buffer, 0, count);
                    downloadedBytes += count;
                }

            } else {
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                    if (null != null) {
                        inputStream.close();
                    }
                    return false;
                } catch (IOException e9) {
                    return false;
                }
            }
        }  catch (SocketTimeoutException e10) {
            // Timeouts are not retried; the exception is stored as the task's error and the thread
            // reports failure.
            task.error = e10;
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e11) {
            }
            return false;
        } catch (ConnectTimeoutException e16) {
            task.error = e16;
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                return false;
            } catch (IOException e18) {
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
                return false;
            } catch (IOException e20) {
                return false;
            }
        } catch (IOException e21) {
            task.error = e21;
            e21.printStackTrace();
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                return false;
            } catch (IOException e22) {
                return false;
            }
        } catch (Exception e23) {
            task.error = e23;
            e23.printStackTrace();
            try {
                if (httpConnection != null) {
                    httpConnection.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                return false;
            } catch (IOException e24) {
                return false;
            }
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
            // Errors are rethrown after cleanup, so run ends without setting completed or closing
            // the file.
            throw th;
        }
    }

}
