/*
 * Immutable descriptor of one storage folder: id, subfolder name, MIME prefix and display
 * resources. Identity is the id alone, which FileStorage relies on for registration and lookup.
 */
package com.solrivio.geoworld.storage;

public class StorageFolder {
    private final int id;
    private final String name;
    private final int labelRes;
    private final int drawableRes;
    private final int colorRes;
    private final String mimePrefix;
    private final String iconName;

    StorageFolder(int id, String name, int labelRes, String mimePrefix, String iconName, int colorRes, int drawableRes) {
        // The name becomes a path segment in FileStorage.getFolderPath, so slashes and ".." are
        // refused to keep it one level below the root.
        if (name.contains("/") || name.contains(".."))
            throw new IllegalArgumentException("Invalid folder name");

        this.id = id;
        this.name = name;
        this.labelRes = labelRes;
        this.mimePrefix = mimePrefix;
        this.iconName = iconName;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public String getMimePrefix() {
        return mimePrefix;
    }

    public String getIconName() {
        return iconName;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StorageFolder that = (StorageFolder) o;

        // Other fields are ignored, so two folders with equal ids compare equal whatever their
        // names.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
