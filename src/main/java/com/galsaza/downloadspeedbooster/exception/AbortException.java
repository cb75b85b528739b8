/*
 * Checked download error with no message, made only through a protected constructor.
 */
package com.galsaza.downloadspeedbooster.exception;

public class AbortException extends DownloadException {

	protected AbortException() {
		super(null);
	}

}
