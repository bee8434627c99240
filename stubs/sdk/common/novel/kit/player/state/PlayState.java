// Stand-in for the outside novel SDK sdk.common.novel.kit (not served by any registry).
package sdk.common.novel.kit.player.state;

public enum PlayState {
    PLAYING, PAUSE_PLAYING
}
