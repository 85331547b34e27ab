/*
 * Subclass of CommunityDetailFragment that binds the base class's view fields, click handlers and
 * two strings on its behalf. During onCreate it makes its own notifier current so that init_ can
 * register this fragment as a view-change listener and load the strings. onCreateView keeps the
 * root view, falling back to the comment_list layout. After onViewCreated the notifier calls
 * onViewChanged, which looks up each view by id, attaches listeners and then calls initView.
 * onDestroyView clears the root and the view fields, and builder() creates instances carrying
 * arguments.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({ "InflateParams", "CutPasteId" })
public final class CommunityDetailFragment_
    extends CommunityDetailFragment
    implements HasViews, OnViewChangedListener
{

    // Per-instance notifier; only listeners registered while it is the current notifier, which is
    // during onCreate, receive its notifyViewChanged call.
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Root returned from onCreateView; it is null before creation and after onDestroyView, and
    // internalFindViewById relies on that.
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current and returns the old one, so the
        // registration in init_ lands here; restoring the old one afterwards stops later
        // registrations elsewhere from reaching this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so both strings are already set when the base onCreate
        // executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null instead of throwing, and
        // the null checks in onViewChanged then skip wiring those views.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: an id bound to a different widget type fails with ClassCastException at
        // the caller's cast, not here.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is kept; only a null result inflates comment_list,
        // with attachToRoot false because the framework attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.comment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after super.onDestroyView lets the old view tree be collected
        // while the fragment object lives on; onViewChanged assigns them again when a new view is
        // created.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mPullToRefreshListView = null;
        mSendAction = null;
        mCommentExt = null;
        mEmojiAction = null;
        mEmojiLayout = null;
        mediaLayout = null;
        recordLayout = null;
        actionLayout = null;
        imageLayout = null;
        mediaumNew = null;
        albumNew = null;
        cameraNew = null;
        audioNew = null;
        commentPic = null;
        deletePicIcon = null;
        commentPicTxt = null;
        recordLength = null;
        recordLengthBottom = null;
        recordDesc = null;
        rerecordIcon = null;
        mVoiseAnim = null;
        recordImg = null;
        playImg = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Requires an attached activity, which is the case while onCreate runs.
        Resources resources_ = getActivity().getResources();
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDefaultShareStr = resources_.getString(R.string.community_detail_title);
        mSelectAllStr = resources_.getString(R.string.select_all);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already assigned, so the lookups in
        // onViewChanged find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with the matching widget type; an id
        // absent from the layout just leaves its field null.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_root));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.comment_list_list));
        mSendAction = ((TextView) hasViews.internalFindViewById(R.id.comment_list_comment_action));
        mCommentExt = ((EmojiconEditText) hasViews.internalFindViewById(R.id.comment_list_comment_ext));
        mEmojiAction = ((ImageView) hasViews.internalFindViewById(R.id.comment_list_comment_emoji));
        mEmojiLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_emoji_layout));
        mediaLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_media_layout));
        recordLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_record_layout));
        actionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.comment_list_action_layout));
        imageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_image_layout));
        mediaumNew = ((TextView) hasViews.internalFindViewById(R.id.comment_list_media_new));
        albumNew = ((TextView) hasViews.internalFindViewById(R.id.comment_list_album_new));
        cameraNew = ((TextView) hasViews.internalFindViewById(R.id.comment_list_camera_new));
        audioNew = ((TextView) hasViews.internalFindViewById(R.id.comment_list_audio_new));
        commentPic = ((ImageView) hasViews.internalFindViewById(R.id.comment_list_image_pic));
        deletePicIcon = ((ImageView) hasViews.internalFindViewById(R.id.comment_list_image_delete));
        commentPicTxt = ((TextView) hasViews.internalFindViewById(R.id.comment_list_image_txt));
        recordLength = ((TextView) hasViews.internalFindViewById(R.id.comment_list_record_length));
        recordLengthBottom = ((TextView) hasViews.internalFindViewById(R.id.comment_list_record_length_bottom));
        recordDesc = ((TextView) hasViews.internalFindViewById(R.id.comment_list_record_desc));
        rerecordIcon = ((ImageView) hasViews.internalFindViewById(R.id.comment_list_rerecord_icon));
        mVoiseAnim = ((ImageView) hasViews.internalFindViewById(R.id.comment_list_record_anim));
        recordImg = ((ImageView) hasViews.internalFindViewById(R.id.comment_list_record_img));
        playImg = ((ImageView) hasViews.internalFindViewById(R.id.comment_list_play_img));

        // These five views are needed only to attach listeners, so they stay local instead of
        // becoming fields.
        View view_comment_media_add = hasViews.internalFindViewById(R.id.comment_media_add);
        View view_comment_list_back = hasViews.internalFindViewById(R.id.comment_list_back);
        View view_comment_list_album = hasViews.internalFindViewById(R.id.comment_list_album_icon);
        View view_comment_list_camera = hasViews.internalFindViewById(R.id.comment_list_camera_icon);
        View view_comment_list_audio = hasViews.internalFindViewById(R.id.comment_list_audio_icon);
        // Every listener except the emoji one forwards the tapped view to actionClick, so a single
        // method handles all these taps.
        if (commentPic!= null) {
            commentPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (playImg!= null) {
            playImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (deletePicIcon!= null) {
            deletePicIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (view_comment_media_add!= null) {
            view_comment_media_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (view_comment_list_back!= null) {
            view_comment_list_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (mSendAction!= null) {
            mSendAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (view_comment_list_album!= null) {
            view_comment_list_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (view_comment_list_camera!= null) {
            view_comment_list_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (view_comment_list_audio!= null) {
            view_comment_list_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        if (rerecordIcon!= null) {
            rerecordIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.actionClick(v);
                }
            });
        }
        // The emoji icon calls showEmojiLayout instead, without passing the view.
        if (mEmojiAction!= null) {
            mEmojiAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailFragment_.this.showEmojiLayout();
                }
            });
        }
        // initView comes last so that every field above is already assigned, or null, when it
        // runs.
        initView();
    }

    // Builder whose build method returns the concrete subclass, typed as CommunityDetailFragment,
    // with the builder's accumulated args set as its arguments.
    public static class FragmentBuilder_
        extends FragmentBuilder<CommunityDetailFragment_.FragmentBuilder_, CommunityDetailFragment>
    {


        @Override
        public CommunityDetailFragment build() {
            // Creating this subclass rather than the base class is what makes the lifecycle
            // overrides above take effect.
            CommunityDetailFragment_ fragment_ = new CommunityDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
