package com.mivorio.dev540689.app527851.Models;

/**
 * One promoted app from the remote config. description holds the download count text.
 */
public class AppsModels {
    private final String name;
    private final String icon;
    private final String description;
    private final String packageName;
    private final float rating;

    public AppsModels(String name, String icon, String description, String packageName, float rating) {
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.packageName = packageName;
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getRating() {
        return rating;
    }
}
