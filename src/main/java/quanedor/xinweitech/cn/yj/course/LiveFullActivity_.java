/*
 * Subclass of LiveFullActivity that binds its views and can be started through an intent builder,
 * using the AndroidAnnotations view-change notifier. onCreate registers this activity with its own
 * notifier while super.onCreate runs, then sets the live_full layout. Every setContentView variant
 * fires that notifier, which calls onViewChanged. onViewChanged looks up the root, video view,
 * loading image, chat list, input panel and voice view, hooks the back button to actionClick and
 * finally calls afterView. IntentBuilder_ picks how to start the activity from whichever fragment
 * or context it was built with.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.VoiceSendingView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class LiveFullActivity_
    extends LiveFullActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance and fired by each setContentView override, so onViewChanged runs
     * every time the content view is replaced, not only once.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one so that init_ registers
        // this activity on it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored, yet it still reaches onViewChanged
        // because the override calls notifyViewChanged on the instance field directly. Views are
        // therefore bound and afterView runs at this point.
        setContentView(R.layout.live_full);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's current content view and returns null for an id that is not in
        // it.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static LiveFullActivity_.IntentBuilder_ intent(Context context) {
        return new LiveFullActivity_.IntentBuilder_(context);
    }

    public static LiveFullActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LiveFullActivity_.IntentBuilder_(fragment);
    }

    public static LiveFullActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LiveFullActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets whatever the lookup returns, including null when the layout lacks that
        // id; only the back button is null-checked below.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_full_root));
        mVideoView = ((TXCloudVideoView) hasViews.internalFindViewById(R.id.live_full_video_view));
        mPlayLoading = ((ImageView) hasViews.internalFindViewById(R.id.live_full_play_loading));
        listView = ((ListView) hasViews.internalFindViewById(R.id.list));
        input = ((ChatInput) hasViews.internalFindViewById(R.id.input_panel));
        voiceSendingView = ((VoiceSendingView) hasViews.internalFindViewById(R.id.voice_sending));
        {
            View view = hasViews.internalFindViewById(R.id.live_full_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LiveFullActivity_.this.actionClick(view);
                    }

                }
                );
            }
        }
        // Runs last, after every field above has been assigned.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LiveFullActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LiveFullActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the context; getActivity returns null while
            // the fragment is not attached.
            super(fragment.getActivity(), LiveFullActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LiveFullActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the starter in a fixed priority: support fragment, then framework fragment, then
         * an Activity context, so the result goes back to whoever built the intent. The support
         * fragment path passes no options bundle. With a non-Activity context the intent is
         * started plainly, requestCode is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
