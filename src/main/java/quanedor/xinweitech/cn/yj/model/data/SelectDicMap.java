/*
 * DicMap plus an isSelect flag that starts false. The two-argument constructor fills the inherited
 * key and text.
 */
package quanedor.xinweitech.cn.yj.model.data;

import quanedor.xinweitech.cn.yj.model.DicMap;

public class SelectDicMap extends DicMap {
    private static final long serialVersionUID = 1L;

    public boolean isSelect;

    public SelectDicMap() {
        super();
    }

    public SelectDicMap(int key, String text) {
        super();
        this.key = key;
        this.text = text;
    }
}
