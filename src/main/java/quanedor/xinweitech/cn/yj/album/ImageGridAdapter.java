/*
 * Shows a list of ImageItem objects as a grid and tracks which of them the user has picked.
 * Selection is stored twice: in each item's isSelected flag, which drives the check box, and in
 * map, which counts toward the limit and keeps the order. Both change together, in the tap handler
 * and in clearSelect. map is keyed by the items themselves, and AlbumHelper hands out the same
 * item objects in every bucket, so setData can switch buckets without losing picks.
 */
package quanedor.xinweitech.cn.yj.album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;

/**
 * Grid of album pictures, each with a check box. A tap selects or unselects the picture, up to
 * max pictures; a tap past the limit sends the handler a message with arg1 == 0 instead. map holds
 * the selected pictures' paths in the order they were picked, and the text callback hears the
 * selected count after every change.
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface TextCallback {
        void onListen(int count);
    }

    /** Selected picture -> its file path, in selection order. */
    public Map<ImageItem, String> map = new LinkedHashMap<>();

    private final LayoutInflater mInflater;
    private List<ImageItem> mDataList;
    private final Handler mHandler;
    private final int mMaxCount;
    private TextCallback mTextCallback;
    private final BitmapCache mCache = new BitmapCache();

    /**
     * Drops a loaded bitmap unless the view's tag still equals the path it was loaded for, so a
     * recycled view tagged with a newer path keeps that one.
     */
    private final BitmapCache.ImageCallback mCallback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null && params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * The list is kept as given, not copied; null becomes an empty list so getCount never fails.
     */
    public ImageGridAdapter(LayoutInflater inflater, List<ImageItem> list, Handler handler, int max) {
        mInflater = inflater;
        mDataList = list == null ? new ArrayList<ImageItem>() : list;
        mHandler = handler;
        mMaxCount = max;
    }

    public void setTextCallback(TextCallback callback) {
        mTextCallback = callback;
    }

    public void setData(List<ImageItem> list) {
        mDataList = list == null ? new ArrayList<ImageItem>() : list;
        notifyDataSetChanged();
    }

    /** Unselects every picture, in whichever bucket it was picked. */
    public void clearSelect() {
        // Flags are cleared through map rather than mDataList, which also reaches picks made in a
        // bucket not shown now.
        for (ImageItem item : map.keySet()) {
            item.isSelected = false;
        }
        map.clear();
        notifyDataSetChanged();
        if (mTextCallback != null) {
            mTextCallback.onListen(0);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class Holder {
        ImageView image;
        CheckBox select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.album_grid_item, parent, false);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.album_grid_item_image);
            holder.select = (CheckBox) convertView.findViewById(R.id.album_grid_item_select);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = mDataList.get(position);
        // displayBmp sets the view's tag to the path it loads, which mCallback checks.
        mCache.displayBmp(holder.image, item.thumbnailPath, item.imagePath, mCallback);
        holder.select.setChecked(item.isSelected);
        // A new listener is set on every bind because convertView is reused for other positions.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit blocks only a new pick; unselecting always works. Example: with max 3
                // and 3 picked, tapping an unpicked picture sends the message and changes nothing,
                // while tapping a picked one drops the count to 2.
                if (!item.isSelected && map.size() >= mMaxCount) {
                    // Message.obtain(mHandler) makes the handler the target, so sendToTarget
                    // delivers the message there.
                    Message message = Message.obtain(mHandler);
                    message.arg1 = 0;
                    message.sendToTarget();
                    return;
                }
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    map.put(item, item.imagePath);
                } else {
                    map.remove(item);
                }
                // The box is checked directly here because the grid is not redrawn after a tap.
                holder.select.setChecked(item.isSelected);
                if (mTextCallback != null) {
                    mTextCallback.onListen(map.size());
                }
            }
        });
        return convertView;
    }
}
