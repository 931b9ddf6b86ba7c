/*
 * Declares a single no-argument select() operation for implementers.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder;

public interface Selectable {
    void select();
}
