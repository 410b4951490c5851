/*
 * Mutable holder for the player id that crash reports send as uid; null until set.
 */
package com.ky.com.usdk.crash;

/**
 * What the crash handler knows about the current player.
 */
public class CrashInfo {
	private String player_id;

	public String getPlayer_id() {
		return player_id;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}
}
