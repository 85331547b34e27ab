/*
 * Creates a CommunityListFragment for one category tab, packing the tab's identifiers into an
 * arguments bundle.
 */
package quanedor.xinweitech.cn.yj.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import quanedor.xinweitech.cn.yj.base.BaseApplication;

public class CommunityFragmentFactory{
    public static Fragment createFragment(int categoryIndex,int fragmentId, String typeName, String categoryName,int source4Detail){
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        args.putBoolean("is_in_tab", true);
        args.putString("group_id", typeName);
        args.putString("group_id_list", categoryName);
        args.putInt("categoryIndex",categoryIndex);
        // Fragment.instantiate creates the class through its no-argument constructor and attaches
        // args, so the values travel as fragment arguments.
        return Fragment.instantiate(BaseApplication.mContext, CommunityListFragment.class.getName(), args);
    }
}
