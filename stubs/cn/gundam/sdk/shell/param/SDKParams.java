// Stand-in for the UC game SDK's SDKParams (not available here): named parameters of an SDK call.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Named parameters passed to UCGameSdk calls. */
public class SDKParams extends HashMap<String, Object> {
}
