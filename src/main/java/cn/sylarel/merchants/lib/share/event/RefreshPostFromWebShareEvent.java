/*
 * Immutable event carrying the index of the platform tapped in a web-started share.
 */
package cn.sylarel.merchants.lib.share.event;

/**
 * H5 发起的分享中点击了某个平台，position 为平台在列表中的位置
 */
public class RefreshPostFromWebShareEvent {

    private final int position;

    public RefreshPostFromWebShareEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
