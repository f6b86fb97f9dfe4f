/*
 * Exposes Android logcat to ActionScript at five levels. Each function object reads a tag and a
 * message from its first two arguments through getStringObject. It writes them with the matching
 * android.util.Log method and returns null, so the caller gets no result. The context keeps no
 * state, and dispose has nothing to release.
 */
package com.dortator.ane.androidutils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class AndroidLogContext extends FREContext
{
	@Override
	public void dispose()
	{
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The keys are the names ActionScript uses to call these functions, so renaming one breaks
		// its callers; a fresh map is built on each call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("v", new logVerbose());
		functionMap.put("d", new logDebug());
		functionMap.put("i", new logInfo());
		functionMap.put("w", new logWarning());
		functionMap.put("e", new logError());

		return functionMap;
	}

	/**
	 * Returns null if the value cannot be read as a string, after posting an "error" status event
	 * labelled with aMethodName. The log calls write a null message as "null".
	 */
	public String getStringObject(final FREObject aValue, final String aMethodName)
	{
		String stringObject = null;
		try
		{
			// A null aValue also throws here, and the catch turns that into the same error event
			// and a null result.
			stringObject = aValue.getAsString();
		}
		catch (Exception e1)
		{
			dispatchStatusEventAsync(aMethodName + ": FREGetObjectAsUTF8 - failed to create", "error");
		}
		return stringObject;
	}

	public final class logVerbose implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			// Like the other levels below, this needs at least two arguments; with fewer, the
			// index throws ArrayIndexOutOfBoundsException out of call. A tag that fails to convert
			// reaches Log as null.
			final String tag = getStringObject(args[0], "logVerbose");
			final String msg = getStringObject(args[1], "logVerbose");
			Log.v(tag, String.valueOf(msg));
			return null;
		}
	}

	public final class logDebug implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			final String tag = getStringObject(args[0], "logDebug");
			final String msg = getStringObject(args[1], "logDebug");
			Log.d(tag, String.valueOf(msg));
			return null;
		}
	}

	public final class logInfo implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			final String tag = getStringObject(args[0], "logInfo");
			final String msg = getStringObject(args[1], "logInfo");
			Log.i(tag, String.valueOf(msg));
			return null;
		}
	}

	public final class logWarning implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			final String tag = getStringObject(args[0], "logWarning");
			final String msg = getStringObject(args[1], "logWarning");
			Log.w(tag, String.valueOf(msg));
			return null;
		}
	}

	public final class logError implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			final String tag = getStringObject(args[0], "logError");
			final String msg = getStringObject(args[1], "logError");
			Log.e(tag, String.valueOf(msg));
			return null;
		}
	}
}
