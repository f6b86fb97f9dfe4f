/*
 * Checks and requests Android runtime permissions for ActionScript. checkPermission returns a
 * boolean for one permission name. requestPermissions takes any number of names, drops those
 * already granted and asks the activity for the rest in one request. Both treat devices below API
 * 23 as granting everything, since those platforms grant permissions at install time.
 */
package com.dortator.ane.androidutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi") public final class AndroidPermissionsContext extends FREContext
{
	/**
	 * Passed with the request so that the activity's permission-result callback can tell this
	 * request apart from others.
	 */
	private final int REQUEST_CODE_REQUEST_PERMISSIONS = 6666;

	public AndroidPermissionsContext() {}

	@Override
	public void dispose()
	{

	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("checkPermission", new checkPermission());
		functionMap.put("requestPermissions", new requestPermissions());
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

	public final class requestPermissions implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			ArrayList<String> permissionsToRequest = new ArrayList<String>(args.length);
			Activity act = context.getActivity();

			if(Build.VERSION.SDK_INT >= 23)
			{
				for(FREObject obj : args)
				{
					final String permission = getStringObject(obj, "requestPermissions");
					if(act.getApplicationContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
					{
						permissionsToRequest.add(permission);
					}
				}
				// An empty list means each named permission is already granted, so no request is
				// made.
				if(permissionsToRequest.size() > 0)
				{
					act.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_CODE_REQUEST_PERMISSIONS);
				}
			}
			// Returns at once; the user's answer is not reported by this call.
			return null;
		}
	}

	public final class checkPermission implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			final String permission = getStringObject(args[0], "checkPermission");
			// Stays true below API 23. A wrap failure on the wrong thread returns null instead of
			// a boolean.
			boolean result = true;
			if(Build.VERSION.SDK_INT >= 23)
			{
				if(context.getActivity().getApplicationContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
				{
					result = true;
				}
				else
				{
					result = false;
				}
			}
			FREObject res = null;
			try
			{
				res = FREObject.newObject(result);
			}
			catch (FREWrongThreadException e){}
			return res;
		}
	}
}
