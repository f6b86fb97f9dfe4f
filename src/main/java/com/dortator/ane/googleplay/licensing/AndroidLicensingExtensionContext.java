package com.dortator.ane.googleplay.licensing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Obfuscator;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ResponseData;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both the extension context and the license callback, so every checker result passes
 * through here before it is forwarded with dispatchStatusEventAsync.
 */
public class AndroidLicensingExtensionContext extends FREContext implements LicenseCheckerCallback {
    
    public static final String TAG = "Stoic.GooglePlay.LicensingContext";
    
    private static final String MESSAGE = "license.message";
    private static final String LICENSE_EXTRAS = "license.extras";
    /**
     * These names go out as the level string of a notLicensed event, one for each error code that
     * applicationError recognises.
     */
    private static final String INVALID_PACKAGE_NAME = "invalidPackageName";
    private static final String NON_MATCHING_UID = "nonMatchingUID";
    private static final String NOT_MARKET_MANAGED = "notMarketManaged";
    private static final String CHECK_IN_PROGRESS = "checkInProgress";
    private static final String INVALID_PUBLIC_KEY = "invalidPublicKey";
    private static final String MISSING_PERMISSION = "missingPermission";
    private static final String EMPTY_STRING = "";
    private static final String NOT_LICENSED = "notLicensed";
    private static final String LICENSED = "licensed";
    
    public class AndroidLicensing implements FREFunction {
        
        /**
         * Kept as a field so the latest checker stays reachable after checkLicense returns; each
         * new check overwrites it.
         */
        private LicenseChecker mChecker;
        
        @Override
        public FREObject call(FREContext ctx, FREObject[] args) {
            FREObject result = null;
            try {
                String BASE64_PUBLIC_KEY = args[0].getAsString();
                FREByteArray saltArray = (FREByteArray)args[1];
                // The ByteArray must stay acquired while its length and bytes are read; releasing
                // it after the copy hands it back to the runtime.
                saltArray.acquire();

                //copy the array to our byte array salt
                byte[] SALT = new byte[(int)saltArray.getLength()];
                ByteBuffer buf = saltArray.getBytes();
                buf.get(SALT);
                
                saltArray.release();
                
                Activity act = ctx.getActivity();
                Log.i(TAG, "Checking Google Play licensing");
                checkLicense(ctx, act, SALT, BASE64_PUBLIC_KEY);
                Log.i(TAG, "License check initiated: returning 1");
                result = FREObject.newObject(1);
            } catch(FRETypeMismatchException e) {
                Log.e(TAG, "License check error: " + e.getLocalizedMessage());
                message("License check error: " + e.getLocalizedMessage());
                e.printStackTrace();
            } catch(FREInvalidObjectException e) {
                Log.e(TAG, "License check error: " + e.getLocalizedMessage());
                message("License check error: " + e.getLocalizedMessage());
                e.printStackTrace();
            } catch(FREWrongThreadException e) {
                Log.e(TAG, "License check error: " + e.getLocalizedMessage());
                message("License check error: " + e.getLocalizedMessage());
                e.printStackTrace();
            } catch(Exception e) {
                Log.e(TAG, "License check error: " + e.getMessage());
                message("License check error: " + e.getMessage());
            }
            
            return result;
        }
        
        /**
         * Starts the licensing check
         * 
         * @param freContext The FREContext passed into the method
         * @param context The android Context passed into the method
         * @param salt The salt byte array passed in from the extension call
         * @param publicKey The base64 encoded licensing public key
         */
        public void checkLicense(FREContext freContext, Context context, byte[] salt, String publicKey) {

            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String packageName = context.getPackageName();
            String versionCode;
            try {
                versionCode = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Package not found. could not get version code.");
                // This placeholder only shows up in the message text below; the check itself does
                // not use the version code.
                versionCode = "(unknown version)";
            }

            message("Checking license for package name '" + packageName + "' version " + versionCode);

            AndroidLicensingExtendedPolicy policy = new AndroidLicensingExtendedPolicy(context,
                new AESObfuscator(salt, packageName, deviceId));

            // Construct the LicenseChecker with a policy.
            mChecker = new LicenseChecker(context, policy, publicKey);
            // Returns immediately; the result arrives later through allow, dontAllow or
            // applicationError on the outer context.
            mChecker.checkAccess(AndroidLicensingExtensionContext.this);
        }
    }

