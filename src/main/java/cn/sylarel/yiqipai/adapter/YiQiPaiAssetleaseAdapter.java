/*
 * Binds one asset-lease record into a list row of the quick adapter's item layout, filling title,
 * area, rent, contact, address and note on each bind; a null model leaves the row untouched.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.AssetLeaseResult;

public class YiQiPaiAssetleaseAdapter extends QuickRecyclerAdapter<AssetLeaseResult> {

    public YiQiPaiAssetleaseAdapter(Context context) {
        super(context, R.layout.item_yiqipai_assetlease);
    }

    @Override
    protected void convert(BaseViewHolder holder, AssetLeaseResult model, int position) {
        if (model != null) {
            // A non-empty belong value goes in front of the title, separated by two tabs.
            if(!model.getBelong().isEmpty()){
                holder.setText(R.id.tv_assetlease_title, model.getBelong()+"\t\t"+model.getTitle());
            }else{
                holder.setText(R.id.tv_assetlease_title, model.getTitle());
            }
            holder.setText(R.id.tv_building_area, model.getArea() + "㎡");
            // Rent equal to the negotiable text or "0" shows the negotiable text; anything else
            // gets the yuan suffix, so "3000" becomes "3000元".
            if ("面议".equals(model.getRent()) || "0".equals(model.getRent())) {
                holder.setText(R.id.tv_rent, "面议");
            } else {
                holder.setText(R.id.tv_rent, model.getRent() + "元");
            }
            holder.setText(R.id.tv_contact, model.getContact())
                    .setText(R.id.tv_coordinate_address, model.getAddress())
                    .setText(R.id.tv_note, model.getNote());
        }
    }
}
