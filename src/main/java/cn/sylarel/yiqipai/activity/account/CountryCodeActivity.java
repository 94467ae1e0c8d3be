/*
 * Shows a searchable, alphabetised list of countries and returns the chosen country code to the
 * screen that opened it. doAction asks the presenter for the list. getSuccess sorts the list with
 * PinyinComparator and builds the adapter. The side letter bar jumps to a section, and the filter
 * box rebuilds the shown list from the full one. Picking a row saves the code in AccountManager
 * and returns it as a "code" extra.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.request.MyRequest;
import cn.sylarel.lib.base.widgets.ClearEditText;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.SortAdapter;
import cn.sylarel.yiqipai.model.result.SortModel;
import cn.sylarel.yiqipai.presenter.InternationalContract;
import cn.sylarel.yiqipai.presenter.InternationalPresenter;
import cn.sylarel.yiqipai.utils.CharacterParser;
import cn.sylarel.yiqipai.utils.PinyinComparator;
import cn.sylarel.yiqipai.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国际列表
 */
public class CountryCodeActivity extends BaseActivity<InternationalPresenter> implements InternationalContract.View, View.OnClickListener {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;

    private CharacterParser characterParser;
    /**
     * Null until getSuccess delivers data. It is assigned in the same call that creates the
     * adapter, so when it is not null the adapter exists.
     */
    private List<SortModel> SourceDateList;

    private PinyinComparator pinyinComparator;
    MyRequest mRequest = new MyRequest();

    @Override
    protected InternationalPresenter initPresenter() {
        return new InternationalPresenter();
    }

    @Override
    protected void getExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void assignViews() {
        initView();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void doAction() {
        // The list arrives asynchronously through getSuccess or getFailed.
        mPresenter.getNationalData(mRequest);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_listview_sort_main;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 初始化布局
     */
    public void initView() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The sidebar is handed this TextView to show the letter being touched.
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (!TextUtils.isEmpty(s)) {
                    // The adapter is null until data arrives, and -1 means no entry starts with
                    // that letter, so the list does not move in either case.
                    if (adapter != null) {
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                    }
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("code", ((SortModel) adapter.getItem(position)).getCode());
                // Saving the code here is what makes the callers' requests use it, since they read
                // AccountManager and not their labels.
                AccountManager.getInstance().saveInternationalCode(((SortModel) adapter.getItem(position)).getCode());
                // Result code 105 equals the callers' request code; they check only the request
                // code and the extra.
                setResult(105, intent);
                finish();
            }
        });


        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] strings) {
        // Builds one model per input string, in input order, with only the name set.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < strings.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(strings[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(strings[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // Typing before the list has loaded does nothing.
        if (SourceDateList == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty query reuses the full list itself, so the sort below reorders the source in
            // place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches if its name contains the query or its pinyin starts with it. For
                // example, "chi" keeps a name containing "chi" and any name whose pinyin begins
                // with "chi".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void getSuccess(List<SortModel> result) {
        // Assigned before the null check, so a null result leaves both the list and the adapter
        // unset, and filterData keeps returning early.
        SourceDateList = result;
        if (SourceDateList == null) {
            return;
        }
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        // The adapter wraps the same list object kept in SourceDateList.
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        sortListView.deferNotifyDataSetChanged();
    }

    @Override
    public void getFailed(String errorMsg) {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Returns no data, and callers skip results with null data, so backing out leaves their
        // country label unchanged.
        setResult(105, null);
    }
}
