/*
 * Stand-in for the Umeng feedback service: what a Conversation's sync reports.
 */
package com.umeng.fb;

import java.util.List;

public interface SyncListener {

	/** The developer's replies that arrived. */
	void onReceiveDevReply(List<Reply> replies);

	/** The user's replies that were sent. */
	void onSendUserReply(List<Reply> replies);
}
