/*
 * Declares a single no-argument start() operation for implementers.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder;

public interface Startable {
    void start();
}
