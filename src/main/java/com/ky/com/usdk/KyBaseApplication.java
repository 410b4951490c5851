package com.ky.com.usdk;

import android.app.Application;

/**
 * Base Application of the SDK; UsdkApplication extends it.
 */
public class KyBaseApplication extends Application {
}
