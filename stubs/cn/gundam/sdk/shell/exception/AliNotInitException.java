// Stand-in for the UC game SDK's AliNotInitException (not available here): declared by calls that need init first.
package cn.gundam.sdk.shell.exception;

/** Declared by UCGameSdk calls that need the SDK initialised. */
public class AliNotInitException extends Exception {
}
