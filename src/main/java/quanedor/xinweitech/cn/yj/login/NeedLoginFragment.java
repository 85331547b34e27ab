package quanedor.xinweitech.cn.yj.login;

import quanedor.xinweitech.cn.yj.base.BaseFragment;

/**
 * Base of the fragments that only a logged-in user may open: BaseActivity.add and addInTab send
 * a guest to the login screen instead of showing them.
 */
public abstract class NeedLoginFragment extends BaseFragment {
}
