/*
 * Fragment that inflates fragment_single as its view and shows a toast when init runs; initArgs
 * and clear do nothing.
 */
package quanedor.xinweitech.cn.yj.entity;

import android.os.Bundle;
import android.view.View;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.utils.MyToast;

/*
 * Single-note display.
 * */
public class SingleFragment extends BaseMusicFragment{

    @Override
    protected View setContentView() {
        return mLayoutInflater.inflate(R.layout.fragment_single, null);
    }

    @Override
    protected void init() {
        // The toast text is a fixed literal, not a string resource, so it shows the same text
        // whatever the device locale.
        MyToast.show(getActivity(), "单音");
    }

    @Override
    public void initArgs(Bundle bundle) {

    }

    @Override
    public void clear() {

    }
}
