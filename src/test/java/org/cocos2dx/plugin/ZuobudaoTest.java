/*
 * Checks that launching the activity under Robolectric makes it both Zuobudao.activity and
 * Constants.mContext, the references the plugins reach the game through.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertSame;

import com.galsatec.game.zuobudao.Zuobudao;

import org.cocos2dx.plugin.utils.Constants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZuobudaoTest {

	@Test
	public void launchMakesTheActivityTheOneThePluginsUse() {
		Zuobudao game = Game.launch();
		assertSame(game, Zuobudao.activity);
		assertSame(game, Constants.mContext);
	}
}
