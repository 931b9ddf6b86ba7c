package com.pellazo.whatsappnumber.chatwithunknownfriends.Data;

/**
 * Gson model of one entry of Exit's Ads list. No field of it is read.
 */
public class Ads {
}
