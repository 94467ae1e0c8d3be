/*
 * Shows a bottom dialog listing pinned services fetched from the server, passing the currently
 * selected value to the adapter. bindView first builds the adapter and starts the request, whose
 * results are appended to the adapter, then wires the listeners that depend on that adapter.
 * Picking an item dismisses the dialog and, for a non-null item with a listener set, reports the
 * item; the close icon only dismisses. The request's subscription is cancelled when the view is
 * destroyed.
 */
package cn.sylarel.yiqipai.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.PinnedServiceAdapter;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.PinnedServiceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class PinnedServiceDialog extends BaseBottomDialog {

    public static final String KEY_SELECTED = "selected";

    private RecyclerView rvDialogData;
    private ImageView ivDialogClose;
    private PinnedServiceAdapter adapter;
    private PinnedServiceDialog.OnSelectedChangeListener onSelectedChangeListener = null;

    /**
     * Value handed to the adapter to mark the current choice; it is an empty string when no
     * argument was supplied.
     */
    private String selected = "";
    private List<PinnedServiceResponse> serviceList = new ArrayList<>();
    private CompositeSubscription mSubscriptions;

    public static PinnedServiceDialog newInstance(String selected) {

        Bundle args = new Bundle();
        args.putString(KEY_SELECTED, selected);
        PinnedServiceDialog fragment = new PinnedServiceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public PinnedServiceDialog setOnSelectedChangeListener(PinnedServiceDialog.OnSelectedChangeListener onSelectedChangeListener) {
        this.onSelectedChangeListener = onSelectedChangeListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to "" rather than null.
            selected = arguments.getString(KEY_SELECTED, "");
        }
    }

    @Override
    public void bindView(View v) {
        ivDialogClose = v.findViewById(R.id.iv_dialog_close);
        rvDialogData = v.findViewById(R.id.rv_dialog_data);
        // initData must run first, because addListeners sets a listener on the adapter that
        // initData creates.
        initData();
        addListeners();
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending request so its onNext cannot add items after the view is torn down;
        // mSubscriptions is null when bindView never ran.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pinned_service;
    }

    private void initData() {
        adapter = new PinnedServiceAdapter(getContext(), selected);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvDialogData.setLayoutManager(linearLayoutManager);
        rvDialogData.setAdapter(adapter);
        // The request carries only the method name, with an empty parameter map.
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.auction.sublease.serverList", new HashMap<>());
        mSubscriptions = new CompositeSubscription();
        // The subscription goes into mSubscriptions so onDestroyView can cancel it.
        mSubscriptions.add(HttpClientManager.getInstance().getApiService(ApiService.class)
                .getPinnedServiceList(paramsMap)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.<List<PinnedServiceResponse>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<PinnedServiceResponse>>() {
                    @Override
                    public void onNext(List<PinnedServiceResponse> response) {
                        // Items are appended, so the list starts empty and fills when the response
                        // arrives.
                        if (response != null) {
                            adapter.addAll(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to BaseSubscriber's handling, and nothing is added to
                        // the list.
                        super.onError(e);
                    }
                }));
    }

    private void addListeners() {
        adapter.setOnItemSelectedListener(item -> {
            // Dismissal happens before the null check, so even a null selection closes the dialog.
            dismiss();
            if (item == null) {
                return;
            }
            if (onSelectedChangeListener != null) {
                onSelectedChangeListener.onSelectedChange(item);
            }
        });
        ivDialogClose.setOnClickListener(view -> dismiss());
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(PinnedServiceResponse selected);
    }
}
