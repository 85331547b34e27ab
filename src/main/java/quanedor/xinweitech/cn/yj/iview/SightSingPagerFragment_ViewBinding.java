/*
 * Butter Knife binding that fills a SightSingPagerFragment's fields from its inflated view. The
 * constructor looks up the pager, the no-network frame and the empty view by id, then loads three
 * drawables and six strings through the view's context, resources and theme. unbind nulls the
 * three view fields and drops the target, leaving the drawables and strings set.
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

public class SightSingPagerFragment_ViewBinding<T extends SightSingPagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SightSingPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class,
    // and names the field in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sightsing_pager, "field 'mRecyclerView'", RecyclerViewPager.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Drawables are resolved against the context's theme, so themed attributes apply.
    target.manDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico02);
    target.womanDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico03);
    target.kidDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico04);
    target.downStr = res.getString(R.string.symbol_down);
    target.upStr = res.getString(R.string.symbol_up);
    target.actionStr = res.getString(R.string.dialog_voice_action);
    target.womanStr = res.getString(R.string.voice_woman);
    target.manStr = res.getString(R.string.voice_man);
    target.kidsStr = res.getString(R.string.voice_kids);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.noNetStatus = null;
    target.emptyView = null;

    this.target = null;
  }
}
