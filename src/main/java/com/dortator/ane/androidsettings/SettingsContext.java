/*
 * Gives the runtime read-only access to another installed app's shared preferences through four
 * named functions. "init" must run first: it opens a context for the given package and the named
 * preferences file, and stores both in fields that the three getters share. Each getter takes a
 * key and a default, reads the preference and wraps the value in an FREObject. Until init
 * succeeds, the getters return the caller's default and dispatch an "error" status event.
 */
package com.dortator.ane.androidsettings;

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

public class SettingsContext extends FREContext {
  public static final String TAG = "Stoic.Settings";
  /**
   * Context of the package that owns the preferences. It is set only by initContext and is used
   * only to open prefs.
   */
  private Context settingsAppContext;
  /**
   * Stays null until initContext succeeds. Each getter checks it and falls back to the default
   * when it is null.
   */
  private SharedPreferences prefs;



  public SettingsContext() {
     Log.i(TAG, "Context created");
  }

  @Override
  public Map<String, FREFunction> getFunctions() {
     // The keys are the names the runtime side calls. A function must be registered here to be
     // reachable.
     Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
     functionMap.put("init", new initContext());
     functionMap.put("getString", new getStringSetting());
     functionMap.put("getBool", new getBoolSetting());
     functionMap.put("getInt", new getIntSetting());
     return functionMap;
  }

  /**
   * If the conversion throws, this returns null after queuing an "error" status event prefixed
   * with the caller's label. The caller gets no other sign of the failure.
   */
  public String getStringObject(FREObject object, String from) {
     String objStr=null;

     try { objStr = object.getAsString(); }
     catch (Exception e) {
          dispatchStatusEventAsync(from +
                         ": FREObject.getAsString - failed to create",
                         "error");
     }
     return objStr;
   }

   /**
    * On failure this returns 0, which the caller cannot tell apart from a stored or passed 0.
    */
   public int getIntObject(FREObject object, String from) {
     int objInt=0;
     try { objInt = object.getAsInt(); }
     catch (Exception e) {
        dispatchStatusEventAsync(from +
                      ": FREObject.getAsInt - failed to create",
                      "error");
     }
     return objInt;
   }

   /**
    * On failure this returns false, so a bad argument reads as false.
    */
   public boolean getBoolObject(FREObject object, String from) {
      boolean objBool=false;
      try { objBool = object.getAsBool(); }
      catch (Exception e) {
        dispatchStatusEventAsync(from +
                      ": FREObject.getAsBool - failed to create",
                      "error");
      }
      return objBool;
   }

   public final class getStringSetting implements FREFunction {
            @Override
       public FREObject call(FREContext context, FREObject[] args) {
           FREObject res = null;
           // Expects args[0] to be the key and args[1] to be the default. With fewer than two
           // arguments, indexing throws before anything is read.
           String name = getStringObject(args[0], "getSetting");
           String defaultValue = getStringObject(args[1], "getSetting");
           String retValue = defaultValue;

           if (prefs != null) {
                retValue = prefs.getString(name, defaultValue);
            }
            else {
                Log.e(TAG, "Preferences not initialized");
                dispatchStatusEventAsync("getSetting: prefs not inialized", "error");
            }
            // If the default is null and the key is absent, or a conversion failed, the runtime
            // receives null instead of a wrapped string.
            if (retValue != null) {
               try { res = FREObject.newObject(retValue); }
               catch (FREWrongThreadException e) {  }
            }
            return res;
        }
    }

    public final class getBoolSetting implements FREFunction {
             @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject res = null;
            String name = getStringObject(args[0], "getSetting");
            boolean defaultValue = getBoolObject(args[1], "getSetting");
            boolean retValue = defaultValue;

            if (prefs != null) {
                 retValue = prefs.getBoolean(name, defaultValue);
             }
             else {
                 Log.e(TAG, "Preferences not initialized");
                 dispatchStatusEventAsync("getSetting: prefs not inialized", "error");
             }
                // Wrapping runs even without prefs, so the caller gets its own default back; for
                // example, a default of true returns true.
                try { res = FREObject.newObject(retValue); }
                catch (FREWrongThreadException e) {  }

             return res;
         }
    }

    public final class getIntSetting implements FREFunction {
             @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject res = null;
            String name = getStringObject(args[0], "getIntSetting");
            int defaultValue = getIntObject(args[1], "getIntSetting");
            int retValue = defaultValue;

            if (prefs != null) {
                 retValue = prefs.getInt(name, defaultValue);
             }
             else {
                 Log.e(TAG, "Preferences not initialized");
                 dispatchStatusEventAsync("getIntSetting: prefs not inialized", "error");
             }
                // If wrapping throws FREWrongThreadException, the exception is swallowed and null
                // is returned.
                try { res = FREObject.newObject(retValue); }
                catch (FREWrongThreadException e) {  }

             return res;
         }
    }


    public final class initContext implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            boolean result = true;
            FREObject res = null;
            // args[0] names the package that owns the preferences, and args[1] names its
            // preferences file.
            String appPackage = getStringObject(args[0], "initContext");
            String sharedPrefsName = getStringObject(args[1], "initContext");
            try {
                // Flags 0 requests no extra options. A package that is not installed raises
                // NameNotFoundException, which sets result to false.
                settingsAppContext = context.getActivity().createPackageContext(appPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.i(TAG, e.getLocalizedMessage());
                result = false;
            } catch (IllegalStateException e) {
                Log.e(TAG, e.getLocalizedMessage());
                result = false;
            }
            // On failure prefs is left unchanged, so a later failed init keeps the preferences
            // from an earlier successful one.
            if (result) {
                 prefs = settingsAppContext.getSharedPreferences(
                                     sharedPrefsName, Context.MODE_PRIVATE);
            }
            // The runtime receives true or false; it receives null only if wrapping fails.
            try { res = FREObject.newObject(result); }
            catch (FREWrongThreadException e) { Log.e(TAG, e.getLocalizedMessage()); }

            return res;
        }
  }

  public void dispose() {
  }

}
