/*
 * Binds TaskQuestionActivity's view fields from a source view with Butter Knife and clears them
 * again on unbind. The constructor fills all seven fields, and unbind nulls them and drops the
 * target, so each binding can be unbound only once.
 */
package quanedor.xinweitech.cn.yj.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class TaskQuestionActivity_ViewBinding<T extends TaskQuestionActivity> implements Unbinder {
   protected T target;

   @UiThread
   public TaskQuestionActivity_ViewBinding(T target, View source) {
      this.target = target;

      // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
      // has a different type, so a layout change fails right here instead of later as a null
      // field.
      target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.question_detail_title_txt, "field 'mTitleTxt'", TextView.class);
      target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.question_detail_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
      target.mTitleBack = Utils.findRequiredViewAsType(source, R.id.question_detail_title_back, "field 'mTitleBack'", ImageView.class);
      target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", RelativeLayout.class);
      target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
      target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.question_detail_progress, "field 'mProgressLayout'", RelativeLayout.class);
      target.mUploadTxt = Utils.findRequiredViewAsType(source, R.id.question_detail_upload, "field 'mUploadTxt'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A second unbind throws rather than silently doing nothing, because target was set to null
      // by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTitleTxt = null;
      target.mTitleLayout = null;
      target.mTitleBack = null;
      target.fragmentLayout = null;
      target.mRootLayout = null;
      target.mProgressLayout = null;
      target.mUploadTxt = null;

      this.target = null;
   }
}
