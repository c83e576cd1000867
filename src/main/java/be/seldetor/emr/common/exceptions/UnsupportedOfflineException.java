/*
 * UnsupportedOperationException for actions that need a connection. The no-arg constructor takes
 * its message from the key error.online.general; the others pass the given text through.
 */
package be.seldetor.emr.common.exceptions;

import be.seldetor.emr.common.utils.I18NUtility;

public class UnsupportedOfflineException extends UnsupportedOperationException {

	private static final long serialVersionUID = -8996302839030718339L;

	public UnsupportedOfflineException() {
		super(I18NUtility.getMessage("error.online.general"));
	}

	public UnsupportedOfflineException(String message) {
		super(message);
	}
	
	public UnsupportedOfflineException(String message, Throwable cause) {
		super(message,cause);
	}

}
