/*
 * Shows up to nine chosen pictures in a four-column grid. While fewer than nine are held, an extra
 * add cell follows them. mPictures is the only data: the adapter reads it directly, and every
 * change calls notifyDataSetChanged. Cell taps go to a single OnImageClickListener as add,
 * preview, long press or delete events; on delete the picture is removed here before the listener
 * is told.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.R;
import cn.sylarel.lib.base.model.Picture;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片/视频的九宫格：已选的图片可预览、删除，未满时最后一格为"添加"
 */
public class ChooseImageAndVideoLayout extends RecyclerView {

    private static final int MAX_COUNT = 9;
    private static final int SPAN_COUNT = 4;

    /**
     * Never grows past MAX_COUNT, because addPictures checks the size before each add.
     */
    private final List<Picture> mPictures = new ArrayList<>();
    private final PictureAdapter mAdapter = new PictureAdapter();
    private OnImageClickListener mOnImageClickListener;

    public ChooseImageAndVideoLayout(Context context) {
        this(context, null);
    }

    public ChooseImageAndVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseImageAndVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        // Turns off nested scrolling so the grid takes no part in a scrolling parent's nested
        // scroll.
        setNestedScrollingEnabled(false);
        setAdapter(mAdapter);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    public int getPicturesCount() {
        return mPictures.size();
    }

    public List<Picture> getPictures() {
        // Returns a copy, so callers cannot change the list the adapter reads.
        return new ArrayList<>(mPictures);
    }

    /**
     * 追加图片，超出上限的部分丢弃
     */
    public void addPictures(List<Picture> pictures) {
        if (pictures == null) {
            return;
        }
        // Pictures past the limit are dropped, not queued. With 7 held and 4 passed, only the
        // first 2 are kept.
        for (Picture picture : pictures) {
            if (mPictures.size() < MAX_COUNT) {
                mPictures.add(picture);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private class PictureAdapter extends Adapter<PictureHolder> {

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choose_image, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {
            // This position exists only while fewer than nine pictures are held (see
            // getItemCount), and it is the add cell.
            if (position == mPictures.size()) {
                // Clears any Glide load left over from a recycled picture cell, so that load
                // cannot later replace the add icon.
                Glide.with(getContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.ic_choose_image_add);
                holder.delete.setVisibility(GONE);
                holder.itemView.setOnClickListener(v -> {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onPhotoAddClick();
                    }
                });
                // A recycled holder keeps its old listeners, so the long-press handler set for
                // picture cells must be removed here.
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            Glide.with(getContext()).load(mPictures.get(position).getP()).centerCrop().into(holder.image);
            holder.delete.setVisibility(VISIBLE);
            holder.delete.setOnClickListener(v -> {
                // The position is read when the icon is clicked, not when the cell is bound.
                // NO_POSITION, or an index at or past the list end, is ignored.
                int index = holder.getAdapterPosition();
                if (index == NO_POSITION || index >= mPictures.size()) {
                    return;
                }
                Picture removed = mPictures.remove(index);
                // Refreshes the whole grid, so the add cell comes back once the count drops below
                // nine.
                notifyDataSetChanged();
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onPhotoDeleteClick(index, removed);
                }
            });
            holder.itemView.setOnClickListener(v -> {
                if (mOnImageClickListener != null) {
                    // The listener gets a fresh copy of the pictures, taken at click time.
                    mOnImageClickListener.onPhotoPreviewClick(holder.getAdapterPosition(), getPictures());
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onLongSelectedClick();
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // Adds one cell for the add button while below the limit: 0 pictures give 1 cell, 8
            // give 9, and 9 give 9 with no add cell.
            return mPictures.size() < MAX_COUNT ? mPictures.size() + 1 : mPictures.size();
        }
    }

    private static class PictureHolder extends ViewHolder {
        final ImageView image;
        final ImageView delete;

        PictureHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_choose_image);
            delete = itemView.findViewById(R.id.iv_choose_image_delete);
        }
    }

    public interface OnImageClickListener {
        void onPhotoAddClick();

        void onPhotoPreviewClick(int position, List<Picture> pictures);

        void onLongSelectedClick();

        void onPhotoDeleteClick(int position, Picture picture);
    }
}
