package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for cocos2d-x's Lua-Java bridge, with no Lua behind it: each call to a Lua function is
 * printed as "lua <id> <- <text>" and kept for the start and the tests to read. A released
 * function gets nothing more.
 */
public class Cocos2dxLuaJavaBridge {

	private static final Map<Integer, List<String>> received = new HashMap<>();
	private static final Set<Integer> released = new HashSet<>();

	/**
	 * Returns void here, unlike cocos2d-x, where this native call returns an int.
	 */
	public static synchronized void callLuaFunctionWithString(int luaFunctionId, String value) {
		if (released.contains(luaFunctionId)) {
			return;
		}
		System.out.println("lua " + luaFunctionId + " <- " + value);
		received.computeIfAbsent(luaFunctionId, id -> new ArrayList<>()).add(value);
	}

	public static synchronized void releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
	}

	/** what the Lua function got so far, oldest first */
	public static synchronized List<String> received(int luaFunctionId) {
		return new ArrayList<>(received.getOrDefault(luaFunctionId, new ArrayList<>()));
	}
}
