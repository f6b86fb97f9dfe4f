/*
 * Entry point the AIR runtime calls to build a context for each context-type string ActionScript
 * asks for. createContext maps seven fixed names to their context classes; initialize only logs,
 * and dispose has nothing to release.
 */
package com.dortator.ane.androidutils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public final class NativeExtension implements FREExtension
{
	public NativeExtension() {}

	public void initialize()
	{
		Log.i("LorneRix", "extensionInitializer");
	}

	public FREContext createContext(String contextType)
	{
		FREContext context = null;
		// Names are case-sensitive and must match the ActionScript side exactly; an unknown name
		// is logged and gives null.
		if(contextType.equals("SharedObjectLoader"))
		{
			context = new SharedObjectLoaderContext();
		}
		else if (contextType.equals("MarketActivity"))
		{
			context = new MarketActivityContext();
		}
		else if (contextType.equals("AndroidLog"))
		{
			context = new AndroidLogContext();
		}
		else if (contextType.equals("ScreenFlick"))
		{
			context = new ScreenFlickContext();
		}
		else if(contextType.equals("FilePaths"))
		{
			context = new FilePathsContext();
		}
		else if(contextType.equals("AndroidPermissions"))
		{
			context = new AndroidPermissionsContext();
		}
		else if(contextType.equals("Settings"))
		{
			context = new SettingsContext();
		}
		else
		{
			Log.e("LorneRix", "Failed to create context of type: ;" + contextType + "'");
		}
		return context;
	}

	public void dispose() {}
}
