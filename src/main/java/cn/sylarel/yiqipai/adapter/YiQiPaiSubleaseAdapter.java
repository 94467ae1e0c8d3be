/*
 * Binds each SubleaseDetailResult into an item_yiqipai_sublease row. It shows a top marker when
 * top is "1", joins the location fields into one label line and the name plus mobile into a
 * contact line, and shows the remark block only when a note exists. It also shows blue, yellow or
 * red tag views chosen by type and subindustry. A tap on the row posts a GotoSubleaseDetailEvent
 * carrying the bound result on the default EventBus, so navigation is left to whichever subscriber
 * handles that event.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.utils.StringUtils;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.event.GotoSubleaseDetailEvent;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class YiQiPaiSubleaseAdapter extends QuickRecyclerAdapter<SubleaseDetailResult> {


    /**
     * The row layout is handed to the base adapter, which inflates it for every holder and calls
     * convert for each position.
     */
    public YiQiPaiSubleaseAdapter(Context mContext) {
        super(mContext, R.layout.item_yiqipai_sublease);
    }


    @Override
    protected void convert(BaseViewHolder holder, final SubleaseDetailResult result, int position) {
        if (result != null) {
            // Only the exact string "1" shows the marker. Any other value, including empty or
            // null, hides it again, which matters for recycled rows.
            if (StringUtils.equals(result.getTop(), "1")) {
                holder.setVisible(R.id.tv_sublease_top, true);
            } else {
                holder.setVisible(R.id.tv_sublease_top, false);
            }
            StringBuilder builder = new StringBuilder();
            StringBuilder builderContact = new StringBuilder();
            // Each present part gets a "\t\t" separator, except construction, which is last. For
            // example, submarket "A", an empty floor, boothmodel "B" and construction "C" give
            // "A\t\tB\t\tC". If construction is empty, the text ends with a trailing separator.
            if (StringUtils.isNotEmpty(result.getSubmarket())) {
                builder.append(result.getSubmarket());
                builder.append("\t\t");
            }
            if (StringUtils.isNotEmpty(result.getFloor())) {
                builder.append(result.getFloor());
                builder.append("\t\t");
            }
            if (StringUtils.isNotEmpty(result.getBoothmodel())) {
                builder.append(result.getBoothmodel());
                builder.append("\t\t");
            }
            if (StringUtils.isNotEmpty(result.getConstruction())) {
                builder.append(result.getConstruction());
            }

            if (StringUtils.isNotEmpty(result.getName())) {
                builderContact.append(result.getName());
                builderContact.append("\t\t");
            }
            // The mobile is appended whether or not a name was added, so a missing name leaves the
            // line as the mobile alone.
            builderContact.append(result.getMobile());
            holder.setText(R.id.tv_sublease_label, builder.toString())
                    .setText(R.id.tv_sublease_time, result.getCreatetime())
                    .setText(R.id.tv_sublease_contact, builderContact.toString());
            // Both branches set visibility, so a recycled row that showed a remark is hidden again
            // when the new item has none.
            if (StringUtils.isEmpty(result.getNote())) {
                holder.setVisible(R.id.ll_sublease_remark, false);
            } else {
                holder.setVisible(R.id.ll_sublease_remark, true)
                        .setText(R.id.tv_sublease_remark, result.getNote());
            }
            TextView tvBlueLabel = holder.getView(R.id.tv_label_blue);
            // The blue and yellow tags are mutually exclusive: type "转让" shows only blue and "转租"
            // shows only yellow. Any other type hides both, and the visible tag shows the type
            // text itself.
            if (!result.getType().isEmpty() && "转让".equals(result.getType())) {
                tvBlueLabel.setVisibility(View.VISIBLE);
                tvBlueLabel.setText(result.getType());
            } else {
                tvBlueLabel.setVisibility(View.GONE);

            }

            TextView tvYellowLabel = holder.getView(R.id.tv_label_yellow);
            if (!result.getType().isEmpty() && "转租".equals(result.getType())) {
                tvYellowLabel.setVisibility(View.VISIBLE);
                tvYellowLabel.setText(result.getType());
            } else {
                tvYellowLabel.setVisibility(View.GONE);
            }
            TextView tvRedLabel = holder.getView(R.id.tv_label_red);
            // An empty subindustry makes the red tag INVISIBLE rather than GONE, so it still keeps
            // its space in the row, unlike the other tags.
            if (result.getSubindustry().isEmpty()) {
                tvRedLabel.setVisibility(View.INVISIBLE);
            } else {
                tvRedLabel.setVisibility(View.VISIBLE);
                tvRedLabel.setText(result.getSubindustry());
            }


            //具体item点击事件
            RxView.clicks(holder.itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The posted event wraps the same result object bound to this row. The
                            // throttleFirst above lets only the first click in any 500 ms window
                            // through, so a double tap posts one event.
                            EventBus.getDefault().post(new GotoSubleaseDetailEvent(result));
                        }
                    });
        }

    }


}
