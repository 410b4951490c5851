/*
 * Extends the support-library FileProvider without changes; InstallUtil calls its getUriForFile to
 * build content URIs.
 */
package com.ixroro.installlibrary;

import android.support.v4.content.FileProvider;

public class InstallFileProvider extends FileProvider {

}
