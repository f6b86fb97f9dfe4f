/* Stand-in for the Google Play licensing library (no registry serves it): the data that comes with a server response. */
package com.google.android.vending.licensing;

public class ResponseData {
	/** The response's extras, in query-string form. */
	public String extra = "";
}
