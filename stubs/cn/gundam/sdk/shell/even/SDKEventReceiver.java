// Stand-in for the UC game SDK's SDKEventReceiver (not available here): base class of the event receivers.
package cn.gundam.sdk.shell.even;

/** Base of the receivers whose @Subscribe methods get UCGameSdk events. */
public abstract class SDKEventReceiver {
}
