package quanedor.xinweitech.cn.yj.event;

/*
 * Refresh event of downloading school list.
 * */
public class RefreshDownloadEvent {
    /**
     * Category and subcategory indexes plus flags; all stay 0 or false unless assigned.
     */
    public int categoryIndex;
    public int subCategoryIndex;
    public boolean isCollect;
    public boolean unlocked;

}
