/*
 * Public fields for the game's server and role; toJson renames them to snake_case keys such as
 * server_id and role_level.
 */
package com.ky.com.usdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's current role, sent with the reports.
 */
public class RoleParams {

	public String serverId;
	public String serverName;
	public String roleId;
	public String roleName;
	public String roleLevel;

	public RoleParams(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// A null field is left out of the JSON, because JSONObject.put with a null value
			// removes the key.
			json.put("server_id", serverId);
			json.put("server_name", serverName);
			json.put("role_id", roleId);
			json.put("role_name", roleName);
			json.put("role_level", roleLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
