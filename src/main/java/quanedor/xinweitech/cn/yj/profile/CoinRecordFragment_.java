/*
 * Extends CoinRecordFragment to bind its layout's views and back-button click once the view
 * exists. onCreate installs this instance's notifier while init_ registers the fragment as a
 * listener, so the notifyViewChanged call in onViewCreated reaches onViewChanged. onViewChanged
 * looks each view up through internalFindViewById against contentView_, wires the back button, and
 * then calls initView. onDestroyView drops the view and every bound field, and builder() creates
 * instances that carry the builder's arguments.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoinRecordFragment_
  extends CoinRecordFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes registration in init_ land on this instance's notifier; restoring the
    // previous one afterwards keeps other registrations from being routed here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View>T internalFindViewById(int id) {
    // Gives null before onCreateView or after onDestroyView, which is why onViewChanged checks the
    // back button for null.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent is kept; only when it returns null is coin_record inflated,
    // unattached, because the fragment manager attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.coin_record, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Released with the view so the old hierarchy is not held; onViewChanged binds them again when
    // a new view is created.
    contentView_ = null;
    mRootLayout = null;
    mEmptyLayout = null;
    mTitleTxt = null;
    mProgressLayout = null;
    mPullToRefreshListView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so contentView_ is set and lookups in onViewChanged succeed.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static CoinRecordFragment_.FragmentBuilder_ builder() {
    return new CoinRecordFragment_.FragmentBuilder_();
  }

  public void onViewChanged(HasViews hasViews) {
    mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_record_root));
    mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_record_empty_layout));
    mTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.coin_record_title));
    mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.coin_record_progress));
    mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.coin_record_list));
    {
      // The back listener is attached only if the layout contains that id.
      View view = hasViews.internalFindViewById(R.id.coin_record_title_back);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            CoinRecordFragment_.this.actionClick();
          }

        });
      }
    }
    // Called last so initView can rely on every field above being bound.
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<CoinRecordFragment_ .FragmentBuilder_, CoinRecordFragment>
  {


    @Override
    public CoinRecordFragment build() {
      // Arguments collected by the builder become the fragment's arguments.
      CoinRecordFragment_ fragment_ = new CoinRecordFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
