/*
 * Butter Knife binding that fills a SightSingPagerRhythmFragment's fields from its inflated view.
 * It matches the SightSingPagerFragment binding except that it loads no upStr string. The
 * constructor binds three views plus three drawables and five strings; unbind clears only the
 * views and the target.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.yj.R;

public class SightSingPagerRhythmFragment_ViewBinding<T extends SightSingPagerRhythmFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SightSingPagerRhythmFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view has the wrong class, naming the field
    // in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sightsing_pager, "field 'mRecyclerView'", RecyclerViewPager.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Drawables are resolved with the context's theme, so themed attributes apply.
    target.manDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico02);
    target.womanDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico03);
    target.kidDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico04);
    target.downStr = res.getString(R.string.symbol_down);
    target.actionStr = res.getString(R.string.dialog_voice_action);
    target.womanStr = res.getString(R.string.voice_woman);
    target.manStr = res.getString(R.string.voice_man);
    target.kidsStr = res.getString(R.string.voice_kids);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.noNetStatus = null;
    target.emptyView = null;

    this.target = null;
  }
}
