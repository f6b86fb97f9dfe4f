/*
 * Opens a URL from ActionScript in whichever app handles it, and returns a boolean that tells
 * whether the launch succeeded.
 */
package com.dortator.ane.androidutils;

import android.content.Intent;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class MarketActivityContext extends FREContext
{
	@Override
	public void dispose()
	{

	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		// ActionScript calls this as openURL, not by the class name.
		functionMap.put("openURL", new openMarketURL());
		return functionMap;
	}

	public String getStringObject(final FREObject aValue, final String aMethodName)
	{
		String stringObject = null;
		try
		{
			stringObject = aValue.getAsString();
		}
		catch (Exception e1)
		{
			dispatchStatusEventAsync(aMethodName + ": FREObject.getAsString - failed to create", "error");
		}
		return stringObject;
	}

	public final class openMarketURL implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			// If conversion fails, url is null, Uri.parse then throws, and the catch below reports
			// false.
			String url = getStringObject(args[0], "initContext");
			boolean result = true;
			try
			{
				Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK lets the target app start in its own task rather than on this
				// activity's stack.
				urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getActivity().startActivity(urlIntent);
			}
			catch (Exception e)
			{
				dispatchStatusEventAsync("initContext: openMarketURL " + e.getLocalizedMessage(), "message");
				// False covers any throw, such as no installed app handling the URI; the message
				// goes out as a "message" event rather than "error".
				result = false;
			}

			FREObject res = null;
			try
			{
				res = FREObject.newObject(result);
			}
			catch (Exception e)
			{
				dispatchStatusEventAsync("initContext: setResult error " + e.getLocalizedMessage(), "error");
			}
			return res;
		}
	}
}
