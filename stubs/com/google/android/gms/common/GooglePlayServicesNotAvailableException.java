// Stand-in for Play services' exception of this name.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
	/**
	 * Takes a message; the real one takes an int error code.
	 */
	public GooglePlayServicesNotAvailableException(String message) {
		super(message);
	}
}
