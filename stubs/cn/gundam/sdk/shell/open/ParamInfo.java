// Stand-in for the UC game SDK's ParamInfo (not available here): the game id and orientation given to initSdk.
package cn.gundam.sdk.shell.open;

/** Game parameters for UCGameSdk.initSdk. */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
