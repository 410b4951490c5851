/*
 * A static map shared across the ad code; it is empty, never null, until something fills it.
 */
package com.pelrevan.adsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared ad settings: the asset config usdk/usdk_ad_config.properties once loaded.
 */
public class Constants {
    public static Map<String, String> adConfigMap = new HashMap<>();
}
