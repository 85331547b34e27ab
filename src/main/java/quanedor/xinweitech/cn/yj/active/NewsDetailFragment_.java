/*
 * Subclass of NewsDetailFragment that finds its views and wires its clicks. onCreate registers the
 * fragment with its own view-change notifier. onCreateView inflates the news_detail layout when
 * the base returns no root. onViewCreated fires the notifier, which runs onViewChanged: it looks
 * up every view field by id, routes the four buttons to actionClick and finally calls initView.
 * onDestroyView drops every view reference, so the next onCreateView sees no root and the detail
 * loads again. builder() offers a way to create an instance with arguments.
 */
package quanedor.xinweitech.cn.yj.active;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsDetailFragment_
    extends NewsDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers the listener, so the
        // registration goes to onViewChangedNotifier_; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base returns mRootLayout, which is null on a fresh creation; the layout is then
        // inflated against container without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.news_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing mRootLayout makes the base onCreateView treat the next view as a first load,
        // which triggers a fresh fetch.
        super.onDestroyView();
        contentView_ = null;
        mRootLayout = null;
        mIconAds = null;
        mIconTitle = null;
        mInfo = null;
        mCount = null;
        mLoveCount = null;
        mProgress = null;
        mLoveAction = null;
        mCollectAction = null;
        mLoveIcon = null;
        mShadow = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, binding the view fields before initView runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewsDetailFragment_.FragmentBuilder_ builder() {
        return new NewsDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the inflated layout.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.news_detail_root));
        mIconAds = ((ImageView) hasViews.internalFindViewById(R.id.news_detail_ads));
        mIconTitle = ((TextView) hasViews.internalFindViewById(R.id.news_detail_icon_title));
        mInfo = ((WebView) hasViews.internalFindViewById(R.id.news_detail_info));
        mCount = ((TextView) hasViews.internalFindViewById(R.id.news_detail_view_count));
        mLoveCount = ((TextView) hasViews.internalFindViewById(R.id.news_detail_love_count));
        mProgress = ((RelativeLayout) hasViews.internalFindViewById(R.id.news_detail_progress));
        mLoveAction = ((ImageView) hasViews.internalFindViewById(R.id.news_detail_love_action));
        mCollectAction = ((ImageView) hasViews.internalFindViewById(R.id.news_detail_collect_action));
        mLoveIcon = ((ImageView) hasViews.internalFindViewById(R.id.news_detail_love_icon));
        mShadow = ((ImageView) hasViews.internalFindViewById(R.id.news_detail_shadow));
        {
            // Each button is wired only if found, so a missing id leaves that button without a
            // listener instead of throwing.
            View view = hasViews.internalFindViewById(R.id.news_detail_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewsDetailFragment_.this.actionClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.news_detail_love_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewsDetailFragment_.this.actionClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.news_detail_love_action);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewsDetailFragment_.this.actionClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.news_detail_collect_action);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewsDetailFragment_.this.actionClick(view);
                    }

                }
                );
            }
        }
        // Runs after every field is bound, because initView uses mRootLayout and the handler
        // created in onCreate.
        initView();

    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsDetailFragment_.FragmentBuilder_, NewsDetailFragment>
    {


        @Override
        public NewsDetailFragment build() {
            // Creates the view-binding subclass and gives it the arguments collected by the
            // builder.
            NewsDetailFragment_ fragment_ = new NewsDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
