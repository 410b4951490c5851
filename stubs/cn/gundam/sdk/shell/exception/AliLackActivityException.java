// Stand-in for the UC game SDK's AliLackActivityException (not available here): thrown when no activity is given.
package cn.gundam.sdk.shell.exception;

/** Thrown by UCGameSdk calls made without an activity. */
public class AliLackActivityException extends Exception {
}
