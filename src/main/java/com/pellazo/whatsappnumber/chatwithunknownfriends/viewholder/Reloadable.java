/*
 * Declares a single no-argument reload() operation for implementers.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder;

public interface Reloadable {
    void reload();
}
