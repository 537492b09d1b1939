/*
 * Runs the default feedback conversation from FeedbackAgent. The list on screen is the
 * conversation's own reply list, so adding a reply and calling notifyDataSetChanged shows it at
 * once. syncReplies then exchanges replies with the feedback service, and the same sync runs when
 * the list is pulled down.
 */
package com.dravaza.phonehelper;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.fb.Conversation;
import com.umeng.fb.FeedbackAgent;

/**
 * Feedback: the conversation so far, a box and a send button. Sending adds the reply and syncs;
 * a pull on the list syncs too (FeedBackRefreshListener, FeedBackSyncListener).
 */
public class FeedBackActivity extends GestureBackActivity {
	
	PullToRefreshListView listView;
	BaseAdapter replyAdapter;
	private Conversation conversation;
	private EditText replyInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_conversation);
		((TextView) findViewById(R.id.titleText)).setText("意见反馈");
		replyInput = (EditText) findViewById(R.id.feedback_input);
		listView = (PullToRefreshListView) findViewById(R.id.feedback_list);
		conversation = new FeedbackAgent(this).getDefaultConversation();
		// No copy is made here: the adapter and the conversation share one list.
		replyAdapter = new ReplyAdapter(this, conversation.getReplyList());
		listView.getRefreshableView().setAdapter(replyAdapter);
		// Only a pull down from the top of the list starts a refresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new FeedBackRefreshListener(this));
	}
	
	final void syncReplies() {
		conversation.sync(new FeedBackSyncListener(this));
	}
	
	/**
	 * The send button's onClick (layout feedback_conversation).
	 */
	public void sendReply(View v) {
		conversation.addUserReply(replyInput.getText().toString());
		// Cleared only after the text has been read, so the box is empty for the next reply.
		replyInput.setText("");
		replyAdapter.notifyDataSetChanged();
		syncReplies();
	}
	
}
