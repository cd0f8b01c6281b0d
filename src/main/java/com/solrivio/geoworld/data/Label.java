/*
 * Holds a primary and a secondary text plus an optional suffix, each trimmed when constructed, and
 * hasSuffix reports whether a non-blank suffix is present.
 */
package com.solrivio.geoworld.data;

public class Label {
    private String primary;
    private String secondary;
    private String suffix;

    public Label(String primary, String secondary) {
        this(primary, secondary, null);
    }

    /**
     * Primary and secondary must be non-null because trim is called on them, while a null suffix
     * is allowed and stays null.
     */
    public Label(String primary, String secondary, String suffix) {
        this.primary = primary.trim();
        this.secondary = secondary.trim();
        this.suffix = suffix;
        if (this.suffix != null)
            this.suffix = this.suffix.trim();
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * A suffix of only spaces trims to empty, so this returns false for it just as for null.
     */
    public boolean hasSuffix() {
        return suffix != null && !suffix.isEmpty();
    }
}
