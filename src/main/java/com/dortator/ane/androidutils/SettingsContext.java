/*
 * Reads settings that another installed Android package keeps in SharedPreferences, for an
 * ActionScript caller through the AIR native extension API. The caller must run "init" first: it
 * builds a Context for the named package and opens the named preferences file. That file is stored
 * in fields that the three getter functions share. Each getter takes a key and a default, and
 * returns the default with an error status event while no preferences are open. Argument
 * conversion failures are reported as status events and become null, 0 or false.
 */
package com.dortator.ane.androidutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.util.HashMap;
import java.util.Map;

public class SettingsContext extends FREContext
{
	private static final String TAG = "com.dortator.ane.androidutils.SettingsContext";

	/**
	 * Assigned by initContext from createPackageContext, so it refers to the package named in
	 * init, not this application.
	 */
	private Context settingsAppContext;
	/**
	 * Null until an init succeeds, and the getters test it before reading. A later failed init
	 * does not clear it, so the earlier file stays in use.
	 */
	private SharedPreferences prefs;
	
	public SettingsContext()
	{
	}

	@Override
	public void dispose() {}

	@Override
	public Map<String, FREFunction> getFunctions()
	{	
		// The keys are the function names that ActionScript calls. Each maps to an inner-class
		// instance that reads this context's shared prefs field.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>(); 
        
        functionMap.put("init", new initContext());
        functionMap.put("getString", new getStringSetting());
        functionMap.put("getBool", new getBoolSetting());
        functionMap.put("getInt", new getIntSetting());
        
        return functionMap; 
	}
	
	/* Converts an FREObject argument, reporting failures as status events */	
	public String getStringObject(FREObject freObj, String methodCaller)
	{
		// Stays null if conversion fails, so callers can receive a null key or default.
		String str = null;
		
		try 
		{
			str = freObj.getAsString();
		}
		catch (Exception e)
		{
    		dispatchStatusEventAsync(methodCaller + ": FREObject.getAsString - failed to create", "error"); 					        				
		}		
		
		return str;			
	}

	/* Converts an FREObject argument, reporting failures as status events */	
	public int getIntObject(FREObject freObj, String methodCaller)
	{
		// A failed conversion yields 0, which the caller cannot tell apart from a real 0.
		int val = 0;
		
		try 
		{
			val = freObj.getAsInt();
		}
		catch (Exception e)
		{
    		dispatchStatusEventAsync(methodCaller + ": FREObject.getAsInt - failed to create", "error"); 					        				
		}		
		
		return val;			
	}	
	
	public boolean getBoolObject(FREObject freObj, String methodCaller)
	{
		// A failed conversion yields false, the same as a genuine false argument.
		boolean val = false;
		
		try 
		{
			val = freObj.getAsBool();
		}
		catch (Exception e)
		{
    		dispatchStatusEventAsync(methodCaller + ": FREObject.getAsBool - failed to create", "error"); 					        				
		}		
		
		return val;			
	}
	
	public final class initContext implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			boolean con = false;
			// Expects args[0] to be the package name and args[1] the preferences file name.
			String settingPackage = getStringObject(args[0], "initContext");
			String prefContext = getStringObject(args[1], "initContext");
			
			con = true;
			try
			{
				settingsAppContext = context.getActivity().createPackageContext(settingPackage, 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				Log.i(TAG, e.getLocalizedMessage());			
				con = false;
			}
			catch (IllegalStateException e)
			{
				Log.e(TAG, e.getLocalizedMessage());																														
				con = false;
			}
			
			// Only a successful package lookup replaces prefs. On failure the previous value is
			// kept.
			if (con)
			{
				prefs = settingsAppContext.getSharedPreferences(prefContext, Context.MODE_PRIVATE);				
			}

	        FREObject res = null;
            try {
				// The boolean result tells ActionScript whether init succeeded. res stays null if
				// this is called off the runtime's thread.
				res = FREObject.newObject(con);
			} catch (FREWrongThreadException e) {
				Log.e(TAG, e.getLocalizedMessage());					
			}

			return res;
		}		
	}
	
	public final class getBoolSetting implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			String key = getStringObject(args[0], "getSetting");			
			boolean defaultVal = getBoolObject(args[1], "getSetting");			
			boolean val = defaultVal;
						
			// Before any successful init, the caller's default is returned unchanged alongside the
			// error event.
			if (prefs != null)
			{
				val = prefs.getBoolean(key, defaultVal);
			}
			else
			{
				Log.e(TAG, "Preferences not initialized");				
				dispatchStatusEventAsync("getSetting: prefs not inialized", "error");					
			}
			
	        FREObject res = null;
	        try
	        {	        	
				res = FREObject.newObject(val);
			}
	        catch (FREWrongThreadException e) {}
	        

			return res;
		}
	}
	
	public final class getIntSetting implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			String key = getStringObject(args[0], "getIntSetting");			
			int defaultVal = getIntObject(args[1], "getIntSetting");			
			int val = defaultVal;
			
			if (prefs != null)
			{
				val = prefs.getInt(key, defaultVal);
			}
			else
			{
				Log.e(TAG, "Preferences not initialized");				
				dispatchStatusEventAsync("getIntSetting: prefs not inialized", "error");					
			}
			
	        FREObject res = null;
	        // A wrong-thread failure is swallowed, so the caller gets null instead of the value.
	        try { res = FREObject.newObject(val); } catch (FREWrongThreadException e) {}
			
			return res;
		}		
	}
	
	public final class getStringSetting implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			String key = getStringObject(args[0], "getSetting");			
			String defaultVal = getStringObject(args[1], "getSetting");			
			String val = defaultVal;
			
			if (prefs != null)
			{
				val = prefs.getString(key, defaultVal);
			}
			else
			{
				Log.e(TAG, "Preferences not initialized");				
				dispatchStatusEventAsync("getSetting: prefs not inialized", "error");					
			}
			
			FREObject res = null;
			
			// val is null when the key is absent and the default was null or failed to convert. In
			// that case a null FREObject is returned without calling newObject.
			if (val != null)
			{
		        try { res = FREObject.newObject(val); } catch (FREWrongThreadException e) {}			
			}
			
			return res;
		}
	}
}
