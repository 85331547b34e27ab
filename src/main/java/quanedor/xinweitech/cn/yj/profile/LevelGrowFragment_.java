/*
 * Runtime subclass of LevelGrowFragment that supplies its layout and binds its views. onCreate
 * puts this instance's OnViewChangedNotifier in place while registering itself, then restores the
 * previous one. onCreateView inflates webview_fragment only when the superclass returns no view.
 * onViewCreated fires the notifier, which calls onViewChanged to look up the title, WebView and
 * progress views, attach the back handler and then run initView. onDestroyView drops every view
 * reference, so a later view creation binds again from scratch.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelGrowFragment_
  extends LevelGrowFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  private void init_(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  /**
   * Lookups go through contentView_, so they return null before onCreateView or after
   * onDestroyView, and the casts in onViewChanged then leave the fields null.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }
  
  public void onCreate(Bundle bundle)
  {
    // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so this
    // one must be installed first and the previous one restored afterwards, or other components
    // would receive this fragment's registration.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.contentView_ = super.onCreateView(inflater, container, bundle);
    // The superclass view wins when it provides one; the layout is inflated unattached because the
    // framework adds the returned view to the container.
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.webview_fragment, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing these references lets the old view hierarchy be collected while the fragment
    // instance itself lives on.
    this.contentView_ = null;
    this.mRootLayout = null;
    this.mTitleLayout = null;
    this.mTitleTxt = null;
    this.mWebView = null;
    this.mProgressLayout = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.mRootLayout = ((RelativeLayout)views.internalFindViewById(R.id.webview_fragment_root));
    this.mTitleLayout = ((RelativeLayout)views.internalFindViewById(R.id.webview_fragment_title_layout));
    this.mTitleTxt = ((TextView)views.internalFindViewById(R.id.webview_fragment_title));
    this.mWebView = ((WebView)views.internalFindViewById(R.id.webview_fragment_view));
    this.mProgressLayout = ((RelativeLayout)views.internalFindViewById(R.id.webview_progress));
    View backView = views.internalFindViewById(R.id.webview_fragment_back);
    // The back view is optional, so a layout without it simply gets no click handler.
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LevelGrowFragment_.this.back();
        }
      });
    }
    // initView runs only after every field above is assigned, so it can use them directly.
    initView();
  }
  
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // The notification is sent only after the view exists, so internalFindViewById can find the
    // child views.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, LevelGrowFragment>
  {
    public LevelGrowFragment build()
    {
      LevelGrowFragment_ fragment = new LevelGrowFragment_();
      // The builder's argument bundle becomes the fragment arguments, so values put on the builder
      // reach the fragment through getArguments.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
