/*
 * Builds the daily ad on BaseDialog's mDialog. It inflates the layout, loads the entity's picture
 * into the image view, and wires the picture and the close button. entity must not be null, since
 * its getters are called here and again on click.
 */
package cn.sylarel.lib.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.lib.base.model.response.AdvResponse;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.BaseDialog;

/**
 * The daily popup ad: its picture with a close button. Tapping the picture closes the dialog and
 * opens the ad's link.
 */
public class DailyDialog extends BaseDialog {

    public DailyDialog(final Activity activity, final AdvResponse.AdvItemEntity entity) {
        super(activity);
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_daily, null);
        mDialog.setContentView(view);
        ImageView ivAdv = view.findViewById(R.id.iv_daily_adv);
        ImageHelper.loadImage(activity, entity.getPic(), ivAdv);
        ivAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already gone when the ad's link opens.
                dismiss();
                Routers.open(entity.getUrl(), activity);
            }
        });
        view.findViewById(R.id.iv_daily_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
