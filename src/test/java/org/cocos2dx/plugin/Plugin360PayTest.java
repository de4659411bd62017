/*
 * Tests the 360 payment paths against Matrix, which answers a pay intent as unpaid unless a test
 * calls setPaid(true). Each test starts from a fresh login whose Lua answer has already arrived,
 * so pay requests carry a token and user id.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import appserver.AppServer;

import com.qihoopay.insdk.matrix.Matrix;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 6: paying an amount and a product after a 360 login. */
@RunWith(RobolectricTestRunner.class)
public class Plugin360PayTest {

	/** each login answers its own Lua function, since a released one gets nothing more */
	private static int loginLuaId = 2000;

	/**
	 * Starts the app server if it is not running, resets ChargeInfo, and waits for the single
	 * login answer before any test pays.
	 */
	@Before
	public void logIn() throws Exception {
		AppServer.start();
		Game.launch();
		Plugin360.chargeInfo = new ChargeInfo();
		Plugin360.init();
		Plugin360.doLogin(++loginLuaId);
		assertEquals(1, Game.lua(loginLuaId).size());
	}

	/**
	 * paid is static in Matrix and would otherwise carry into the next test.
	 */
	@After
	public void tearDown() {
		Matrix.setPaid(false);
	}

	@Test
	public void unpaidAmountAnswersZeroAndTheIntentCarriesTheLogin() throws Exception {
		Plugin360.PaidMoney("6", "60", "60元宝", "player-1", 201);
		assertEquals(List.of("0,60,0"), Game.lua(201));

		Intent pay = Matrix.getLastIntent();
		assertEquals(2, pay.getIntExtra("function_code", 0));
		assertEquals("6", pay.getStringExtra("amount"));
		assertNotNull(pay.getStringExtra("access_token"));
		String userId = pay.getStringExtra("qihoo_user_id");
		assertNotNull(userId);
		// The order id begins with the 360 user id and adds more after it.
		assertTrue(pay.getStringExtra("app_order_id").length() > userId.length());
		assertTrue(pay.getStringExtra("app_order_id").startsWith(userId));
	}

	@Test
	public void paidAmountAnswersTheMoney() throws Exception {
		Matrix.setPaid(true);
		Plugin360.PaidMoney("6", "60", "60元宝", "player-1", 202);
		assertEquals(List.of("6,60,0"), Game.lua(202));
	}

	@Test
	public void productPaysTheAmountThatChargeInfoHolds() throws Exception {
		Matrix.setPaid(true);
		Plugin360.PaidMoney("6", "60", "60元宝", "player-1", 203);
		Game.lua(203);
		// Although doPay names 30, the amount paid and reported stays the 6 that ChargeInfo holds
		// from the earlier PaidMoney.
		Plugin360.doPay("礼包", "gift", "30", "player-1", 204, true);
		assertEquals(List.of("6,60,0"), Game.lua(204));
		assertEquals("6", Matrix.getLastIntent().getStringExtra("amount"));
	}
}
