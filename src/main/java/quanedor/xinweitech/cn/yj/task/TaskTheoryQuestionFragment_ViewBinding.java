/*
 * Binds TaskTheoryQuestionFragment to a root view. The constructor fills twelve view fields, wires
 * the back button to backAction and copies three strings from the root view's Resources, and
 * unbind clears the view fields and the listener. A lookup throws as soon as an id is missing or
 * has the wrong type, and a binding can be unbound only once.
 */
package quanedor.xinweitech.cn.yj.task;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.yj.R;

public class TaskTheoryQuestionFragment_ViewBinding<T extends TaskTheoryQuestionFragment> implements Unbinder {
  protected T target;

  private View titleBackView;

  @UiThread
  public TaskTheoryQuestionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The layout must hold a RecyclerViewPager from the recyclerviewpager library at this id, not
    // a plain RecyclerView, or the typed lookup throws.
    target.mRecyclerView = (RecyclerViewPager) Utils.findRequiredViewAsType(source, R.id.choice_question_pager, "field 'mRecyclerView'", RecyclerViewPager.class);
    target.titleLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.choice_question_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.pageNumTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageNumTxt'", TextView.class);
    target.mTitleTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.choice_question_title_tv, "field 'mTitleTxt'", TextView.class);
    target.noNetStatus = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.mLoadingLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.listview_loading_more, "field 'mLoadingLayout'", RelativeLayout.class);
    target.mProcessTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.lock_progress_txt, "field 'mProcessTxt'", TextView.class);
    target.mProgressBar = (ProgressBar) Utils.findRequiredViewAsType(source, R.id.lock_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mLockProgressLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.lock_progress_layout, "field 'mLockProgressLayout'", RelativeLayout.class);
    target.errordiscover = (ImageButton) Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
    target.mUploadTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.question_page_upload, "field 'mUploadTxt'", TextView.class);
    // The back view is stored only in titleBackView so that unbind can remove its listener; the
    // fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.choice_question_title_back, "method 'backAction'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });
    // The strings come from the source view's resources, so they follow that view's configuration;
    // mAnalyseStr and mTipDemoStr both read R.string.analyse_title.
    Resources res = source.getResources();
    target.mAnalyseStr = res.getString(R.string.analyse_title);
    target.mTipDemoStr = res.getString(R.string.analyse_title);
    target.mTipTitleStr = res.getString(R.string.blank_tip_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is copied to a local before the check, and a null value means unbind already ran, so
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are nulled; the three strings set in the constructor keep their values
    // after unbind.
    target.mRecyclerView = null;
    target.titleLayout = null;
    target.pageNumTxt = null;
    target.mTitleTxt = null;
    target.noNetStatus = null;
    target.emptyView = null;
    target.mLoadingLayout = null;
    target.mProcessTxt = null;
    target.mProgressBar = null;
    target.mLockProgressLayout = null;
    target.errordiscover = null;
    target.mUploadTxt = null;

    // Removing the listener drops the anonymous class's reference to the fragment before the view
    // field is cleared.
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
