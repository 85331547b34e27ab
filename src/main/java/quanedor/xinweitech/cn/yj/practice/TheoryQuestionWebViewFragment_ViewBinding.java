/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes clicks on
 * the back button to backAction. unbind undoes all of it and may run only once.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class TheoryQuestionWebViewFragment_ViewBinding<T extends TheoryQuestionWebViewFragment> implements Unbinder {
  protected T target;

  private View view2131299306;

  @UiThread
  public TheoryQuestionWebViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type.
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.webview_fragment_title, "field 'mTitleTxt'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.webview_fragment_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_fragment_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.webview_fragment_back, "method 'backAction'");
    view2131299306 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAction();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTxt = null;
    target.mTitleLayout = null;
    target.mProgressLayout = null;
    target.mWebView = null;

    // The listener is removed so the view no longer holds the fragment after unbinding.
    view2131299306.setOnClickListener(null);
    view2131299306 = null;

    this.target = null;
  }
}
