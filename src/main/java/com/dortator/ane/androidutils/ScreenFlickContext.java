/*
 * Lets ActionScript briefly launch the self-closing ScreenFlick activity over the current one,
 * with no result returned. Launch failures are logged as warnings and sent back as a "message"
 * status event instead of being thrown.
 */
package com.dortator.ane.androidutils;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class ScreenFlickContext extends FREContext
{
	@Override
	public void dispose()
	{
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("screenFlick", new flickScreen());
		return functionMap;
	}

	public final class flickScreen implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			try
			{
				// The class is named explicitly, so the action set below does not change which
				// activity starts.
				Intent intent = new Intent(context.getActivity().getApplicationContext(), ScreenFlick.class);
				intent.setAction(Intent.ACTION_VIEW);
				context.getActivity().startActivity(intent);
			}
			catch (Exception e)
			{
				Log.w(this.getClass().getName(), e.getMessage());
				Log.w(this.getClass().getName(), e.getStackTrace().toString());
				dispatchStatusEventAsync("screenFlick: " + e.getLocalizedMessage(), "message");
			}
			return null;
		}
	}
}
