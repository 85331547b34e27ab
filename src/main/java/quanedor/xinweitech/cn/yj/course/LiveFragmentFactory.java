/*
 * Creates one of three live course fragments by tab position. Each receives the same bundle of
 * fragment_id, is_show_product, bid and group_id.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.yj.base.BaseApplication;

public class LiveFragmentFactory {

    public static Fragment createFragment(int index,int fragment_id,int bid,boolean isShowProduct,String group_id){
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id",fragment_id);
        bundle.putBoolean("is_show_product",isShowProduct);
        bundle.putInt("bid",bid);
        bundle.putString("group_id",group_id);
        // Indexes 0, 1 and 2 pick the class, which is instantiated by name. Any other index
        // matches no case and returns null, so callers must handle null.
        switch (index ){
            case 0:
                fragment = Fragment.instantiate(BaseApplication.mContext, LiveClassFragment_.class.getName(),bundle);
                break;
            case 1:
                fragment = Fragment.instantiate(BaseApplication.mContext, LiveIntroductionFragment_.class.getName(),bundle);
                break;
            case 2:
                fragment = Fragment.instantiate(BaseApplication.mContext, ChatFragment.class.getName(),bundle);
                break;
        }
        return fragment;
    }

}
