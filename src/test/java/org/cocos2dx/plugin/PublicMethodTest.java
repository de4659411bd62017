/*
 * Tests PublicMethod against Robolectric's shadows of the clipboard, activity starts,
 * connectivity, settings, telephony and vibrator, and against DCVirtualCurrency. Zuobudao.uuid and
 * the device_id.xml preferences both cache the device id, so tests clear them to reach each
 * fallback.
 */
package org.cocos2dx.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dataeye.DCVirtualCurrency;
import com.galsatec.game.zuobudao.Zuobudao;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 10 to 18: PublicMethod's device, page and report helpers. */
@RunWith(RobolectricTestRunner.class)
public class PublicMethodTest {

	private Zuobudao game;

	@Before
	public void setUp() {
		game = Game.launch();
		// uuid is static; clearing it keeps an earlier test's id from coming back through it.
		Zuobudao.uuid = null;
	}

	private Intent startedIntent() {
		// Runs posted main-thread work first, so a start made from a posted task is seen.
		shadowOf(getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void copyLeavesTheTrimmedTextAndOpensWeChatInANewTask() {
		PublicMethod.copy("  wx-123 \n");
		Intent weChat = startedIntent();
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		// Surrounding spaces and the newline are trimmed before the text reaches the clipboard.
		assertEquals("wx-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), weChat.getComponent());
		assertTrue((weChat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void openUrlAndConfigNetworkStartTheirScreens() {
		PublicMethod.openUrl("http://game-server.example/news");
		Intent page = startedIntent();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("http://game-server.example/news"), page.getData());

		PublicMethod.configNetwork();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, startedIntent().getAction());
	}

	/** a connected network that names its type as the platform does */
	private static NetworkInfo connected(int type, String typeName) {
		// newInstance takes no type name, so it is set by reflection below.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void networkInfoTellsWifiFromMobileAndNone() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI, "WIFI"));
		assertEquals("wifi", PublicMethod.getNetworkInfo());
		shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
		// A MOBILE network reads as "3G", and no active network as "disconnected".
		assertEquals("3G", PublicMethod.getNetworkInfo());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("disconnected", PublicMethod.getNetworkInfo());
	}

	@Test
	public void deviceIdComesFromAndroidIdAndIsStored() throws Exception {
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		String id = PublicMethod.getDeviceId();
		// The id is the name-based UUID of the ANDROID_ID's UTF-8 bytes; the second call returns
		// it unchanged, and it is saved under device_id in device_id.xml.
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8")).toString(), id);
		assertEquals(id, PublicMethod.getDeviceId());
		assertEquals(id, game.getSharedPreferences("device_id.xml", 0).getString("device_id", null));
	}

	@Test
	public void deviceIdFallsBackToTheTelephonyIdThenToARandomOne() throws Exception {
		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// With no ANDROID_ID, the telephony id is hashed the same way.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals(UUID.nameUUIDFromBytes("356938035643809".getBytes("utf8")).toString(),
				PublicMethod.getDeviceId());

		// Both caches are cleared, or else the telephony-based id would be returned again.
		game.getSharedPreferences("device_id.xml", 0).edit().clear().commit();
		Zuobudao.uuid = null;
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf(telephony).setDeviceId(null);
		// Neither source is used here; the test only checks that what comes back is what was
		// stored.
		String random = PublicMethod.getDeviceId();
		assertEquals(random, game.getSharedPreferences("device_id.xml", 0).getString("device_id", null));
	}

	@Test
	public void vibratePlaysItsPatternOnce() {
		PublicMethod.vibrate();
		ShadowVibrator vibrator = shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE));
		assertArrayEquals(new long[] { 50, 100 }, vibrator.getPattern());
		// Repeat -1 plays the pattern once: wait 50 ms, then vibrate 100 ms.
		assertEquals(-1, vibrator.getRepeat());
	}

	@Test
	public void debugFlagChannelAndChargeReport() {
		// enableDebug writes straight through to the static Zuobudao.bDebug, both ways.
		PublicMethod.enableDebug(true);
		assertTrue(Zuobudao.bDebug);
		PublicMethod.enableDebug(false);
		assertFalse(Zuobudao.bDebug);

		assertEquals("360", PublicMethod.getChannel());

		PublicMethod.onChargeOnlySuccess(6f, "CNY", "360");
		// The float 6f reaches DCVirtualCurrency as "6.0", which records amount, currency and
		// payment type joined by commas.
		assertTrue(DCVirtualCurrency.getCharges().contains("6.0,CNY,360"));
	}
}
