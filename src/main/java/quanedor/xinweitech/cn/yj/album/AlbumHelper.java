/*
 * Keeps one process-wide helper that reads MediaStore once and caches two views of the result.
 * init must run before the first read, because build queries through the stored ContentResolver.
 * Both getters rebuild only on the first call or when refresh is true, and they return new lists.
 * The ImageItem and ImageBucket objects inside those lists are shared, so a picture in a folder
 * bucket is the same object as in the all-pictures list and bucket.
 */
package quanedor.xinweitech.cn.yj.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore, newest first, with their thumbnails: one list of
 * all of them, and buckets (folders) of them. The first bucket holds all pictures, which is what
 * the album screen shows before a folder is picked. Results are kept until a refresh is asked for.
 */
public class AlbumHelper {

    static final String ALL_BUCKET_NAME = "所有图片";

    private static AlbumHelper instance;

    private ContentResolver mResolver;
    private final List<ImageItem> mAllImages = new ArrayList<>();
    private final List<ImageBucket> mBuckets = new ArrayList<>();
    /**
     * Set by build even when the query returns no cursor, so an empty result stays cached until a
     * refresh.
     */
    private boolean mBuilt = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later calls change nothing.
        if (mResolver == null) {
            mResolver = context.getContentResolver();
        }
    }

    /** Every picture, newest first; refresh re-reads MediaStore. */
    public List<ImageItem> getImagesAllList(boolean refresh) {
        if (refresh || !mBuilt) {
            build();
        }
        return new ArrayList<>(mAllImages);
    }

    /**
     * The non-empty buckets, the all-pictures one first, with the one at selectedIdx marked as
     * selected; refresh re-reads MediaStore.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh, int selectedIdx) {
        if (refresh || !mBuilt) {
            build();
        }
        for (int i = 0; i < mBuckets.size(); i++) {
            // An index outside the list leaves every bucket unselected. The flag is written on the
            // cached buckets themselves, so it carries over to later calls.
            mBuckets.get(i).isSelected = i == selectedIdx;
        }
        return new ArrayList<>(mBuckets);
    }

    private void build() {
        mAllImages.clear();
        mBuckets.clear();
        // Thumbnails are read first so each picture can be given its thumbnail path while the
        // picture rows are walked.
        Map<String, String> thumbnails = readThumbnails();
        // LinkedHashMap keeps buckets in order of first appearance, and rows come newest first, so
        // each folder is ranked by its newest picture. Example: pictures C, B, A, newest first,
        // with C and A in Camera and B in Screenshots, give buckets all(3), Camera(2),
        // Screenshots(1).
        Map<String, ImageBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    // Column indexes follow the projection order: 0 id, 1 bucket id, 2 bucket
                    // name, 3 file path.
                    item.imageId = cursor.getString(0);
                    item.imagePath = cursor.getString(3);
                    // Rows with no file path are left out of every list and bucket.
                    if (item.imagePath == null) {
                        continue;
                    }
                    item.thumbnailPath = thumbnails.get(item.imageId);
                    mAllImages.add(item);
                    String bucketId = cursor.getString(1);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(2);
                        buckets.put(bucketId, bucket);
                    }
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        // The all-pictures bucket exists only when some picture was found, so with none the bucket
        // list is empty.
        if (!mAllImages.isEmpty()) {
            ImageBucket all = new ImageBucket();
            all.bucketName = ALL_BUCKET_NAME;
            all.imageList.addAll(mAllImages);
            all.count = mAllImages.size();
            mBuckets.add(all);
        }
        mBuckets.addAll(buckets.values());
        mBuilt = true;
    }

    /** Thumbnail file by picture id. */
    private Map<String, String> readThumbnails() {
        Map<String, String> thumbnails = new HashMap<>();
        Cursor cursor = mResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // If several thumbnails share an image id, the last one read is kept.
                    thumbnails.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return thumbnails;
    }
}
