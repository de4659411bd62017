package org.cocos2dx.plugin;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (mvn -B test -Dtest=ZuobudaoStart): the app server stand-in, the game's activity,
 * then what the game's Lua does first, a 360 login, and what Lua got.
 */
@RunWith(RobolectricTestRunner.class)
public class ZuobudaoStart {

	@Test
	public void start() throws Exception {
		AppServer.start();
		Game.launch();
		Plugin360.init();
		Plugin360.doLogin(1);
		// An empty list means the login gave Lua no answer within ten seconds.
		System.out.println("Lua function 1 got " + Game.lua(1));
	}
}
