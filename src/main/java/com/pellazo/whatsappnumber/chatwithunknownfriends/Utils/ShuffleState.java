package com.pellazo.whatsappnumber.chatwithunknownfriends.Utils;

/**
 * NumbersStore's own shuffle fields under the name decodeString reads them by.
 */
class ShuffleState extends NumbersStore {}
