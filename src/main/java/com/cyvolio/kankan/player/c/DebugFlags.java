/*
 * A single process-wide mutable switch for debug behavior, off by default.
 */
package com.cyvolio.kankan.player.c;

public class DebugFlags {
	public static boolean enabled = false;
}
