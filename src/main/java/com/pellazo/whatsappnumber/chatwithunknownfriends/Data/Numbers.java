/*
 * Gson fills chat from the array under the "chat" key; it stays null when that key is absent.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Data;

import java.util.List;

/**
 * Gson model of the list the splash screen loads: {"chat": [...]}.
 */
public class Numbers {
    private List<Chat> chat;

    public List<Chat> getChat() {
        return this.chat;
    }
}
