/*
 * Holds the display fields of one promoted app; every field is final and set once by the
 * constructor.
 */
package com.mivorio.dev540689.app527851.Models;

/**
 * One promoted app from the remote config. downloads holds the download count text.
 */
public class AppsModels {
    private final String name;
    private final String icon;
    /**
     * Kept as text exactly as given, not as a number.
     */
    private final String downloads;
    private final String packageName;
    private final float rating;

    public AppsModels(String name, String icon, String downloads, String packageName, float rating) {
        this.name = name;
        this.icon = icon;
        this.downloads = downloads;
        this.packageName = packageName;
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getRating() {
        return rating;
    }
}
