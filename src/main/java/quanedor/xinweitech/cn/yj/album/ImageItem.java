package quanedor.xinweitech.cn.yj.album;

/**
 * One picture of the device's MediaStore: its id, its thumbnail file (null when MediaStore has
 * none) and its file, and whether the picker has it selected.
 */
public class ImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
