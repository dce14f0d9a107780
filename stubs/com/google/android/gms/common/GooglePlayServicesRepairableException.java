// Stand-in for Play services' exception of this name.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
	/**
	 * The real one takes a status code, a message and an Intent.
	 */
	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
