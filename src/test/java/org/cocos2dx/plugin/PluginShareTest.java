/*
 * Tests sharing: with an app that takes a plain-text ACTION_SEND, Lua gets "true" and a chooser
 * wrapping the text is started; with none, Lua gets "false".
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.galsatec.game.zuobudao.Zuobudao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: share through the platform's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class PluginShareTest {

	@Test
	public void shareHandsTheParamsToTheShareSheetAndAnswersTrue() throws Exception {
		Zuobudao game = Game.launch();
		// Robolectric's package manager resolves nothing by default, so this entry gives the share
		// a target.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo messenger = new ResolveInfo();
		messenger.activityInfo = new ActivityInfo();
		messenger.activityInfo.packageName = "com.example.messenger";
		messenger.activityInfo.name = "com.example.messenger.ShareActivity";
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(send, messenger);

		PluginShare.initPlugin();
		PluginShare.share("一起来玩吧", 401);
		assertEquals(List.of("true"), Game.lua(401));
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text travels in the chooser's EXTRA_INTENT, not on the chooser itself.
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("一起来玩吧", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareWithNoAppToTakeItAnswersFalse() throws Exception {
		// No resolve info is registered, so nothing can take the share.
		Game.launch();
		PluginShare.initPlugin();
		PluginShare.share("一起来玩吧", 402);
		assertEquals(List.of("false"), Game.lua(402));
	}
}
