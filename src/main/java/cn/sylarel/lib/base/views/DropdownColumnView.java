/*
 * Keeps three flat lists of entries plus their chosen ids. The setters only store values; show()
 * turns the ids into chosen entries and builds one adapter per list. It derives the second and
 * third lists on the fly by matching pid and gpid against the chosen parents. After that, taps
 * arrive through ItemAdapter in onFirstPicked, onSecondPicked or onThirdPicked. Each handler
 * updates the chosen entries, refills the lists below and sets the button text. It closes the
 * panel through DropdownUtils.hide() when the choice is complete, then tells the SingleRow or
 * ThreeRow listener.
 */
package cn.sylarel.lib.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.R;
import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.concat.DropdownI;
import cn.sylarel.lib.base.pojo.DropdownItemObject;
import cn.sylarel.lib.base.utils.DropdownUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel a DropdownButton opens (through DropdownUtils). It is set up by chaining: the
 * listener, the lists, the button, then show(), which fills the lists and puts the current choice
 * on the button; the panel itself stays closed.
 * <p>
 * One list with a SingleRow listener: a tap picks the entry and closes the panel.
 * Three lists with a ThreeRow listener: the first shows the top level, the second the children
 * (pid) of the picked top entry, the third the children (gpid, pid) of the picked second entry;
 * the panel closes once an entry without children is picked.
 * With a filters adapter: the adapter's rows under the list, and reset and OK buttons; OK closes.
 */
public class DropdownColumnView extends LinearLayout {

    /**
     * Reports a tap on item itemIndex of group groupIndex of the filters adapter.
     */
    public interface FiltersLister {
        void backIndex(int groupIndex, int itemIndex);
    }

    /**
     * Called from the reset and OK buttons that appear with a filters adapter. Reset leaves the
     * panel open; OK closes it right after okButton().
     */
    public interface OptionLayouLister {
        void okButton();

        void resetButton();
    }

    private final RecyclerView mRvFirst;
    private final RecyclerView mRvSecond;
    private final RecyclerView mRvThird;
    private final RecyclerView mRvFilters;
    private final View mLlFilterOption;

    /**
     * While mThreeRow is set, every pick in the first list takes the three-level path, and
     * mSingleRow is never called.
     */
    private DropdownI.SingleRow mSingleRow;
    private DropdownI.ThreeRow mThreeRow;
    private DropdownButton mDropdownButton;
    private RecyclerView.Adapter mFiltersAdapter;
    private OptionLayouLister mOptionLayouLister;

    /**
     * The lists as handed in. The second and third lists hold entries for every parent; they are
     * never shown whole, only filtered through childrenOf.
     */
    private List<DropdownItemObject> mFirstList = new ArrayList<>();
    private List<DropdownItemObject> mSecondList = new ArrayList<>();
    private List<DropdownItemObject> mThirdList = new ArrayList<>();
    /**
     * Ids from the setters. Only show() reads them and picks do not change them, so calling show()
     * again returns to these choices.
     */
    private int mFirstSelectedId;
    private int mSecondSelectedId;
    private int mThirdSelectedId;
    /**
     * The chosen top and second entries that childrenOf filters against; no field keeps the chosen
     * third entry.
     */
    private DropdownItemObject mFirstSelected;
    private DropdownItemObject mSecondSelected;

    /**
     * These are null until show() runs; the second and third adapters are built only when
     * mThreeRow is set.
     */
    private ItemAdapter mFirstAdapter;
    private ItemAdapter mSecondAdapter;
    private ItemAdapter mThirdAdapter;

