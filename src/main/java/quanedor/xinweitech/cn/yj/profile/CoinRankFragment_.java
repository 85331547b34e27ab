/*
 * Subclass of CoinRankFragment that carries out the view binding its annotations declare. It
 * inflates coin_rank when the parent returns no view; once the view is created it looks up the
 * annotated views, wires the back button to actionClick, then calls initView. A per-instance
 * OnViewChangedNotifier carries the call from onViewCreated to onViewChanged, and onDestroyView
 * nulls every bound view.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoinRankFragment_
    extends CoinRankFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registration there lands on this
        // instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists and after onDestroyView.
        return (((contentView_) == null)?null:((T)(contentView_ .findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns mRootLayout, which is null before binding, so a first creation
        // inflates coin_rank here without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.coin_rank, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks that arrive later see null views; afterLoading checks the list for this.
        contentView_ = null;
        mRootLayout = null;
        mEmptyLayout = null;
        mTitleLayout = null;
        mProgressLayout = null;
        mUltimateRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CoinRankFragment_ .FragmentBuilder_ builder() {
        return new CoinRankFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null if the layout lacks the id; the back listener is set only
        // when its view exists.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_rank_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_rank_empty_layout));
        mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_rank_title_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_rank_progress));
        mUltimateRecyclerView = ((UltimateRecyclerView) hasViews.internalFindViewById(R.id.coin_rank_list));
        {
            View view = hasViews.internalFindViewById(R.id.coin_rank_title_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CoinRankFragment_ .this.actionClick();
                    }

                }
                );
            }
        }
        // initView runs only after all fields above are bound, because it uses mRootLayout,
        // mProgressLayout and the list.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CoinRankFragment_ .FragmentBuilder_, CoinRankFragment>
    {


        @Override
        public CoinRankFragment build() {
            // The builder's arguments become the fragment's arguments, e.g. a fragment_id as add()
            // sets it.
            CoinRankFragment_ fragment_ = new CoinRankFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
