/*
 * Wires a ChoiceQuestionFragment to its views. The constructor finds the question pager and the
 * no-network and empty layouts in the given root view and stores them on the fragment. unbind
 * clears those fields and drops the fragment reference, and it can run only once.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.yj.R;

public class ChoiceQuestionFragment_ViewBinding<T extends ChoiceQuestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChoiceQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // changed layout fails here at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choice_question_pager, "field 'mRecyclerView'", RecyclerViewPager.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mRecyclerView = null;
    target.noNetStatus = null;
    target.emptyView = null;

    this.target = null;
  }
}
