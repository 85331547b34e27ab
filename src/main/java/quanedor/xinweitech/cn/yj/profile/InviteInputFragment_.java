/*
 * Extends InviteInputFragment to bind its root, input field and action button, and to route both
 * buttons to actionClick. onCreate installs this instance's notifier and registers the fragment,
 * so notifyViewChanged in onViewCreated reaches onViewChanged. onViewChanged looks views up
 * against contentView_ and ends with initView. onDestroyView releases the view and bound fields,
 * and builder() produces instances that carry the builder's arguments.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteInputFragment_
  extends InviteInputFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so init_'s registration lands on it, and then restores the
    // previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View>T internalFindViewById(int id) {
    // Gives null whenever no view exists, before creation or after destruction.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent returns mRootLayout, which is null on each fresh view, so invite_input is
    // inflated here unattached.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.invite_input, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these makes mRootLayout null again, so a recreated view is inflated afresh and
    // treated as a first load.
    contentView_ = null;
    mRootLayout = null;
    mInviteExt = null;
    mActionClick = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so contentView_ is set before onViewChanged looks up views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static InviteInputFragment_.FragmentBuilder_ builder() {
    return new InviteInputFragment_.FragmentBuilder_();
  }

  public void onViewChanged(HasViews hasViews) {
    mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.invite_input_root));
    mInviteExt = ((EditText) hasViews.internalFindViewById(R.id.invite_input_ext));
    mActionClick = ((TextView) hasViews.internalFindViewById(R.id.invite_input_action));
    {
      // Back and submit both call actionClick, which tells them apart by view id.
      View view = hasViews.internalFindViewById(R.id.invite_input_title_back);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            InviteInputFragment_.this.actionClick(view);
          }

        });
      }
    }
    // Only wired when the layout contains the action button.
    if (mActionClick!= null) {
      mActionClick.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          InviteInputFragment_.this.actionClick(view);
        }

      });
    }
    // Called after binding so initView finds mRootLayout set.
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<InviteInputFragment_ .FragmentBuilder_, InviteInputFragment>
  {


    @Override
    public InviteInputFragment build() {
      // Arguments collected by the builder become the fragment's arguments.
      InviteInputFragment_ fragment_ = new InviteInputFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
