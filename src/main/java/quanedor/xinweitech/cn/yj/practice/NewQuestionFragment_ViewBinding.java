/*
 * Connects NewQuestionFragment to its inflated layout. The constructor looks up each view field by
 * ID with a required type and wires the back button to backAction. It also fills three string
 * fields from resources. unbind reverses this by nulling the fields and detaching the listener,
 * and it can run only once.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.yj.R;

public class NewQuestionFragment_ViewBinding<T extends NewQuestionFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

    /**
     * Held so unbind can detach the click listener it carries.
     */
    private View backView;

    @UiThread
    public NewQuestionFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent or the view has another type; the quoted field
        // name appears in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choice_question_pager, "field 'mRecyclerView'", RecyclerViewPager.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.choice_question_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.pageNumTxt = Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageNumTxt'", TextView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.choice_question_title_tv, "field 'mTitleTxt'", TextView.class);
        target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.listview_loading_more, "field 'mLoadingLayout'", RelativeLayout.class);
    target.mProcessTxt = Utils.findRequiredViewAsType(source, R.id.lock_progress_txt, "field 'mProcessTxt'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.lock_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mLockProgressLayout = Utils.findRequiredViewAsType(source, R.id.lock_progress_layout, "field 'mLockProgressLayout'", RelativeLayout.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
    target.bigpicture=Utils.findRequiredViewAsType(source, R.id.bigpicture, "field 'bigpicture'", LinearLayout.class);
    backView = Utils.findRequiredView(source, R.id.choice_question_title_back, "method 'backAction'");
    // The debouncing listener filters rapid repeat clicks before calling backAction.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });

        Resources res = source.getResources();

        // mAnalyseStr and mTipDemoStr both receive the analyse_title string.
        target.mAnalyseStr = res.getString(R.string.analyse_title);
        target.mTipDemoStr = res.getString(R.string.analyse_title);
        target.mTipTitleStr = res.getString(R.string.blank_tip_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.bigpicture = null;

    // Detaching the listener drops its reference to target, so the fragment is no longer held by
    // the view.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
