/*
 * Base checked exception for download failures, carrying only a message string.
 */
package com.galsaza.downloadspeedbooster.exception;

public class DownloadException extends Exception {

	public DownloadException(String message) {
		super(message);
	}

}
