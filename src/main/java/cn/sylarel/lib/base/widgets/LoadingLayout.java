package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sylarel.lib.base.R;

/**
 * Covers the content with a loading, error or empty page, or shows it. The content is whatever
 * the layout puts inside this view, or, when it has no children, whatever lies under it: in the
 * content state this view shows nothing of its own. A tap on the error page calls the retry
 * listener.
 */
public class LoadingLayout extends FrameLayout {

    private View mLoadingView;
    private View mErrorView;
    private TextView mEmptyView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_loading_layout, this, true);
        mLoadingView = findViewById(R.id.loading_layout_loading);
        mErrorView = findViewById(R.id.loading_layout_error);
        mEmptyView = findViewById(R.id.loading_layout_empty);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children from the layout file come after the state pages; the pages go back on top.
        mLoadingView.bringToFront();
        mErrorView.bringToFront();
        mEmptyView.bringToFront();
        showContent();
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showContent() {
        show(null);
    }

    /**
     * The pages are opaque and take the touches, so the content under them cannot be used.
     */
    private void show(View stateView) {
        mLoadingView.setVisibility(stateView == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(stateView == mErrorView ? VISIBLE : GONE);
        mEmptyView.setVisibility(stateView == mEmptyView ? VISIBLE : GONE);
    }

    public void setRetryListener(OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }

    public void setEmptyText(String text) {
        mEmptyView.setText(text);
    }
}
