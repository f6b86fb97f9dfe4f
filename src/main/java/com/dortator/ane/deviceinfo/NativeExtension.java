/*
 * Entry point for the device-info extension: every context request, whatever its ID, gets a new
 * NativeContext.
 */
package com.dortator.ane.deviceinfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public final class NativeExtension implements FREExtension {
	
    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String extId) {
        return new NativeContext();
    }

    @Override
    public void dispose() {
    }
}
