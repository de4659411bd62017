/*
 * Tests 360 login, account switch and quit through Matrix and the local AppServer; login turns the
 * authorization code into a token and a user before Lua is answered, and the function_code on the
 * last intent tells which SDK action ran.
 */
package org.cocos2dx.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import appserver.AppServer;

import com.galsatec.game.zuobudao.R;
import com.galsatec.game.zuobudao.Zuobudao;
import com.qihoopay.insdk.matrix.Matrix;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.qihoo.PluginQihoo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 4: 360 login, switch account and quit. */
@RunWith(RobolectricTestRunner.class)
public class Plugin360Test {

	private Zuobudao game;

	@Before
	public void setUp() throws Exception {
		AppServer.start();
		game = Game.launch();
		Plugin360.chargeInfo = new ChargeInfo();
		Plugin360.init();
	}

	/**
	 * Restores Matrix's quit pick and restarts the server, since one test stops it and both are
	 * shared static state.
	 */
	@After
	public void tearDown() throws Exception {
		Matrix.setQuitChoice(2);
		AppServer.start();
	}

	@Test
	public void loginAnswersLuaOnceTheServerGaveTokenAndUser() throws Exception {
		Plugin360.doLogin(101);
		// Lua gets exactly one answer; function code 1 is login in Matrix.
		assertEquals(List.of("-1,null,0"), Game.lua(101));
		assertEquals(1, Matrix.getLastIntent().getIntExtra("function_code", 0));
	}

	@Test
	public void switchAccountLogsInThroughItsOwnFunctionCode() throws Exception {
		Plugin360.doSwitchAccount(102);
		assertEquals(List.of("-1,null,0"), Game.lua(102));
		// Switching uses code 14 instead of 1 but gives Lua the same answer.
		assertEquals(14, Matrix.getLastIntent().getIntExtra("function_code", 0));
	}

	@Test
	public void quitGameAnswersLuaAndEndsTheProcessWhileBackOnlyToastsItsLabel() throws Exception {
		// The game is registered as the top running task before quitting.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = game.getComponentName();
		shadowOf(game.getSystemService(ActivityManager.class)).setTasks(List.of(top));
		Plugin360.doQuit(103);
		// Advancing the main looper two seconds runs any work posted with a delay up to then,
		// before the checks.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(List.of("-1,null,0"), Game.lua(103));
		assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Pick 0 only toasts its label and answers no Lua.
		Matrix.setQuitChoice(0);
		Plugin360.doQuit(104);
		shadowOf(getMainLooper()).idle();
		assertEquals("返回游戏", ShadowToast.getTextOfLatestToast());
		assertTrue(Cocos2dxLuaJavaBridge.received(104).isEmpty());
	}

	@Test
	public void loginDataWithAnErrorToastsAndRequestsNoToken() {
		// Feeding an error answer straight to the login callback gives two toasts and no progress
		// dialog, so no token request starts.
		new PluginQihoo().mLoginCallback.onFinished("{\"errno\":-1,\"errmsg\":\"cancelled\"}");
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(game.getString(R.string.data_format_error)));
		assertTrue(ShadowToast.showedToast(game.getString(R.string.get_code_fail)));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void loginWithTheServerDownToastsAndAnswersLuaNothing() throws Exception {
		AppServer.stop();
		// With the server stopped the token request fails, SdkHttpTask hands null to
		// TokenInfoTask, and login ends with the get_token_fail toast and no Lua answer.
		Plugin360.doLogin(105);
		String tokenFail = game.getString(R.string.get_token_fail);
		assertTrue(Game.runUntil(() -> tokenFail.equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Cocos2dxLuaJavaBridge.received(105).isEmpty());
	}
}
