/*
 * Drives the feedback and character-name dialogs under Robolectric: each test opens a dialog for
 * its own Lua id, types into the text box, clicks a button, and checks the toast and what
 * Cocos2dxLuaJavaBridge recorded for that id. A dialog still showing after a click means the input
 * was refused, while an accepted input closes it and reaches Lua.
 */
package org.cocos2dx.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.galsatec.game.zuobudao.R;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the feedback and character-name dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Before
	public void setUp() {
		// The plugins reach the game through the launched activity, so each test needs one.
		Game.launch();
	}

	/**
	 * Runs posted main-thread work so the dialog is actually shown, then returns the latest one.
	 */
	private static Dialog shownDialog() {
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Types text into the dialog's box and clicks button; true if the dialog stayed. */
	private static boolean submit(Dialog dialog, String text, int button) {
		((EditText) dialog.findViewById(R.id.edittextarea)).setText(text);
		dialog.findViewById(button).performClick();
		shadowOf(getMainLooper()).idle();
		return dialog.isShowing();
	}

	@Test
	public void feedbackSendsOneToTwoHundredCharactersToLua() throws Exception {
		PluginFeedback.init();
		PluginFeedback.startNewActivity(301);
		Dialog dialog = shownDialog();

		// Empty and 201-character feedback are both refused with a toast and nothing reaches Lua;
		// 200 characters is the longest accepted.
		assertTrue(submit(dialog, "", R.id.qizou_btn));
		assertEquals("请输入您的意见或建议！", ShadowToast.getTextOfLatestToast());
		assertTrue(submit(dialog, "a".repeat(201), R.id.qizou_btn));
		assertEquals("意见或建议限制内容请多于200！", ShadowToast.getTextOfLatestToast());
		assertTrue(Cocos2dxLuaJavaBridge.received(301).isEmpty());

		assertFalse(submit(dialog, "a".repeat(200), R.id.qizou_btn));
		assertEquals(List.of("a".repeat(200)), Game.lua(301));
		// After sending, the box is emptied.
		assertEquals("", ((EditText) dialog.findViewById(R.id.edittextarea)).getText().toString());
	}

	@Test
	public void feedbackCloseSendsNothing() {
		PluginFeedback.init();
		PluginFeedback.startNewActivity(302);
		// The close button dismisses the dialog without sending.
		assertFalse(submit(shownDialog(), "好玩", R.id.tuichao_btn));
		assertTrue(Cocos2dxLuaJavaBridge.received(302).isEmpty());
	}

	@Test
	public void nameOfOneToSevenCharactersGoesToLua() throws Exception {
		PublicMethod.setCharacterName(303);
		Dialog dialog = shownDialog();

		assertTrue(submit(dialog, "", R.id.sureBtn));
		assertEquals("请输入您的姓名！", ShadowToast.getTextOfLatestToast());
		// Eight characters are refused; seven, the most allowed, go through.
		assertTrue(submit(dialog, "十二三四五六七八", R.id.sureBtn));
		assertEquals("姓名最多为7个中文", ShadowToast.getTextOfLatestToast());

		assertFalse(submit(dialog, "十二三四五六七", R.id.sureBtn));
		assertEquals(List.of("十二三四五六七"), Game.lua(303));
	}

	@Test
	public void nameCancelSendsNothing() {
		PublicMethod.setCharacterName(304);
		// The cancel button closes the dialog with the typed name unsent.
		assertFalse(submit(shownDialog(), "张三", R.id.cancelBtn));
		assertTrue(Cocos2dxLuaJavaBridge.received(304).isEmpty());
	}
}
