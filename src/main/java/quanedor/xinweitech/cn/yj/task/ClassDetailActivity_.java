/*
 * This is the activity class that actually gets started. It loads the three format strings, binds
 * every @ViewById field, routes the two click targets to actionClick, and then calls initView.
 * During onCreate it installs its own OnViewChangedNotifier so that init_ registers this instance
 * as a listener, then restores the previous notifier. Views are bound only when setContentView
 * runs at the end of onCreate, after super.onCreate, and each setContentView overload repeats both
 * the binding and the initView call. IntentBuilder_ builds launch intents from a Context or from
 * either kind of Fragment.
 */
package quanedor.xinweitech.cn.yj.task;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassDetailActivity_
    extends ClassDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes registerOnViewChangedListener in init_ attach to this
        // instance; the old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Strings are read before super.onCreate, so they are ready for any hook the parent runs
        // there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers onViewChanged, so the view fields are still null during super.onCreate and
        // first become usable in initView.
        setContentView(R.layout.class_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        rmbStr = resources_.getString(R.string.coupon_price);
        createTimeStr = resources_.getString(R.string.create_time);
        joinCountStr = resources_.getString(R.string.join_count);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view rebinds all fields and calls
        // initView again.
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

    public static ClassDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClassDetailActivity_.IntentBuilder_(context);
    }

    public static ClassDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClassDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClassDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClassDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field becomes null if the layout lacks its id, and the listeners below are attached
        // only to views that exist.
        classDetailWebview = ((WebView) hasViews.internalFindViewById(R.id.class_detail_webview));
        classDetailJoinAction = ((TextView) hasViews.internalFindViewById(R.id.class_detail_join_action));
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.class_detail_root));
        mNameTxt = ((TextView) hasViews.internalFindViewById(R.id.class_detail_name));
        mTimeTxt = ((TextView) hasViews.internalFindViewById(R.id.class_detail_time));
        mPriceTxt = ((TextView) hasViews.internalFindViewById(R.id.class_detail_price));
        mJoinCountTxt = ((TextView) hasViews.internalFindViewById(R.id.class_detail_join_count));
        mTrailTxt = ((TextView) hasViews.internalFindViewById(R.id.class_detail_trail));
        View view = hasViews.internalFindViewById(R.id.class_detail_title_back);
        if (classDetailJoinAction!= null) {
            classDetailJoinAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassDetailActivity_.this.actionClick(view);
                }

            }
            );
        }
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassDetailActivity_.this.actionClick(view);
                }

            }
            );
        }
        // Runs only after all fields are bound, which is why initView and setView can use the
        // views.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClassDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Target order is support Fragment, then framework Fragment, then an Activity context.
            // The support path does not pass lastOptions.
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
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
