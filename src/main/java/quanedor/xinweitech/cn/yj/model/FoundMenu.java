/*
 * Holds one discovery-page menu entry: its title, an image name and a DicMap category.
 */
package quanedor.xinweitech.cn.yj.model;

//发现页菜单
public class FoundMenu implements BaseModel {
    private static final long serialVersionUID = 6079788363862247150L;
    public DicMap type;                    //菜单分类
    public String title;                   //菜单标题
    public String imgIdxName;        //菜单图片

    @Override
    public void allDicStr() {

    }

    @Override
    public void parseAllDicMap() {

    }
    @Override
    public DicMap parseDicMap(String jsonStr) {
        return null;
    }
}
