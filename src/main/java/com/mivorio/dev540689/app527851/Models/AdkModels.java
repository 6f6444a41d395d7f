/*
 * Carries one adkar row from DataBaseADK.query to the screens; there are no setters, so the values
 * set by the constructor never change.
 */
package com.mivorio.dev540689.app527851.Models;

import java.io.Serializable;

/**
 * One dhikr row: its id, category, occasion (sub-category) name and text. Serializable, because
 * ActivityFavouriteAdk sends the whole list to ADActivity in an intent.
 */
public class AdkModels implements Serializable {

    private int id;
    private String category;
    /**
     * Holds the subcat column, the occasion, not a title of the dhikr.
     */
    private String name;
    private String text;

    public AdkModels(int id, String category, String name, String text) {
        this.id = id;
        this.category = category;
        this.name = name;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The occasion (sub-category) name.
     */
    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
