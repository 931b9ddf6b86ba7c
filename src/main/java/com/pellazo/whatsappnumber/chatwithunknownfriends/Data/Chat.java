/*
 * A holder filled by Gson from the loaded JSON. Apart from setFav it has no constructor or
 * setters, so name, number, country and image come only from parsing.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Data;

/**
 * Gson model of one chat: a name, a number, its country and an image link. fav is only kept in
 * memory while the list is shown.
 */
public class Chat {
    private String name;
    private String number;
    private String country;
    private String image;
    /**
     * False unless the parsed JSON has a fav key or setFav is called.
     */
    private boolean fav;

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public String getCountry() {
        return this.country;
    }

    public String getImage() {
        return this.image;
    }

    public boolean isFav() {
        return this.fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
