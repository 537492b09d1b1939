/*
 * Stand-in for the Umeng feedback service: one message of the conversation.
 */
package com.umeng.fb;

public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";

	public final String content;
	public final String type;

	public Reply(String content, String type) {
		this.content = content;
		this.type = type;
	}
}
