/*
 * Creates the native context for the extension runtime and hands it back. Only the type name
 * "Settings" yields a SettingsContext. initialize only logs, and dispose does nothing.
 */
package com.dortator.ane.androidsettings;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public final class NativeExtension implements FREExtension {

  public void initialize() {
     Log.d("Stoic.Settings", "initializing extension");
  }

  public FREContext createContext(String contextType) {
      FREContext mContext = null;

      Log.i("Stoic.Settings","Construction " + contextType);
      // Any other type name is logged as an error, and null is returned to the runtime.
      if (contextType.equals("Settings")) {
          mContext = new SettingsContext();
      }
      else {
         Log.e("AndroidSettings", "Failed to create context of type: '" +
                           contextType + "'");
      }
      return mContext;
  }

  public void dispose() {

  }
}
