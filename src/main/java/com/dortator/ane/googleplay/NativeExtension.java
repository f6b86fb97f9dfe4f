/*
 * Entry point for the Google Play extension, handing out one of three native contexts chosen by
 * the ID that ActionScript requests. Licensing and billing contexts are created fresh on each
 * request. The play services context is taken from PlayServicesContext.instance() rather than
 * constructed here.
 */
package com.dortator.ane.googleplay;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.dortator.ane.googleplay.billing.GooglePlayBillingContext;
import com.dortator.ane.googleplay.licensing.AndroidLicensingExtensionContext;

public final class NativeExtension implements FREExtension {
	private static final String TAG = "Stoic.GooglePlay";
	
	PlayServicesContext googlePlayContext = null;
	
    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String extId) {
        // Stays null for an unrecognised ID, which is logged and then returned as null to the
        // runtime.
        FREContext result = null;
        
        if (extId.equals("com.dortator.ane.googleplay.licensing.Licensing")) {
            Log.i(TAG, "Created licensing context");
            result = new AndroidLicensingExtensionContext();
		}
		else if (extId.equals("com.dortator.ane.googleplay.GooglePlay")) {
			result = PlayServicesContext.instance();
            Log.i(TAG, "Created play context");
		}
        else if (extId.equals("com.dortator.ane.googleplay.Billing")) {
            result = new GooglePlayBillingContext();
            Log.i(TAG, "Created billing context");
        }
		else {
            Log.e(TAG, "Unknown context type " + extId);
		}
        
        return result;
    }

    @Override
    public void dispose() {
    	googlePlayContext = null;
    }
}
