/*
 * Calls the Licensing context's checkLicenseNative with a public key string and a salt ByteArray,
 * then reads every event it has dispatched through events(). A generated RSA key reaches the
 * server and ends in notLicensed with a recorded response code; text that is not a key ends in
 * notLicensed=invalidPublicKey; leaving out the salt yields null and a single error message.
 */
package com.dortator.ane.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dortator.ane.AirRuntime;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicensingTest {
	private static final byte[] SALT = { 46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89 };

	private AirRuntime runtime;
	private FREContext licensing;

	@Before
	public void setUp() throws Exception {
		runtime = new AirRuntime();
		// No events are drained here, so events() in each test still includes the first
		// license.message.
		licensing = runtime.createContext(NativeExtension.class.getName(), "com.dortator.ane.googleplay.licensing.Licensing");
	}

	/** Each event as code=level; this context sends the event's name as its code. */
	private List<String> events() {
		List<String> out = new ArrayList<String>();
		for (String[] e : runtime.newEvents(licensing)) {
			out.add(e[0] + "=" + e[1]);
		}
		return out;
	}

	@Test
	public void aValidKeyIsRefusedByTheServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// getEncoded gives the X.509 form of the key, and Base64 without line breaks makes a
		// string that parses as a key, so the refusal comes from the server's answer rather than
		// from key parsing.
		String key = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
		FREObject result = runtime.call(licensing, "checkLicenseNative", AirRuntime.string(key), AirRuntime.bytes(SALT));
		assertEquals(1, result.getAsInt());
		List<String> events = events();
		assertTrue(events.get(0), events.get(0).startsWith("license.message=Checking license for package name 'air.com.dortator.BannerSaga' version 1"));
		// The last event's level is the same response code that the recorded-response message
		// names.
		assertEquals("notLicensed=561", events.get(events.size() - 1));
		assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("licensed") || e.startsWith("license.extras")));
		assertTrue(events.toString(), events.contains("license.message=Recorded server response 561"));
	}

	@Test
	public void aKeyThatIsNoKeyIsAnApplicationError() throws Exception {
		assertEquals(1, runtime.call(licensing, "checkLicenseNative", AirRuntime.string("not a key"), AirRuntime.bytes(SALT)).getAsInt());
		List<String> events = events();
		assertEquals("notLicensed=invalidPublicKey", events.get(events.size() - 1));
		assertTrue(events.stream().noneMatch(e -> e.startsWith("licensed")));
	}

	@Test
	public void aMissingSaltIsACheckError() throws Exception {
		// Without the salt the call returns null and sends exactly one event, an error message,
		// with no notLicensed result.
		assertNull(runtime.call(licensing, "checkLicenseNative", AirRuntime.string("not a key")));
		List<String> events = events();
		assertEquals(1, events.size());
		assertTrue(events.get(0), events.get(0).startsWith("license.message=License check error"));
	}
}