    public DropdownColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated into this view itself, so the layout's lists and buttons become its children.
        LayoutInflater.from(context).inflate(R.layout.view_dropdown_column, this, true);
        mRvFirst = findViewById(R.id.rv_dropdown_first);
        mRvSecond = findViewById(R.id.rv_dropdown_second);
        mRvThird = findViewById(R.id.rv_dropdown_third);
        mRvFilters = findViewById(R.id.rv_dropdown_filters);
        mLlFilterOption = findViewById(R.id.ll_dropdown_filter_option);
        TextView tvReset = findViewById(R.id.tv_dropdown_reset);
        TextView tvOk = findViewById(R.id.tv_dropdown_ok);
        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptionLayouLister != null) {
                    mOptionLayouLister.resetButton();
                }
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptionLayouLister != null) {
                    mOptionLayouLister.okButton();
                }
                DropdownUtils.hide();
            }
        });
        // Starts hidden; show() fills it but does not make it visible.
        setVisibility(GONE);
    }

    public DropdownColumnView setSingleRow(DropdownI.SingleRow singleRow) {
        mSingleRow = singleRow;
        return this;
    }

    public DropdownColumnView setThreeRow(DropdownI.ThreeRow threeRow) {
        mThreeRow = threeRow;
        return this;
    }

    /**
     * @param selectedId id of the entry chosen at first; an id no entry has means none
     */
    public DropdownColumnView setSingleRowList(List<DropdownItemObject> list, int selectedId) {
        // Stored by reference; nothing is drawn until show().
        mFirstList = list;
        mFirstSelectedId = selectedId;
        return this;
    }

    public DropdownColumnView setSingleRowList(List<DropdownItemObject> list, int selectedId,
                                               RecyclerView.Adapter filtersAdapter, OptionLayouLister lister) {
        // A non-null filters adapter makes show() display the filters list and the reset/OK row.
        mFiltersAdapter = filtersAdapter;
        mOptionLayouLister = lister;
        return setSingleRowList(list, selectedId);
    }

    public DropdownColumnView setDoubleRowList(List<DropdownItemObject> list, int selectedId) {
        // Holds every second-level entry; each belongs to the top entry whose id equals its pid.
        mSecondList = list;
        mSecondSelectedId = selectedId;
        return this;
    }

    public DropdownColumnView setThreeRowList(List<DropdownItemObject> list, int selectedId) {
        // Holds every third-level entry, matched by gpid to a top entry and by pid to a second
        // entry.
        mThirdList = list;
        mThirdSelectedId = selectedId;
        return this;
    }

    /**
     * The button that shows the current choice. Opening and closing on its taps is wired by
     * ViewUtils.
     */
    public DropdownColumnView setButton(DropdownButton button) {
        mDropdownButton = button;
        return this;
    }

    public DropdownButton getDropdownButton() {
        return mDropdownButton;
    }

    public DropdownColumnView show() {
        // The id lookup may find nothing, leaving no top entry chosen. Then no second or third
        // list shows, and the button is left as it is.
        mFirstSelected = find(mFirstList, mFirstSelectedId);
        mFirstAdapter = new ItemAdapter(new OnItemPickListener() {
            @Override
            public void onPick(DropdownItemObject item, int position) {
                onFirstPicked(item, position);
            }
        });
        setUpList(mRvFirst, mFirstAdapter, mFirstList, mFirstSelected);
        mRvFirst.setVisibility(mFirstList.isEmpty() ? GONE : VISIBLE);

        if (mThreeRow != null) {
            mSecondAdapter = new ItemAdapter(new OnItemPickListener() {
                @Override
                public void onPick(DropdownItemObject item, int position) {
                    onSecondPicked(item);
                }
            });
            mThirdAdapter = new ItemAdapter(new OnItemPickListener() {
                @Override
                public void onPick(DropdownItemObject item, int position) {
                    onThirdPicked(item);
                }
            });
            // The second choice is looked up only among the chosen top entry's children, so an id
            // from another branch gives no second choice and an empty third list.
            List<DropdownItemObject> seconds = childrenOf(mFirstSelected);
            mSecondSelected = find(seconds, mSecondSelectedId);
            List<DropdownItemObject> thirds = childrenOf(mFirstSelected, mSecondSelected);
            setUpList(mRvSecond, mSecondAdapter, seconds, mSecondSelected);
            setUpList(mRvThird, mThirdAdapter, thirds, find(thirds, mThirdSelectedId));
            mRvSecond.setVisibility(seconds.isEmpty() ? GONE : VISIBLE);
            mRvThird.setVisibility(thirds.isEmpty() ? GONE : VISIBLE);
        }

        if (mFiltersAdapter != null) {
            // The filters list gets a new layout manager on each show().
            mRvFilters.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvFilters.setAdapter(mFiltersAdapter);
            mRvFilters.setVisibility(VISIBLE);
            mLlFilterOption.setVisibility(VISIBLE);
        }

        // The button shows the deepest choice found: the third, else the second, else the top.
        if (mDropdownButton != null && mFirstSelected != null) {
            DropdownItemObject third = mThreeRow != null
                    ? find(childrenOf(mFirstSelected, mSecondSelected), mThirdSelectedId) : null;
            DropdownItemObject shown = third != null ? third
                    : mSecondSelected != null ? mSecondSelected : mFirstSelected;
            // In three-row mode it is always highlighted. In single mode it is highlighted only
            // when the top choice is not the first entry: choosing id 5 from [all (id 0), A (id
            // 5)] gives index 1 and a highlight.
            mDropdownButton.setText(shown.getText(), mThreeRow != null || mFirstList.indexOf(mFirstSelected) != 0);
        }
        return this;
    }

    private void setUpList(RecyclerView recyclerView, ItemAdapter adapter, List<DropdownItemObject> list,
                           DropdownItemObject selected) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The selection is set before the rows, so the first bind already marks the chosen row.
        adapter.setSelected(selected);
        adapter.replaceAll(list);
    }

    private void onFirstPicked(DropdownItemObject item, int position) {
        mFirstSelected = item;
        mFirstAdapter.setSelected(item);
        // Single-level mode: a pick at position 0 counts as the default and is not highlighted.
        // The panel closes before the listener hears the pick.
        if (mThreeRow == null) {
            setButtonText(item, position != 0);
            DropdownUtils.hide();
            if (mSingleRow != null) {
                mSingleRow.onSingleChanged(item);
            }
            return;
        }
        // A new top entry clears the second choice and empties the third list, so lower choices
        // from the old branch do not stay on screen.
        mSecondSelected = null;
        List<DropdownItemObject> seconds = childrenOf(item);
        mSecondAdapter.setSelected(null);
        mSecondAdapter.replaceAll(seconds);
        mThirdAdapter.replaceAll(null);
        mRvSecond.setVisibility(seconds.isEmpty() ? GONE : VISIBLE);
        mRvThird.setVisibility(GONE);
        // A pick is complete when the entry says it has no children, or when none match in the
        // next list. For example, isChildren true with no entry using its id as pid still
        // completes the pick and closes the panel.
        boolean complete = !item.isChildren || seconds.isEmpty();
        setButtonText(item, true);
        if (complete) {
            DropdownUtils.hide();
        }
        // The listener runs after the panel closes and hears whether the pick is final.
        mThreeRow.onThreeSingleChanged(item, complete);
    }

    private void onSecondPicked(DropdownItemObject item) {
        mSecondSelected = item;
        mSecondAdapter.setSelected(item);
        // Third-level entries must match both the chosen top entry (gpid) and this entry (pid).
        List<DropdownItemObject> thirds = childrenOf(mFirstSelected, item);
        mThirdAdapter.setSelected(null);
        mThirdAdapter.replaceAll(thirds);
        mRvThird.setVisibility(thirds.isEmpty() ? GONE : VISIBLE);
        boolean complete = !item.isChildren || thirds.isEmpty();
        setButtonText(item, true);
        if (complete) {
            DropdownUtils.hide();
        }
        mThreeRow.onThreeDoubleChanged(item, complete);
    }

    private void onThirdPicked(DropdownItemObject item) {
        // The third choice is kept only as the adapter's selection.
        mThirdAdapter.setSelected(item);
        setButtonText(item, true);
        DropdownUtils.hide();
        mThreeRow.onThreeChanged(item);
    }

    private void setButtonText(DropdownItemObject item, boolean highlighted) {
        if (mDropdownButton != null) {
            mDropdownButton.setText(item.getText(), highlighted);
        }
    }

    private static DropdownItemObject find(List<DropdownItemObject> list, int id) {
        // Linear search that returns the first entry with the id, or null when no entry has it,
        // including when the list is empty.
        for (DropdownItemObject item : list) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Second-level entries under the given top entry.
     */
    private List<DropdownItemObject> childrenOf(DropdownItemObject first) {
        // The result keeps the order of mSecondList; a null parent gives an empty list.
        List<DropdownItemObject> children = new ArrayList<>();
        if (first != null) {
            for (DropdownItemObject item : mSecondList) {
                if (item.getPid() == first.getId()) {
                    children.add(item);
                }
            }
        }
        return children;
    }

    /**
     * Third-level entries under the given second entry of the given top entry.
     */
    private List<DropdownItemObject> childrenOf(DropdownItemObject first, DropdownItemObject second) {
        List<DropdownItemObject> children = new ArrayList<>();
        // If either parent is null the result is an empty list.
        if (first != null && second != null) {
            for (DropdownItemObject item : mThirdList) {
                if (item.getGpid() == first.getId() && item.getPid() == second.getId()) {
                    children.add(item);
                }
            }
        }
        return children;
    }

    private interface OnItemPickListener {
        void onPick(DropdownItemObject item, int position);
    }

    /**
     * Rows of one list; the chosen row is drawn selected.
     */
    private class ItemAdapter extends QuickRecyclerAdapter<DropdownItemObject> {

        private final OnItemPickListener mListener;
        private DropdownItemObject mSelected;

        ItemAdapter(OnItemPickListener listener) {
            // Every list's rows use the item_dropdown layout.
            super(DropdownColumnView.this.getContext(), R.layout.item_dropdown);
            mListener = listener;
        }

        void setSelected(DropdownItemObject selected) {
            mSelected = selected;
            // Rebinds every row so that both the old and the new choice redraw.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, final DropdownItemObject item, final int position) {
            holder.setText(R.id.tv_dropdown_item, item.getText());
            // Matched by identity, so only the exact object chosen is marked, not an equal copy.
            holder.getView(R.id.tv_dropdown_item).setSelected(item == mSelected);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one this row was bound with. The first list's handler
                    // uses it to tell the default entry at position 0.
                    mListener.onPick(item, position);
                }
            });
        }
    }
}
