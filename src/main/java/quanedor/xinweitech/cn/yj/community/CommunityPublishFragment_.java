/*
 * Binds the publish fragment's views and resources through the AndroidAnnotations notifier, in the
 * same order as the other fragments. onCreate registers this object with its own notifier and
 * loads the add-location string. onCreateView keeps the base class's view or inflates
 * community_publish. onViewCreated fires the notifier, and onViewChanged then looks up 21 views
 * covering content input, location, images, labels, emoji and recording or playback. It sends ten
 * click targets to the single actionClick(view) handler and finally calls initView().
 * onDestroyView clears the same 21 fields plus the root view.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class CommunityPublishFragment_ extends CommunityPublishFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier so the registration made in init_ goes to it; the
		// previous notifier is put back once the base onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Gives null when no view exists, so views missing from the layout leave their fields null
		// and get no listener.
		return (contentView_ == null ? null : (T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates only if the base class returned no view; false keeps the inflated view
		// unattached to the container.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.community_publish, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each field cleared here matches one lookup in onViewChanged, so a newly added view field
		// needs both a lookup and a reset to avoid holding a stale view after the fragment's view
		// is destroyed.
		contentView_ = null;
		mRootLayout = null;
		mContentExt = null;
		mLocationLayout = null;
		mLocation = null;
		mImgLayout = null;
		mLabelLayout = null;
		mPublishName = null;
		mEmojiAction = null;
		mEmojiLayout = null;
		mBottomLayout = null;
		recordLength = null;
		recordLengthBottom = null;
		recordDesc = null;
		rerecordIcon = null;
		mVoiseAnim = null;
		recordImg = null;
		playImg = null;
		recordLayout = null;
		audioLayout = null;
		audioPlay = null;
		audioLength = null;
	}

	private void init_(Bundle savedInstanceState) {
		// Uses the activity's resources, so the fragment must be attached when onCreate runs.
		Resources resources_ = getActivity().getResources();
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		mAddLocationStr = resources_.getString(R.string.community_publish_add_location);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The notifier calls onViewChanged with this object, whose lookups search contentView_ set
		// in onCreateView.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_publish_root);
		mContentExt = (EmojiconEditText) hasViews.internalFindViewById(R.id.community_publish_content);
		mLocationLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_publish_location_layaout);
		mLocation = (TextView) hasViews.internalFindViewById(R.id.community_publish_location);
		mImgLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_publish_img_layout);
		mLabelLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_publish_label_layout);
		mPublishName = (ImageView) hasViews.internalFindViewById(R.id.community_publish_name);
		mEmojiAction = (ImageView) hasViews.internalFindViewById(R.id.community_publish_emoji);
		mEmojiLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_publish_emoji_layout);
		mBottomLayout = (LinearLayout) hasViews.internalFindViewById(R.id.community_publish_bottom_layout);
		recordLength = (TextView) hasViews.internalFindViewById(R.id.community_publish_record_length);
		recordLengthBottom = (TextView) hasViews.internalFindViewById(R.id.community_publish_record_length_bottom);
		recordDesc = (TextView) hasViews.internalFindViewById(R.id.community_publish_record_desc);
		rerecordIcon = (ImageView) hasViews.internalFindViewById(R.id.community_publish_rerecord_icon);
		mVoiseAnim = (ImageView) hasViews.internalFindViewById(R.id.community_publish_record_anim);
		recordImg = (ImageView) hasViews.internalFindViewById(R.id.community_publish_record_img);
		playImg = (ImageView) hasViews.internalFindViewById(R.id.community_publish_play_img);
		recordLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_publish_record_layout);
		audioLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_publish_audio_layout);
		audioPlay = (ImageView) hasViews.internalFindViewById(R.id.community_publish_audio_play);
		audioLength = (TextView) hasViews.internalFindViewById(R.id.community_publish_audio_length);
		// These six views are kept only as locals because they need nothing beyond a click
		// listener.
		View view_community_publish_audio = hasViews.internalFindViewById(R.id.community_publish_audio);
		View view_community_publish_action = hasViews.internalFindViewById(R.id.community_publish_action);
		View view_community_publish_back = hasViews.internalFindViewById(R.id.community_publish_back);
		View view_community_publish_location_remove = hasViews.internalFindViewById(R.id.community_publish_location_remove);
		View view_community_publish_album = hasViews.internalFindViewById(R.id.community_publish_album);
		View view_community_publish_camera = hasViews.internalFindViewById(R.id.community_publish_camera);
		// Every listener below calls actionClick with the clicked view, so actionClick must tell
		// the ten sources apart by the view it receives, for example by its id. Each attachment is
		// skipped when its view is absent from the layout.
		if (rerecordIcon != null) {
			rerecordIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (playImg != null) {
			playImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (view_community_publish_audio != null) {
			view_community_publish_audio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (mEmojiAction != null) {
			mEmojiAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (view_community_publish_action != null) {
			view_community_publish_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (view_community_publish_back != null) {
			view_community_publish_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (mLocation != null) {
			mLocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (view_community_publish_location_remove != null) {
			view_community_publish_location_remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (view_community_publish_album != null) {
			view_community_publish_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		if (view_community_publish_camera != null) {
			view_community_publish_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommunityPublishFragment_.this.actionClick(view);
				}
			});
		}
		// Runs after all fields and listeners are bound, so initView can rely on them.
		initView();
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CommunityPublishFragment> {

		@Override
		public CommunityPublishFragment build() {
			// Builds this subclass so the lookups and listeners above are applied; the builder's
			// args become the fragment's arguments.
			CommunityPublishFragment_ fragment_ = new CommunityPublishFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

}
