// Stand-in for the UC game SDK's UCOrientation (not available here): the screen orientation of the game.
package cn.gundam.sdk.shell.open;

/** Screen orientation of the game. */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
