/*
 * Stand-in for the Umeng feedback service: one message of the conversation.
 */
package com.umeng.fb;

public class Reply {

	public final String content;

	Reply(String content) {
		this.content = content;
	}
}
