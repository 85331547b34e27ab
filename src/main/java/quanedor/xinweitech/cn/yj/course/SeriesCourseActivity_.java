/*
 * Binds the series course screen for SeriesCourseActivity through an AndroidAnnotations view
 * notifier. onCreate registers this activity on its own OnViewChangedNotifier and loads a string
 * and two colors into inherited fields. Only after that does it set the series_course layout.
 * Every setContentView override fires that notifier, which calls onViewChanged: it looks up the
 * views into inherited fields, sends the three tab clicks to typeClickAction and the back, buy,
 * community and play clicks to actionClick, then calls afterView. IntentBuilder_ builds the start
 * intent from a Context, a framework Fragment or a support Fragment.
 */
package quanedor.xinweitech.cn.yj.course;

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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.player.SuperVideoPlayer;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeriesCourseActivity_
        extends SeriesCourseActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewChanged is registered on it during onCreate, and each
     * setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one while init_ runs, so
        // registerOnViewChangedListener lands on onViewChangedNotifier_; the previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate returns, so the inherited view fields are still
        // null while the superclass onCreate runs; onViewChanged fills them in from here.
        setContentView(R.layout.series_course);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; an id missing from the layout yields
        // null, which onViewChanged checks before adding listeners.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources are read before super.onCreate, so rmbStr and both tab text colors are ready
        // for the superclass and for afterView.
        rmbStr = resources_.getString(R.string.coupon_price);
        selectedTextColor = ContextCompat.getColor(this, R.color.text_blue);
        unSelectedTextColor = ContextCompat.getColor(this, R.color.text_color_content);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding after each layout change keeps the inherited view fields pointing at the
        // current content view.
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
     * Entry point for starting this screen, for example intent(context).startForResult(code) on
     * the returned builder.
     */
    public static SeriesCourseActivity_.IntentBuilder_ intent(Context context) {
        return new SeriesCourseActivity_.IntentBuilder_(context);
    }

    public static SeriesCourseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SeriesCourseActivity_.IntentBuilder_(fragment);
    }

    public static SeriesCourseActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SeriesCourseActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the field's declared type, so a view of another type under that id
        // throws ClassCastException here.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.series_course_root));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.series_course_pager));
        mHeaderLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.series_course_header_layout));
        mTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.series_course_tab_layout));
        mTabDiscuss = ((RelativeLayout) hasViews.internalFindViewById(R.id.series_course_tab_discuss_layout));
        playIcon = ((ImageView) hasViews.internalFindViewById(R.id.series_course_play_icon));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.series_course_title_layout));
        mBuyAction = ((TextView) hasViews.internalFindViewById(R.id.series_course_apply));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.series_course_progress));
        mSuperVideoPlayer = ((SuperVideoPlayer) hasViews.internalFindViewById(R.id.series_course_video_player));
        mCoverImg = ((ImageView) hasViews.internalFindViewById(R.id.series_course_cover));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.series_course_video_web_player));
        // These four views are only needed for their click listeners, so they stay local instead
        // of being stored in fields.
        View view_tab_class_layout = hasViews.internalFindViewById(R.id.series_course_tab_class_layout);
        View view_tab_introduction_layout = hasViews.internalFindViewById(R.id.series_course_tab_introduction_layout);
        View view_title_back = hasViews.internalFindViewById(R.id.series_course_title_back);
        View view_community = hasViews.internalFindViewById(R.id.series_course_community);
        // The three tab views share typeClickAction and pass the clicked view, so the handler
        // receives which tab was hit.
        if (view_tab_class_layout!= null) {
            view_tab_class_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    SeriesCourseActivity_.this.typeClickAction(v);
                }

            }
            );
        }
        if (view_tab_introduction_layout!= null) {
            view_tab_introduction_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    SeriesCourseActivity_.this.typeClickAction(v);
                }

            }
            );
        }
        if (mTabDiscuss!= null) {
            mTabDiscuss.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    SeriesCourseActivity_.this.typeClickAction(v);
                }

            }
            );
        }
        // The back, buy, community and play views all share actionClick and are told apart only by
        // the view passed in.
        if (view_title_back!= null) {
            view_title_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    SeriesCourseActivity_.this.actionClick(v);
                }

            }
            );
        }
        if (mBuyAction!= null) {
            mBuyAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    SeriesCourseActivity_.this.actionClick(v);
                }

            }
            );
        }
        if (view_community!= null) {
            view_community.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    SeriesCourseActivity_.this.actionClick(v);
                }

            }
            );
        }
        if (playIcon!= null) {
            playIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    SeriesCourseActivity_.this.actionClick(v);
                }

            }
            );
        }
        // Runs last, after every field is bound and every listener is set, so afterView can use
        // any of them.
        afterView();
    }

    /**
     * Remembers which fragment, if any, the builder came from, so startForResult can route the
     * result to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<SeriesCourseActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SeriesCourseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), SeriesCourseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SeriesCourseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of choice is support fragment, then framework fragment, then an Activity
            // context. A plain Context has no result channel, so it only starts the activity and
            // requestCode is dropped.
            if (fragmentSupport_!= null) {
                // This path passes no options, so any lastOptions set on the builder are not used
                // here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
