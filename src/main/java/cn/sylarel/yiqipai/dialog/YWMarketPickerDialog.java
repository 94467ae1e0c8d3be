/*
 * Bottom-sheet picker for one level of a three-level shop location: market, floor within that
 * market, or industry within that floor. newInstance packs the picker type and the current
 * PublishRequest into the arguments. onCreate unpacks them and parses the local markets.json into
 * marketList. bindView then filters that tree by the request's existing market and floor to fill
 * the list. Tapping an item dismisses the dialog and, when the choice differs from the request,
 * reports the full market, floor and industry triple to OnSelectedChangeListener.
 */
package cn.sylarel.yiqipai.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.utils.StringUtils;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.YWMarketPickerAdapter;
import cn.sylarel.yiqipai.model.request.PublishRequest;
import cn.sylarel.yiqipai.model.result.PickerFloor;
import cn.sylarel.yiqipai.model.result.PickerMarket;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class YWMarketPickerDialog extends BaseBottomDialog {

    /**
     * Picker levels; any other value in the arguments shows a list with no title and no rows.
     */
    public static final int TYPE_MARKET = 1001;
    public static final int TYPE_FLOOR = 1002;
    public static final int TYPE_INDUSTRY = 1003;

    public static final String KEY_TYPE = "type";
    public static final String KEY_REQUEST = "request";

    /**
     * Receives the complete selection after a change; a level that has to be chosen again is
     * passed as an empty string.
     */
    public interface OnSelectedChangeListener {
        // submarket：市场，floor：楼层，subindustry：细分行业
        void onSelectedChange(String submarket, String floor, String subindustry);
    }

    private TextView tvDialogTitle;
    private ImageView ivDialogClose;
    private RecyclerView rvDialogData;
    private YWMarketPickerAdapter adapter;
    /**
     * Stays null until setOnSelectedChangeListener is called; taps then still dismiss the dialog
     * but report nothing.
     */
    private OnSelectedChangeListener onSelectedChangeListener = null;
    /**
     * Whole market tree from markets.json, each market holding its floors and each floor its
     * industry names; filled in onCreate and only read afterwards.
     */
    private List<PickerMarket> marketList;
    private int type = 0;
    /**
     * Selection the dialog starts from: it decides which floors or industries are listed and is
     * compared with the tapped item to detect a change.
     */
    private PublishRequest request = null;

    /**
     * Type and request go into the arguments Bundle rather than fields, so the framework keeps
     * them when it recreates the fragment; onCreate reads them back.
     */
    public static YWMarketPickerDialog newInstance(int type, PublishRequest request) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_REQUEST, request);
        bundle.putInt(KEY_TYPE, type);

        YWMarketPickerDialog dialog = new YWMarketPickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_yw_market_picker;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public YWMarketPickerDialog setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        onSelectedChangeListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(KEY_TYPE);
            request = (PublishRequest) bundle.getSerializable(KEY_REQUEST);
        }

        // initData reads marketList, so the tree has to be loaded before the views are bound.
        initPickerMarketsData();
    }

    private void initPickerMarketsData() {
        String json = StringUtils.readJsonStrAtLocal(requireContext(), "markets.json");
        marketList = GsonUtils.getGson().fromJson(json, new TypeToken<List<PickerMarket>>() {}.getType());
    }

    /**
     * Looks up a market by exact area name and returns its floors; a null or unknown name gives an
     * empty list, so the picker shows no rows.
     */
    private List<PickerFloor> getFloorList(String marketName) {
        if (marketName == null) {
            return new ArrayList<>();
        }
        for (PickerMarket market : marketList) {
            if (market.getArea().equals(marketName)) {
                return market.getFloors();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Matches the market by area, then the floor by name. For example, market "A" with floor "2F"
     * returns that floor's industries, while a null name or no match at either level returns an
     * empty list.
     */
    private List<String> getIndustryList(String marketName, String floorName) {
        if (marketName == null || floorName == null) {
            return new ArrayList<>();
        }
        for (PickerMarket market : marketList) {
            if (market.getArea().equals(marketName)) {
                for (PickerFloor floor : market.getFloors()) {
                    if (floor.getFloorName().equals(floorName)) {
                        return floor.getIndustries();
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void bindView(View v) {
        tvDialogTitle = (TextView) v.findViewById(R.id.tv_dialog_title);
        ivDialogClose = (ImageView) v.findViewById(R.id.iv_dialog_close);
        rvDialogData = (RecyclerView) v.findViewById(R.id.rv_dialog_data);

        initData();

        addListeners();
    }

    /**
     * Chooses title and rows from type: the market picker lists all of marketList, the floor
     * picker uses the request's submarket, and the industry picker uses its submarket and floor.
     * Without a request, those last two show nothing.
     */
    private void initData() {
        // 最终要显示的列表数据。
        List<?> list = new ArrayList<>();

        // 根据不同的弹窗类型分别初始化不同的数据
        if (type == TYPE_MARKET) {
            tvDialogTitle.setText("请选择商铺所在市场");
            adapter = new YWMarketPickerAdapter<>(getContext());

            list = marketList;
        } else if (type == TYPE_FLOOR) {
            tvDialogTitle.setText("请选择商铺所在楼层");
            adapter = new YWMarketPickerAdapter<>(getContext());

            if (request != null) {
                list = getFloorList(request.getSubmarket());
            }
        } else if (type == TYPE_INDUSTRY) {
            tvDialogTitle.setText("请选择商铺所属行业");
            adapter = new YWMarketPickerAdapter<>(getContext());

            if (request != null) {
                list = getIndustryList(request.getSubmarket(), request.getFloor());
            }
        } else {
            adapter = new YWMarketPickerAdapter<>(getContext());
        }

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvDialogData.setLayoutManager(llm);
        rvDialogData.setAdapter(adapter);
        adapter.addAll(list);
    }

    /**
     * Each tap closes the dialog first, then notifies only when the pick differs from the
     * request's value at that level.
     */
    private void addListeners() {
        adapter.setOnItemSelectedListener(header -> {

            // 关闭对话框
            dismiss();

            // A null item closes the dialog without reporting.
            if (header == null) {
                return;
            }

            // 根据当前的选择，回调监听器，促使界面响应
            if (type == TYPE_MARKET) {
                // A new market resets floor and industry to "", since both depend on the market;
                // picking the current market again reports nothing.
                if (!header.equals(request.getSubmarket())) {
                    if (onSelectedChangeListener != null) {
                        onSelectedChangeListener.onSelectedChange(
                                header,
                                "",
                                "");
                    }
                }
            } else if (type == TYPE_FLOOR) {
                // A new floor keeps the request's market and clears the industry.
                if (!header.equals(request.getFloor())) {
                    if (onSelectedChangeListener != null) {
                        onSelectedChangeListener.onSelectedChange(
                                request.getSubmarket(),
                                header,
                                "");
                    }
                }
            } else if (type == TYPE_INDUSTRY) {
                // A new industry keeps both market and floor from the request.
                if (!header.equals(request.getSubindustry())) {
                    if (onSelectedChangeListener != null) {
                        onSelectedChangeListener.onSelectedChange(
                                request.getSubmarket(),
                                request.getFloor(),
                                header
                        );
                    }
                }
            }
        });

        // The close icon dismisses without calling the listener.
        ivDialogClose.setOnClickListener(v -> dismiss());
    }
}
