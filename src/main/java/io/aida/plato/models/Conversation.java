/*
 * Wraps a conversation's JSON object and rebuilds its participants from the "participants" array
 * on each call. The unread count lives in a field outside the JSON, so it never shows in toString
 * or equals.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A conversation between users. The unread count is kept beside the JSON, in its own column.
 */
public class Conversation extends Item {

    private int unread;

    public Conversation(JSONObject json) {
        super(json);
    }

    public ConnectGroupUser getParticipants() {
        JSONArray participants = json.optJSONArray("participants");
        // A missing participants array gives an empty list rather than null.
        return participants == null ? new ConnectGroupUser() : new ConnectGroupUser(participants);
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
