/*
 * Opens the group conversation named by the group_id argument and registers an IM message
 * listener. The listener keeps only messages from that group and turns their text into LiveDiscuss
 * rows that are appended to mMessages, which the adapter shows. sendText posts the typed text to
 * the same conversation and clears the input on success. Without a group id the empty layout is
 * shown, and neither the conversation nor the listener is set up. onDestroyView removes the
 * listener that onCreateView added.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.model.common.LiveDiscuss;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;

/*
 * 直播、系列课程的讨论：课程的 IM 群（group_id）里发文字，显示群里的消息。
 * Discussion page of a live or series course: the course's IM group (group_id); sends a text and
 * shows the group's messages as the conversation's listener delivers them.
 */
public class ChatFragment extends BaseFragment {

    String mGroupId;
    ListView mListView;
    EditText mInputExt;
    RelativeLayout mEmptyLayout;
    LiveDiscussAdapter mAdapter;
    /**
     * Rows are only ever appended, one for each received message that has text.
     */
    List<LiveDiscuss> mMessages = new ArrayList<>();
    TIMConversation mConversation;

    /**
     * Skips messages with no conversation, from a non-group conversation, or from a group whose
     * peer differs from mGroupId.
     */
    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage message : list) {
                TIMConversation conversation = message.getConversation();
                if (conversation != null && conversation.getType() == TIMConversationType.Group
                    && TextUtils.equals(conversation.getPeer(), mGroupId)) {
                    addMessage(message);
                }
            }
            return false;
        }
    };

    @Override public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mGroupId = bundle.getString("group_id");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.chat, container, false);
        mListView = (ListView) view.findViewById(R.id.chat_list);
        mInputExt = (EditText) view.findViewById(R.id.chat_input);
        mEmptyLayout = (RelativeLayout) view.findViewById(R.id.chat_empty_layout);
        mAdapter = new LiveDiscussAdapter();
        mAdapter.setData(mMessages);
        mListView.setAdapter(mAdapter);
        view.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sendText();
            }
        });
        // With an empty group id, mConversation stays null, which also makes sendText return at
        // once.
        if (TextUtils.isEmpty(mGroupId)) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mGroupId);
            TIMManager.getInstance().addMessageListener(mMessageListener);
        }
        return view;
    }

    /**
     * Input that is empty after trimming is dropped. A guest is sent to login, and the typed text
     * stays in the box.
     */
    void sendText() {
        final String text = mInputExt.getText().toString().trim();
        if (TextUtils.isEmpty(text) || mConversation == null) {
            return;
        }
        if (!BaseApplication.checkLogin()) {
            LoginMobileActivity.show(getActivity());
            return;
        }
        final TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override public void onError(int code, String desc) {
                // The input is left unchanged on error, so the same text can be sent again.
                BaseApplication.showToast(desc);
            }

            @Override public void onSuccess(TIMMessage sent) {
                // The sent message reaches this page through the conversation's message listener.
                mInputExt.setText("");
            }
        });
    }

    void addMessage(TIMMessage message) {
        // Only text elements are joined, in element order; a message that holds no text element
        // gives empty content and is skipped.
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                content.append(((TIMTextElem) elem).getText());
            }
        }
        // The isAdded check skips messages that arrive while the fragment is not attached to an
        // activity.
        if (content.length() == 0 || !isAdded()) {
            return;
        }
        LiveDiscuss item = new LiveDiscuss();
        item.content = content.toString();
        // timestamp() is multiplied by 1000, so it is treated as seconds and converted to
        // milliseconds; for example, 60 becomes 60000.
        item.time = TimeUtil.timelineDateStr(message.timestamp() * 1000);
        // Own messages show the logged-in user's nick and avatar; all others show the raw sender
        // id and no avatar.
        if (message.isSelf() && BaseApplication.checkLogin()) {
            item.name = BaseApplication.getInstance().getUser().nick;
            item.avatar = BaseApplication.getInstance().getUser().headerImgUrl;
        } else {
            item.name = message.getSender();
        }
        mMessages.add(item);
        mEmptyLayout.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        // Scrolls to the newest row, at index size minus one.
        mListView.setSelection(mMessages.size() - 1);
    }

    /**
     * Removes the listener added in onCreateView; when there was no group id, it was never added.
     */
    @Override public void onDestroyView() {
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        super.onDestroyView();
    }

    @Override public void clear() {
    }
}
