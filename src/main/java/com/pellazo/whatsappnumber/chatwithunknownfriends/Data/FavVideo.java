/*
 * Snapshot of a Chat taken when it becomes a favourite. Gson writes it to shared preferences and
 * reads it back, so the field names are the keys of the stored JSON.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Data;

/**
 * A favourite chat as FavoriteManager stores it, with the page it was saved from. The getters
 * answer what ChatAdapter shows in the same place: the picture slot holds the chat's name, the
 * id, video id, number and title slots its number, the source its image and the description the
 * page name.
 */
public class FavVideo {
    private String picture;
    private String number;
    private String source;
    private String page_thumb;
    private String description;

    /**
     * Copies the chat's values at call time, so later changes to the Chat never reach a stored
     * favourite; chat must not be null.
     */
    public FavVideo(Chat chat, String pageName, String pageThumb) {
        this.picture = chat.getName();
        this.number = chat.getNumber();
        this.source = chat.getImage();
        this.page_thumb = pageThumb;
        this.description = pageName;
    }

    public String getPicture() {
        return this.picture;
    }

    public String getId() {
        return this.number;
    }

    public String getVideoid() {
        return this.number;
    }

    /**
     * FavoriteManager matches stored chats by this value, so two favourites with the same number
     * count as one.
     */
    public String getNumber() {
        return this.number;
    }

    public String getTitle() {
        return this.number;
    }

    public String getSource() {
        return this.source;
    }

    public String getPage_thumb() {
        return this.page_thumb;
    }

    public String getDescription() {
        return this.description;
    }
}
