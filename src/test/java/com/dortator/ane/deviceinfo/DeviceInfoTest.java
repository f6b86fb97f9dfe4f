/*
 * Checks the object that getDeviceInfo answers against Build and against /proc/cpuinfo and
 * /proc/meminfo of the machine running the test, and expects no status events.
 */
package com.dortator.ane.deviceinfo;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dortator.ane.AirRuntime;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	@Test
	public void deviceInfoComesFromBuildAndProc() throws Exception {
		AirRuntime runtime = new AirRuntime();
		FREContext context = runtime.createContext(NativeExtension.class.getName(), "DeviceInfo");
		FREObject info = runtime.call(context, "getDeviceInfo");

		// Counts the lines that split at ':' into exactly two parts whose key is processor, one
		// for each processor the file lists.
		long processors = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream()
				.filter(l -> l.split(":").length == 2 && l.split(":")[0].trim().equals("processor")).count();
		// Takes the number after MemTotal:, so "MemTotal:  16318480 kB" gives 16318480, in the kB
		// unit the file uses.
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).stream()
				.filter(l -> l.startsWith("MemTotal:")).findFirst().get().split(":")[1].trim().split(" ")[0];

		assertEquals("com.dortator.ane.deviceinfo.DeviceInfo", info.getClassName());
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getProperty("systemName").getAsString());
		assertEquals(Build.MODEL, info.getProperty("model").getAsString());
		assertEquals(processors, info.getProperty("processorCount").getAsInt());
		// activeProcessors must equal the listed count as well.
		assertEquals(processors, info.getProperty("activeProcessors").getAsInt());
		assertEquals(Integer.parseInt(memTotal), info.getProperty("physMem").getAsInt());
		assertEquals(0, runtime.newEvents(context).size());
	}
}
