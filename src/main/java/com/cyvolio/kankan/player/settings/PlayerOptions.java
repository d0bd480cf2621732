/*
 * Holds one public mutable flag, which stays false until a caller sets it.
 */
package com.cyvolio.kankan.player.settings;

public class PlayerOptions {

	public boolean enabled;
}
