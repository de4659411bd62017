package org.cocos2dx.plugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.galsatec.game.zuobudao.Zuobudao;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;

/** Launches the game as Android does and runs its main looper until a job is done. */
final class Game {

	static Zuobudao launch() {
		// setup runs create, start and resume, so onCreate has set the shared statics.
		return Robolectric.buildActivity(Zuobudao.class).setup().get();
	}

	/** Runs the main looper until done holds, for at most ten seconds; false if it never did. */
	static boolean runUntil(BooleanSupplier done) throws InterruptedException {
		// Real time, not looper time: the sleep lets background requests finish between idles.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** What Lua function luaId got once it got something, or nothing after ten seconds. */
	static List<String> lua(int luaId) throws InterruptedException {
		// The timeout is ignored here; after ten seconds without an answer, the caller gets an
		// empty list.
		runUntil(() -> !Cocos2dxLuaJavaBridge.received(luaId).isEmpty());
		return Cocos2dxLuaJavaBridge.received(luaId);
	}
}
