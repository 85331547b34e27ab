/*
 * Connects a DictationQuestionFragment to its layout. The constructor looks up the dictation pager
 * and the no-network and empty layouts inside the root view and assigns them to the fragment's
 * fields. unbind sets those fields back to null and forgets the fragment, so it works once per
 * binding.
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

public class DictationQuestionFragment_ViewBinding<T extends DictationQuestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DictationQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is of a different type, so layout mismatches
    // surface as soon as binding starts.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dictation_question_pager, "field 'mRecyclerView'", RecyclerViewPager.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mRecyclerView = null;
    target.noNetStatus = null;
    target.emptyView = null;

    this.target = null;
  }
}
