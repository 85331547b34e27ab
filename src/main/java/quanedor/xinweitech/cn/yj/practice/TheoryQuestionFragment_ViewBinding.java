/*
 * Wires TheoryQuestionFragment to its layout. The constructor finds each required view in the
 * given root by id, casts it and stores it in the fragment's field, and routes back-button clicks
 * to backAction. unbind reverses this by clearing the fields and the click listener.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.yj.R;

public class TheoryQuestionFragment_ViewBinding<T extends TheoryQuestionFragment> implements Unbinder {
  protected T target;

  private View titleBackView;

  @UiThread
  public TheoryQuestionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choice_question_pager, "field 'mRecyclerView'", RecyclerViewPager.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.choice_question_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.choice_question_title_tv, "field 'mTitleTxt'", TextView.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.choice_question_title_back, "method 'backAction'");
    titleBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so rapid
    // taps call backAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAction();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws instead of acting on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.titleLayout = null;
    target.mTitleTxt = null;
    target.noNetStatus = null;
    target.emptyView = null;

    // The listener is detached too, since it holds a reference to target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
