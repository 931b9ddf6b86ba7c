/*
 * Declares a single no-argument refresh() operation for implementers.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder;

public interface Refreshable {
    void refresh();
}
