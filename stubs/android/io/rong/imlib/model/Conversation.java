// Plain stand-in for the RongCloud IM client SDK, which is not served and needs RongCloud's servers.
// The stand-in keeps its conversations in memory, on this device only.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

/** A private conversation: with whom, under which title, and its messages, oldest first. */
public class Conversation {
    private final String targetId;
    private String conversationTitle;
    private final List<Message> messages = new ArrayList<Message>();

    public Conversation(String targetId, String conversationTitle) {
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** The newest message, or null. */
    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
