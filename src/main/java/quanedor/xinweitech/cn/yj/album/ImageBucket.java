package quanedor.xinweitech.cn.yj.album;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures (a MediaStore bucket) as the album dialog lists it: name, number of
 * pictures, the pictures, and whether it is the one the grid shows.
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();
    public boolean isSelected = false;
}
