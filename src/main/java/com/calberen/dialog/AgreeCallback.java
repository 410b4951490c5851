/*
 * One-method listener; whoever holds it calls clickOK to pass the agreement on.
 */
package com.calberen.dialog;

/**
 * Called when the user agrees to the privacy dialog.
 */
public interface AgreeCallback {
	void clickOK();
}
