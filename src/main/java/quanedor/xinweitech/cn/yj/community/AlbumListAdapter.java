/*
 * Supplies the rows of the album-choice list: each row shows a bucket's name, its picture count, a
 * cover thumbnail and a mark when the bucket is the selected one. Covers are requested from a
 * BitmapCache shared with the caller, and the ImageCallback below places each loaded bitmap. Row
 * clicks go to the AdapterCallBack set by setAdatperCallBack, which receives the bucket and its
 * position.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.album.BitmapCache;
import quanedor.xinweitech.cn.yj.album.ImageBucket;
import quanedor.xinweitech.cn.yj.base.BaseApplication;

public class AlbumListAdapter extends BaseAdapter {


    private List<ImageBucket> mItems;
    LayoutInflater mInflater;
    AdapterCallBack mActionCallBack;


    static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;
        ImageView selectIcon;
    }

    /**
     * A load can finish after its row has been reused for another bucket. The bitmap is therefore
     * set only when the view's tag still equals the path passed as the first param.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };
    BitmapCache cache;

    public AlbumListAdapter(BitmapCache bitmapCache) {
        super();
        mInflater = LayoutInflater.from(BaseApplication.mContext);
        cache = bitmapCache;
    }

    @Override
    public int getCount() {
        // No data yet gives an empty list.
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<ImageBucket> data) {
        setData(data, true);
    }

    /**
     * Passing false replaces the list without redrawing the rows.
     */
    public void setData(List<ImageBucket> data, boolean notifyChanged) {
        mItems = data;
        if (notifyChanged) {
            notifyDataSetChanged();
        }
    }

    public List<ImageBucket> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row and its holder when the list passes one back; new rows are inflated without a
     * parent.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.album_pop_item, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.album_pop_item_cover);
            holder.name = (TextView) convertView.findViewById(R.id.album_pop_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.album_pop_item_count);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.album_pop_item_select_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            setConvertView(holder, position, convertView);
        }

        return convertView;
    }


    /**
     * The bucket must hold at least one image, since its first entry supplies the cover paths.
     */
    public void setConvertView(ViewHolder holder, final int position, View convertView) {
        final ImageBucket bucket = (ImageBucket) getItem(position);

        holder.name.setText(bucket.bucketName);
        // A count of 12 displays as "12张".
        holder.count.setText(bucket.count + "张");
        holder.selectIcon.setVisibility(bucket.isSelected ? View.VISIBLE : View.GONE);

        cache.displayBmp(holder.cover, bucket.imageList.get(0).thumbnailPath, bucket.imageList.get(0).imagePath,
                callback);


        // The listener is replaced on each bind, so a reused row reports its current bucket and
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    mActionCallBack.onItemClick(bucket, position);
                }
            }
        });
    }

    /**
     * With no callback set, row clicks are ignored.
     */
    public void setAdatperCallBack(AdapterCallBack callBack) {
        mActionCallBack = callBack;
    }

    public interface AdapterCallBack {
        void onItemClick(final ImageBucket bucket, final int position);
    }
}
