/*
 * Holds a list of Ads objects in a field named Ads, with a getter and setter.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Data;

import java.util.List;

public class Exit {
    private List<Ads> Ads;

    public List<Ads> getAds() {
        return this.Ads;
    }

    public void setAds(List<Ads> ads) {
        this.Ads = ads;
    }
}
