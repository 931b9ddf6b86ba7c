/*
 * Declares a single no-argument clear() operation for implementers.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder;

public interface Clearable {
    void clear();
}
