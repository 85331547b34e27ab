/*
 * Hosts a community detail screen as a fragment inside one root layout. The static show methods
 * pack the id, user id, comment flag, category index, group id and an official flag into an Intent
 * and start this activity from ActivityCollector's current activity. onCreate reads those extras
 * back and adds either OfficialCommunityDetailFragment or CommunityDetailFragment to the root
 * container. The back key then closes an open input or pops fragments from the inherited
 * mFragmentStack, finishing once the stack is empty. Emoji picker events are forwarded to
 * whichever detail fragment is on top.
 */
package quanedor.xinweitech.cn.yj.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconGridFragment;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconsFragment;
import quanedor.xinweitech.cn.yj.emojicon.emoji.Emojicon;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;

public class CommunityDetailActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    private RelativeLayout mRootLayout;
    Handler mHandler;
    String mGroupId;

    /**
     * Same as the six-argument form, with a null group id.
     */
    public static void show(boolean isOfficial, int id, String userId, boolean isComment, int selectIndex) {
        show(isOfficial, id, userId, isComment, selectIndex, null);
    }

    public static void show(boolean isOfficial, int id, String userId, boolean isComment, int selectIndex, String gid) {
        // Requires ActivityCollector.getCurrent() to return a non-null activity, which serves as
        // both the Intent's context and the starter.
        Intent intent = new Intent(ActivityCollector.getCurrent(), CommunityDetailActivity.class);
        intent.putExtra("is_official", isOfficial);
        intent.putExtra("community_id", id);
        intent.putExtra("categoryIndex", selectIndex);
        intent.putExtra("is_comment", isComment);
        intent.putExtra("user_id", userId);
        intent.putExtra("group_id", gid);
        ActivityCollector.getCurrent().startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        mHandler = new Handler();
        mRootLayout = (RelativeLayout) findViewById(R.id.fragment_activity_root);
        // The root layout's id goes into both inherited fields; the fragment added below and later
        // calls to remove(mRootId, ...) use this container.
        mRootFragmentId = mRootLayout.getId();
        mRootId = mRootFragmentId;

        if (getIntent() != null) {
            // Missing extras fall back to 0, false or null, so a bare Intent opens the
            // non-official fragment with id 0.
            int id = getIntent().getIntExtra("community_id", 0);
            boolean isComment = getIntent().getBooleanExtra("is_comment", false);
            int selectIndex = getIntent().getIntExtra("categoryIndex", 0);
            String userId = getIntent().getStringExtra("user_id");
            String gid = getIntent().getStringExtra("group_id");
            if (getIntent().getBooleanExtra("is_official", false)) {
                OfficialCommunityDetailFragment.add(mRootFragmentId, id, userId, isComment, selectIndex, gid);
            } else {
                CommunityDetailFragment.add(mRootFragmentId, id, userId, isComment, selectIndex, gid);
            }
        }
    }

    @Override
    public void initArgs() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, a detail fragment that reports an open input only has clear() called and stays;
        // otherwise the top fragment is removed, and with an empty stack the activity finishes.
        // E.g. with one CommunityDetailFragment and no input, the first press removes it and the
        // second press finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFragmentStack.size() > 0) {
                if (mFragmentStack.get(mFragmentStack.size() - 1) instanceof CommunityDetailFragment) {
                    CommunityDetailFragment fragment = (CommunityDetailFragment) mFragmentStack.get(mFragmentStack.size() - 1);
                    if (fragment.isShowInput()) {
                        fragment.clear();
                    } else {
                        remove(mRootId, mFragmentStack.get(mFragmentStack.size() - 1));
                    }
                } else if (mFragmentStack.get(mFragmentStack.size() - 1) instanceof OfficialCommunityDetailFragment) {
                    OfficialCommunityDetailFragment fragment = (OfficialCommunityDetailFragment) mFragmentStack.get(mFragmentStack.size() - 1);
                    if (fragment.isShowInput()) {
                        fragment.clear();
                    } else {
                        remove(mRootId, mFragmentStack.get(mFragmentStack.size() - 1));
                    }
                } else {
                    remove(mRootId, mFragmentStack.get(mFragmentStack.size() - 1));
                }
            } else {
                finish();
            }
        }
        // false is returned for every key, including the back key handled above.
        return false;
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Only the top fragment receives emoji events, and only if it is one of the two detail
        // types; otherwise the event is dropped.
        BaseFragment baseFragment = getTopFragment();
        if (baseFragment != null && baseFragment instanceof CommunityDetailFragment) {
            ((CommunityDetailFragment) baseFragment).onEmojiconBackspaceClicked(v);
        } else if (baseFragment != null && baseFragment instanceof OfficialCommunityDetailFragment) {
            ((OfficialCommunityDetailFragment) baseFragment).onEmojiconBackspaceClicked(v);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        BaseFragment baseFragment = getTopFragment();
        if (baseFragment != null && baseFragment instanceof CommunityDetailFragment) {
            ((CommunityDetailFragment) baseFragment).onEmojiconClicked(emojicon);
        } else if (baseFragment != null && baseFragment instanceof OfficialCommunityDetailFragment) {
            ((OfficialCommunityDetailFragment) baseFragment).onEmojiconClicked(emojicon);
        }
    }
}
