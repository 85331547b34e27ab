/*
 * Bundles an Android View, its NoteBean and a change flag in public fields.
 */
package quanedor.xinweitech.cn.yj.event;

import android.view.View;

import quanedor.xinweitech.cn.yj.model.NoteBean;

/**
 * Description: 五线谱选中事件
 */
public class ViewSelectEvent {
    public View view;
    public NoteBean noteBean;
    public boolean isChange;
}
