/*
 * Each public method picks a preference key and an array type, then hands off to read or change.
 * Those load the whole list, modify it in memory and write it all back. Instances hold no list
 * state, so separate FavoriteManager objects always see the same data.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Utils;

import android.content.Context;

import com.google.gson.Gson;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Category;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.FavVideo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the favourite categories (one per name, ignoring case) and the favourite chats (one per
 * number) on the device, each list as JSON in the app's shared preferences. Adding one that is
 * already there, or removing one that is not, answers false and changes nothing.
 */
public class FavoriteManager {
    private static final String PREFERENCES = "favourites";
    private static final String CATEGORIES = "categories";
    private static final String CHATS = "chats";
    private final Gson gson = new Gson();

    public ArrayList<Category> getFavourites(Context context) {
        return read(context, CATEGORIES, Category[].class);
    }

    /** The stored favourite chats, the list FavVideoAdapter shows. */
    public ArrayList<FavVideo> getFavVideos(Context context) {
        return read(context, CHATS, FavVideo[].class);
    }

    public boolean addFavorite(Context context, Category category) {
        return change(context, CATEGORIES, Category[].class, category, true);
    }

    public boolean removeFavorite(Context context, Category category) {
        return change(context, CATEGORIES, Category[].class, category, false);
    }

    public boolean addFavorite(Context context, FavVideo favVideo) {
        return change(context, CHATS, FavVideo[].class, favVideo, true);
    }

    public boolean removeFavorite(Context context, FavVideo favVideo) {
        return change(context, CHATS, FavVideo[].class, favVideo, false);
    }

    private <T> ArrayList<T> read(Context context, String key, Class<T[]> type) {
        // A missing key reads as "[]", so an empty store gives an empty list rather than null.
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "[]");
        // The array is copied into a new ArrayList because Arrays.asList is fixed-size and change
        // must add and remove entries.
        return new ArrayList<T>(Arrays.asList(gson.fromJson(json, type)));
    }

    private <T> boolean change(Context context, String key, Class<T[]> type, T item, boolean add) {
        ArrayList<T> items = read(context, key, type);
        int index = -1;
        // The loop stops at the first match, so index is the earliest matching entry.
        for (int i = 0; i < items.size() && index < 0; i++) {
            if (sameItem(items.get(i), item)) {
                index = i;
            }
        }
        // For example, adding an item that is found (true == true) or removing one that is absent
        // (false == false) returns false before anything is written.
        if ((index >= 0) == add) {
            return false;
        }
        if (add) {
            items.add(item);
        } else {
            items.remove(index);
        }
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // a read right after this sees the change.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, gson.toJson(items)).apply();
        return true;
    }

    private static boolean sameItem(Object stored, Object item) {
        // The type of the new item decides the comparison, so each key's list must hold a single
        // type. Category names compare ignoring case, so "India" and "INDIA" match.
        if (item instanceof Category) {
            return ((Category) stored).getCategory().equalsIgnoreCase(((Category) item).getCategory());
        }
        return ((FavVideo) stored).getNumber().equals(((FavVideo) item).getNumber());
    }
}
