/*
 * Drives paging and title fading for a YiQiPaiSubleaseFragment's list. onScrolled sets the
 * fragment's shared mLastItemVisible flag when the last visible row is within four of the end and
 * the items do not all fit on screen. onScrollStateChanged uses that flag to fetch the next page
 * once the list can no longer scroll down.
 */
package cn.sylarel.yiqipai.fragment;

import androidx.recyclerview.widget.RecyclerView;

class SubleaseScrollListener extends RecyclerView.OnScrollListener {

    final YiQiPaiSubleaseFragment fragment;

    SubleaseScrollListener(YiQiPaiSubleaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 滚动到底部时加载更多
        if (fragment.mLastItemVisible && !recyclerView.canScrollVertically(1)) {
            // The flag is cleared before the request, so later state changes do not fetch again
            // until onScrolled sets it once more.
            fragment.mLastItemVisible = false;
            fragment.requestData(false);
        }
        // 控制 title 随着滑动而变化透明度
        int top = recyclerView.computeVerticalScrollOffset();
        // Offsets from 0 to 320 fade in linearly, so an offset of 160 gives alpha 160/320 = 0.5.
        if (top >= 320) {
            fragment.tv_title.setAlpha(1);
        } else {
            fragment.tv_title.setAlpha((float) top / 320);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.mLastItemVisible = (fragment.layoutManager.getChildCount() > 0
                && fragment.layoutManager.findLastVisibleItemPosition() >= fragment.layoutManager.getItemCount() - 4
                && fragment.layoutManager.getItemCount() > (fragment.layoutManager.getChildCount()));
    }
}
