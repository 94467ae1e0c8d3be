/*
 * Binds auction attachment rows. The file name's extension picks a type icon, and the name is
 * shown as text. A tap opens an image preview for image extensions, or FilePreviewActivity with
 * the file name and URL for anything else.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.FilePreviewActivity;
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;

import java.util.ArrayList;
import java.util.List;

public class DetailAccessoryAdapter extends QuickRecyclerAdapter<AuctionDetailResult.Accessory> {

    public DetailAccessoryAdapter(Context context, int... layouts) {
        super(context, layouts);
    }

    public DetailAccessoryAdapter(Context context, int layouts, List<AuctionDetailResult.Accessory> datas) {
        super(context, layouts, datas);
    }

    public DetailAccessoryAdapter(Context context, List<AuctionDetailResult.Accessory> datas, int... layouts) {
        super(context, datas, layouts);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuctionDetailResult.Accessory item, int position) {
        if (item != null) {
            ImageView imageView = helper.getView(R.id.iv_icon);
            String fileName = item.getFileName();
            // A null file name throws inside contains; the exception is caught and printed, and
            // the row is still bound.
            try {
                if (fileName.contains(".")) {
                    // The suffix keeps the dot and is lowercased, so "Report.DOCX" gives ".docx".
                    // Because contains is used, ".docx" already matches the "doc" test.
                    String suffix = fileName.substring(fileName.lastIndexOf(".")).toLowerCase();
                    Log.d("TAG", "convert: suffix = " + suffix);
                    if (suffix.contains("doc") || suffix.contains("docx")) {
                        imageView.setImageResource(R.drawable.ic_word);
                    } else if (suffix.contains("xls") || suffix.contains("xlsx")) {
                        imageView.setImageResource(R.drawable.ic_excel);
                    } else if (suffix.contains("pdf")) {
                        imageView.setImageResource(R.drawable.ic_pdf);
                    } else if (suffix.contains("txt")) {
                        imageView.setImageResource(R.drawable.ic_txt);
                    } else if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp") || suffix.contains("gif")) {
                        imageView.setImageResource(R.drawable.ic_pic);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) helper.getView(R.id.tv_name)).setText(fileName);
            helper.itemView.setOnClickListener(v -> {
                // The tap uses getFileType rather than the icon's suffix. gif gets the picture
                // icon above but is not in this list, so it opens in FilePreviewActivity.
                String fileType = getFileType(fileName);
                fileType = fileType.toLowerCase();
                if (fileType.contains("jpg") || fileType.contains("png") || fileType.contains("jpeg") || fileType.contains("bmp")) {
                    List<String> imgList = new ArrayList<>();
                    imgList.add(item.getAttachUrl());
                    // Image attachments open as a one-item list starting at index 0.
                    Routers.openImagePreview(mContext, imgList, 0);
                } else {
                    FilePreviewActivity.start(mContext, item.getFileName(), item.getAttachUrl());
                }
            });
        }
    }

    /**
     * Takes the text from the last dot onward, lowercases it and removes dots: "a.b.PDF" gives
     * "pdf". A name with no dot gives "", and a null name is caught and also gives "".
     */
    private String getFileType(String fileName) {
        String fileType = "";
        try {
            if (fileName.contains(".")) {
                fileType = fileName.substring(fileName.lastIndexOf(".")).toLowerCase().replace(".", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileType;
    }
}
