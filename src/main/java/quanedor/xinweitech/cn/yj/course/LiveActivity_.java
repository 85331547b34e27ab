/*
 * Binds the live-lesson screen to the fields and handlers that LiveActivity declares. During
 * onCreate it puts its own view-change notifier in place, loads string and colour resources, and
 * registers itself before the superclass runs. After the notifier is restored, it sets the live
 * layout. That call fires onViewChanged, which looks up every view, attaches click handlers and
 * finally calls afterView. The nested builder starts the screen from a Context, a platform
 * Fragment or a support Fragment.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.player.SuperVideoPlayer;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class LiveActivity_
    extends LiveActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this screen; each setContentView override fires it, so onViewChanged runs once per
     * content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is returned so it can be restored once this screen has registered;
        // the static registration in init_ goes to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so rmbStr and the two tab colours are already set for any
        // code in the superclass onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring before setContentView keeps notifiers shared by other components from seeing
        // this screen's registration.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only here, after super.onCreate returns, so the view fields are still
        // null throughout the superclass onCreate.
        setContentView(R.layout.live);
    }

    /**
     * Loads resource values into inherited fields and adds this screen as the listener that
     * onViewChanged is called on.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        rmbStr = resources_.getString(R.string.coupon_price);
        selectedTextColor = ContextCompat.getColor(this, R.color.text_blue);
        unSelectedTextColor = ContextCompat.getColor(this, R.color.text_color_content);
    }

    /**
     * All three overloads call super first and then notify, so the lookups in onViewChanged search
     * the newly set content; each extra call binds again, attaches handlers again and runs
     * afterView again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for the builder; the Fragment overloads take their Context from
     * fragment.getActivity().
     */
    public static LiveActivity_.IntentBuilder_ intent(Context context) {
        return new LiveActivity_.IntentBuilder_(context);
    }

    public static LiveActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LiveActivity_.IntentBuilder_(fragment);
    }

    public static LiveActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LiveActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Stores each looked-up view in its inherited field, wires the click handlers, and leaves
     * afterView for the end, after every field has been assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_root));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_title_layout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.live_pager));
        mTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.live_tab_layout));
        mTabDiscuss = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_tab_discuss_layout));
        mSuperVideoPlayer = ((SuperVideoPlayer) hasViews.internalFindViewById(R.id.live_video_player));
        mLiveCover = ((ImageView) hasViews.internalFindViewById(R.id.live_cover));
        mPlayIcon = ((ImageView) hasViews.internalFindViewById(R.id.live_play_icon));
        mLiveApply = ((TextView) hasViews.internalFindViewById(R.id.live_apply));
        mVideoView = ((TXCloudVideoView) hasViews.internalFindViewById(R.id.live_video_view));
        mPlayLoading = ((ImageView) hasViews.internalFindViewById(R.id.live_play_loading));
        mActionLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_action_layout));
        mLivefull = ((ImageView) hasViews.internalFindViewById(R.id.live_fullScreen));
        mLivePause = ((ImageView) hasViews.internalFindViewById(R.id.live_pause));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_progress));
        // These four are needed only to attach listeners, so they are kept as locals rather than
        // fields.
        View view_tabClassLayout = hasViews.internalFindViewById(R.id.live_tab_class_layout);
        View view_tabIntroductionLayout = hasViews.internalFindViewById(R.id.live_tab_introduction_layout);
        View view_titleBack = hasViews.internalFindViewById(R.id.live_title_back);
        View view_live_community = hasViews.internalFindViewById(R.id.live_community);
        // Every listener is attached behind a null check, so an id missing from the current layout
        // skips its handler without failing.
        if (view_tabClassLayout!= null) {
            view_tabClassLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.typeClickAction(view);
                }

            }
            );
        }
        if (view_tabIntroductionLayout!= null) {
            view_tabIntroductionLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.typeClickAction(view);
                }

            }
            );
        }
        // The class, introduction and discussion tabs all go through typeClickAction, which gets
        // the clicked view and so can tell the tabs apart.
        if (mTabDiscuss!= null) {
            mTabDiscuss.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.typeClickAction(view);
                }

            }
            );
        }
        // Back, apply, community, full-screen, pause and the video surface all share actionClick,
        // which receives the clicked view.
        if (view_titleBack!= null) {
            view_titleBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.actionClick(view);
                }

            }
            );
        }
        if (mLiveApply!= null) {
            mLiveApply.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.actionClick(view);
                }

            }
            );
        }
        if (view_live_community!= null) {
            view_live_community.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.actionClick(view);
                }

            }
            );
        }
        if (mLivefull!= null) {
            mLivefull.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.actionClick(view);
                }

            }
            );
        }
        if (mLivePause!= null) {
            mLivePause.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.actionClick(view);
                }

            }
            );
        }
        if (mVideoView!= null) {
            mVideoView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveActivity_.this.actionClick(view);
                }

            }
            );
        }
        // Called last, so afterView can rely on every view field above being set.
        afterView();
    }

    /**
     * Searches the activity's current content view and returns null when the id is not in it.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Builds the launch Intent for this screen and starts it for a result from whichever caller it
     * was created with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LiveActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor; both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LiveActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LiveActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LiveActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence runs support fragment, then platform fragment, then Activity context, so the
         * result is delivered to the object that built the Intent.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context still gets its result through ActivityCompat, which also
                    // passes the stored options.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so requestCode is dropped and
                        // the screen is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context, letting the caller chain follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
