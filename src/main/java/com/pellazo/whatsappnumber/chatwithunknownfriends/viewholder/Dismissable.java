/*
 * Declares a single no-argument dismiss() operation for implementers.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder;

public interface Dismissable {
    void dismiss();
}
