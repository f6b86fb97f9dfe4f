/*
 * Loads a native shared library by name on request from ActionScript. The single function logs the
 * attempt, calls System.loadLibrary and logs any of three failures instead of throwing. It returns
 * null either way, so the caller cannot tell a load from a failure.
 */
package com.dortator.ane.androidutils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class SharedObjectLoaderContext extends FREContext
{
	private static final String  TAG = "SharedObjectLoader";

	@Override
	public void dispose()
	{
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("loadLibrary", new loadLibrary());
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
			dispatchStatusEventAsync(aMethodName + ": FREGetObjectAsUTF8 - failed to create", "error");
		}
		return stringObject;
	}

	public final class loadLibrary implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			final String libName = getStringObject(args[0], "loadLibrary");
			Log.d(TAG, "Attempting to load " + libName);
			try
			{
				// The name is bare, without prefix or suffix; the platform maps it to the library
				// file, such as lib<name>.so.
				System.loadLibrary(libName);
			}
			catch (SecurityException e)
			{
				Log.e(TAG, "Failed to load " + libName + ": " + e.getLocalizedMessage());
			}
			catch (UnsatisfiedLinkError e)
			{
				Log.e(TAG, "Failed to load " + libName + ": " + e.getLocalizedMessage());
			}
			catch (NullPointerException e)
			{
				// Reached when the name could not be read and arrives as null.
				Log.e(TAG, "Failed to load " + libName + ": " + e.getLocalizedMessage());
			}
			return null;
		}
	}
}