    public class AndroidLicensingExtendedPolicy extends ServerManagedPolicy {

        private static final String PREF_LAST_EXTRAS = "lastExtras";
        /**
         * Starts as an empty JSON object and is replaced by the last saved extras, so an allow
         * based on cached data can still report extras from an earlier response.
         */
        private String mExtrasJSON = "{}";

        public AndroidLicensingExtendedPolicy(Context context, Obfuscator obfuscator) {
            super(context, obfuscator);
            mExtrasJSON = mPreferences.getString(PREF_LAST_EXTRAS, "{}");
        }

        /**
         * Sends the base policy's diagnostic messages out as license.message events from the outer
         * context.
         */
        @Override
        protected void message(String msg) {
            AndroidLicensingExtensionContext.this.message(msg);
        }

        private Map<String, String> decodeExtras(String extras) {
            Map<String, String> results = new HashMap<String, String>();
            // Extras arrive as a URL query string, and the dummy prefix lets Uri parse them; for
            // example "a=1&b=2" becomes {a=1, b=2}. A name that appears twice keeps one entry,
            // holding whatever getQueryParameter returns for it.
            Uri rawExtras = Uri.parse("http://ignored?" + extras);
            for(String paramName : rawExtras.getQueryParameterNames()) {
                results.put(paramName, rawExtras.getQueryParameter(paramName));
            }
            return results;
        }

        @Override
        public void processServerResponse(int response, ResponseData rawData) {
            // Only a LICENSED response with at least one extra replaces the saved JSON; any other
            // response keeps the previous value. The base policy still processes every response
            // afterwards.
            if (response == Policy.LICENSED) {
                Map<String, String> extras = decodeExtras(rawData.extra);
                if(!extras.isEmpty()) {
                    final GsonBuilder builder = new GsonBuilder(); 
                    final Gson gson = builder.create();
                    builder.serializeNulls();
                    // A map such as {a=1} becomes {"a":"1"}, a JSON object whose values are all
                    // strings, and it is saved so later runs can report it.
                    mExtrasJSON = gson.toJson(extras);
                    mPreferences.putString(PREF_LAST_EXTRAS, mExtrasJSON);
                }
            }

            super.processServerResponse(response, rawData);
        }

        @Override
        public boolean allowAccess() {
            boolean allow = super.allowAccess();
            if(allow) {
                AndroidLicensingExtensionContext.this.dispatchStatusEventAsync(
                    LICENSE_EXTRAS, mExtrasJSON);
            }
            return allow;
        }
    }

    @Override
    public void dispose() {
        //nothing to do here
    }
    
    @Override
    public Map<String, FREFunction> getFunctions() {
        // Builds a new map and function object on each call; the runtime looks up the license
        // check under the key "checkLicenseNative".
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("checkLicenseNative", new AndroidLicensing());
        return functionMap;
    }
    
    @Override
    public void allow(int policyReason) {
        Log.i(TAG, "License allowed: " + policyReason);
        dispatchStatusEventAsync(LICENSED, EMPTY_STRING);
    }

    @Override
    public void dontAllow(int policyReason) {
        Log.i(TAG, "License denied: " + policyReason);
        // The policy reason is sent as its decimal string in the level field of the notLicensed
        // event.
        dispatchStatusEventAsync(NOT_LICENSED, String.valueOf(policyReason));
    }

    @Override
    public void applicationError(int errorCode) {
        Log.e(TAG, "Application error: " + errorCode);
        String errorMessage = EMPTY_STRING;
        // Codes 1 to 6 map to readable names; any other code leaves the message empty, but a
        // notLicensed event is still sent.
        switch(errorCode) {
            case 1:
                errorMessage = INVALID_PACKAGE_NAME;
                break;
            case 2:
                errorMessage = NON_MATCHING_UID;
                break;
            case 3:
                errorMessage = NOT_MARKET_MANAGED;
                break;
            case 4:
                errorMessage = CHECK_IN_PROGRESS;
                break;
            case 5:
                errorMessage = INVALID_PUBLIC_KEY;
                break;
            case 6:
                errorMessage = MISSING_PERMISSION;
                break;
        }
        dispatchStatusEventAsync(NOT_LICENSED, errorMessage);
    }
    
    @Override
    public void message(String msg) {
        // Null messages are dropped; every other message becomes a license.message event.
        if(msg != null) {
            dispatchStatusEventAsync(MESSAGE, msg);
        }
    }
    
}
