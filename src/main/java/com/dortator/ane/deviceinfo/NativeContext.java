/*
 * Supplies the native side of an AIR extension context that answers one ActionScript call with a
 * snapshot of the device. getFunctions binds the name getDeviceInfo to the inner function class.
 * Its call reads Android build constants, parses /proc/cpuinfo and /proc/meminfo into maps,
 * derives a processor count and total memory, and copies everything onto a new ActionScript
 * DeviceInfo object. Failures along the way are not thrown but reported as asynchronous status
 * events at level "error", so the caller still gets a result, possibly null or only partly filled.
 */
package com.dortator.ane.deviceinfo;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class NativeContext extends FREContext {

    public NativeContext() {
    }

    @Override
    public void dispose() {
    }
    
    @Override
    public Map<String, FREFunction> getFunctions() {
        // A fresh map and function instance are built on each call; the key is the name
        // ActionScript uses to invoke the function.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
        functionMap.put("getDeviceInfo", new getDeviceInfo());
        
        return functionMap;
    }
    
    /**
     * Returns the string held by theObject, or null when the conversion throws, after a status
     * event prefixed with context reports the failure.
     */
    public String getStringObject(FREObject theObject, String context) {
	    String resultStr = null;
    	try {
	        resultStr = theObject.getAsString();
	    } catch (Exception e) {
	        this.dispatchStatusEventAsync(context + ": FREGetObjectAsUTF8 - failed to create", "error");
	    }
	    
	    return resultStr;
    }
    
    /**
     * Declared as an inner (non-static) class, so the unqualified dispatchStatusEventAsync calls
     * in call go to the enclosing NativeContext, not to the context argument.
     */
    public final class getDeviceInfo implements FREFunction {
    	
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
	    	//Details to retrieve:
	    	//* Processor: cat /proc/cpuinfo	
	    	//* Memory: cat /proc/meminfo
	    	
	    	String systemName = "" + Build.VERSION.SDK_INT;
	    	String systemVersion = Build.VERSION.RELEASE;
	    	String deviceModel = Build.MODEL;
	    	String manufacturer = Build.MANUFACTURER;
	    	String machineName = Build.PRODUCT;
	    	
	    	HashMap<String, String> cpuInfo = new HashMap<String, String>();
	    	int processors = 0;
	    	
	    	File cpuInfoFile = new File("/proc/cpuinfo");
	    	if (cpuInfoFile.exists()) {
		    	try {
		    		BufferedReader br = new BufferedReader(new FileReader(cpuInfoFile));
		    		String line;
		    		while ((line = br.readLine()) != null) {
		    			// Lines are kept only when they split into exactly a key and a value, so a
		    			// line with no colon, or with a second colon in its value, is skipped.
		    			// Repeated keys overwrite and leave the last value, which is why
		    			// "processor" lines are counted here rather than read back from the map.
		    			String parts[] = line.split(":");
		    			if (parts.length == 2) {
		    				String key = parts[0].trim();
		    				String value = parts[1].trim();
		    				cpuInfo.put(key, value);
		    				
		    				if (key.equals("processor")) {
		    					processors++;
		    				}
		    			}
		    		}
		    		
		    		if (br != null) {
		    			br.close();
		    		}
		    	}
		    	catch (IOException e) {
		    		Log.e("DeviceInfo", "Failed to read cpuinfo");
		            StringWriter sw =  new StringWriter();
		            PrintWriter pw =  new PrintWriter(sw);
		            e.printStackTrace(pw);
		            dispatchStatusEventAsync("/proc/cpuinfo: " + sw.toString(), "error");
		    	}
	    	}
	    	
	    	HashMap<String, Long> memInfo = new HashMap<String, Long>();
	    	File memInfoFile = new File("/proc/meminfo");
	    	if (memInfoFile.exists()) {
		    	try {
		    		BufferedReader br = new BufferedReader(new FileReader(memInfoFile));
		    		String line;
		    		while ((line = br.readLine()) != null) {
		    			String parts[] = line.split(":");
		    			if (parts.length == 2) {
		    				String key = parts[0].trim();
		    				String value = parts[1].trim();
		    				// A line such as "MemTotal: 2048000 kB" gives key MemTotal and value
		    				// "2048000 kB". The first space-separated token, 2048000, is stored as
		    				// is and the unit is ignored.
		    				String valueParts[] = value.split(" ");
		    				if (valueParts.length >= 1) {
		    					try {
		    						Long valueInt = Long.parseLong(valueParts[0]);
		    						if (valueParts.length > 1) {
		    							//TODO look at the units to scale it?
		    						}
		    						memInfo.put(key, valueInt);
		    					}
		    					catch (NumberFormatException e) {
		    						// A non-numeric value only drops that line; reading continues
		    						// with the next one.
		    						dispatchStatusEventAsync("Error parsing value '" + line + "'", "error");
		    					}
		    				}
		    			}
		    		}
		    		
		    		if (br != null) {
		    			br.close();
		    		}
		    	}
		    	catch (IOException e) {
		    		Log.e("DeviceInfo", "Failed to read meminfo (IO)");
		            StringWriter sw =  new StringWriter();
		            PrintWriter pw =  new PrintWriter(sw);
		            e.printStackTrace(pw);
		            dispatchStatusEventAsync("/proc/meminfo: " + sw.toString(), "error");
		    	}
		    	catch (Exception e) {
		            StringWriter sw =  new StringWriter();
		            PrintWriter pw =  new PrintWriter(sw);
		            e.printStackTrace(pw);
		            Log.e("DeviceInfo", "Failed to read meminfo: " + sw.toString());
		            dispatchStatusEventAsync("/proc/meminfo: " + sw.toString(), "error");
		    	}
	    	}
	    	
	    	// A "processors" entry, when present, takes precedence and is used plus one. Otherwise
	    	// the counted "processor" lines are used with a floor of 1, so four such lines give 4
	    	// and none gives 1.
	    	String processorsStr = cpuInfo.get("processors");
	    	if (processorsStr != null) {
	    		processors = Integer.parseInt(processorsStr) + 1;
	    	}
	    	else {
	    		if (processors == 0) {
	    			processors = 1;
	    		}
	    	}
	    	int activeProcessors = processors;
	    	
	    	Long physMemInt = memInfo.get("MemTotal");
	    	int physMem = 0;
	    	// physMem stays 0 when /proc/meminfo was missing or unreadable, or had no parseable
	    	// MemTotal line.
	    	if (physMemInt != null) {
	    		physMem = physMemInt.intValue();
    		}
	    	
	    	FREObject deviceInfo = null;
	    	try {
		    	// Constructs the ActionScript class with no constructor arguments; its properties
		    	// are then set one at a time.
		    	deviceInfo = FREObject.newObject("com.dortator.ane.deviceinfo.DeviceInfo", null);
			    
		    	if (deviceInfo != null) {
		    		deviceInfo.setProperty("systemName", FREObject.newObject(systemName));
		    		deviceInfo.setProperty("systemVersion", FREObject.newObject(systemVersion));
		    		deviceInfo.setProperty("manufacturer", FREObject.newObject(manufacturer));
		    		deviceInfo.setProperty("model", FREObject.newObject(deviceModel));
		    		deviceInfo.setProperty("machine", FREObject.newObject(machineName));
		    		deviceInfo.setProperty("processorCount", FREObject.newObject(processors));
		    		deviceInfo.setProperty("activeProcessors", FREObject.newObject(activeProcessors));
		    		deviceInfo.setProperty("physMem", FREObject.newObject(physMem));
		    	}
		    	else {
		            dispatchStatusEventAsync("Error creating DeviceInfo object", "error");
		    	}
	    	}
	    	catch (Exception e) {
		    	// If a setProperty call throws, the object built so far is still returned with
		    	// only the earlier properties set. If creation itself throws, null is returned.
		    	Log.e("DeviceInfo", "Failed to construct result");
	            dispatchStatusEventAsync("Error creating DeviceInfo object", "error");
	    	}
	    	
	    	return deviceInfo;
        }
    }
}
