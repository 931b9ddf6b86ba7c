/*
 * Holds one country entry for the category lists: its name, a picture string and a favourite flag.
 * PopularFragment changes the flag by building new instances rather than calling setFav.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Data;

public class Category {
    private String category;
    private boolean fav;
    private String picture;

    public Category(String category, String picture, boolean fav) {
        this.category = category;
        this.picture = picture;
        this.fav = fav;
    }

    public String getCategory() {
        return this.category;
    }

    public String getPicture() {
        return this.picture;
    }

    public boolean isFav() {
        return this.fav;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
