/*
 * Stand-in for the Umeng feedback service: the feedback conversation, kept in SharedPreferences
 * instead of on a server. A reply added with addUserReply is stored ("sent") by the next sync; no
 * developer replies arrive on the phone.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();
	/** How many replies, from the start of the list, are stored. */
	private int stored;

	Conversation(Context context) {
		prefs = context.getSharedPreferences("feedback_conversation", Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(prefs.getString("replies", "[]"));
			for (int i = 0; i < array.length(); i++) {
				replies.add(new Reply(array.getString(i)));
			}
		} catch (JSONException e) {
			// A damaged store starts the conversation afresh.
			replies.clear();
		}
		stored = replies.size();
	}

	/**
	 * The conversation so far, oldest first; the same list object after each change.
	 */
	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content));
	}

	/**
	 * Stores the replies added since the last sync and reports them as sent, then reports the
	 * developer replies received: none.
	 */
	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>(replies.subList(stored, replies.size()));
		JSONArray array = new JSONArray();
		for (Reply reply : replies) {
			array.put(reply.content);
		}
		prefs.edit().putString("replies", array.toString()).commit();
		stored = replies.size();
		listener.onSendUserReply(sent);
		listener.onReceiveDevReply(new ArrayList<Reply>());
	}
}
