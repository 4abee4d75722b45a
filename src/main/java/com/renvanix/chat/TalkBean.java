/*
 * Holds one row for TalkAdapter: the sender names, a date-space-time string and the message text.
 */
package com.renvanix.chat;

public class TalkBean {

    public final String senderNames;
    public final String dates;
    public final String messages;

    public TalkBean (String names, String dates, String messages) {
        this.senderNames = names;
        this.dates = dates;
        this.messages = messages;
    }
}
