/*
 * Download failure subtype for network errors; the message passes straight to DownloadException.
 */
package com.galsaza.downloadspeedbooster.exception;

public class NetworkException extends DownloadException {

	public NetworkException(String message) {
		super(message);
	}

}
