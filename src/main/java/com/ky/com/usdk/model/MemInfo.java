/*
 * Parses player_id, is_reg and token from a login answer with optString, so a missing key becomes
 * an empty string. agent and channel_id start null and are set separately. The static info field
 * holds the player that other code treats as current, for example when HttpUtil.body adds
 * player_id.
 */
package com.ky.com.usdk.model;

import org.json.JSONObject;

/**
 * The logged-in player as the server's login answer describes it; info holds the current one.
 */
public class MemInfo {

	public static MemInfo info;

	private String player_id;
	private String is_reg;
	private String token;
	private String agent;
	private String channel_id;

	public MemInfo(JSONObject data) {
		player_id = data.optString("player_id");
		is_reg = data.optString("is_reg");
		token = data.optString("token");
	}

	public String getPlayer_id() {
		return player_id;
	}

	public String getIs_reg() {
		return is_reg;
	}


	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	@Override
	public String toString() {
		return "MemInfo{player_id=" + player_id + ", is_reg=" + is_reg + ", token=" + token + ", agent=" + agent
				+ ", channel_id=" + channel_id + "}";
	}
}
