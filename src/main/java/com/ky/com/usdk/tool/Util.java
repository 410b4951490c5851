/*
 * A static map that stays null until assigned, so readers must allow for null.
 */
package com.ky.com.usdk.tool;

import java.util.Map;

/**
 * Shared SDK state: channelConfigMap holds usdk/usdk_agent_config.properties, loaded by UsdkApplication.
 */
public class Util {

	public static Map<String, String> channelConfigMap;
}
