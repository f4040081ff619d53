// Plain stand-in for the RongCloud IM client SDK, which is not served and needs RongCloud's servers:
// only the members the app calls.
package io.rong.imlib.model;

/** A message in a conversation. */
public class Message {
    private final String targetId;
    private final MessageContent content;

    public Message(String targetId, MessageContent content) {
        this.targetId = targetId;
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }
}
