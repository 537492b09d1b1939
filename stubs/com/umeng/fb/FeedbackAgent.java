/*
 * Stand-in for the Umeng feedback service: there is no feedback server, so the conversation is
 * kept on the phone (see Conversation).
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	private final Conversation conversation;

	public FeedbackAgent(Context context) {
		conversation = new Conversation(context);
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}
}
