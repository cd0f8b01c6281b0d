/*
 * Holds three label strings, primary, secondary and tertiary, with no rules between them. The
 * no-argument constructor leaves all three null, and each setter replaces one label without
 * touching the others.
 */
package com.solrivio.geoworld.model;

/**
 * Holds a primary, a secondary and a tertiary label.
 */
public class Labels
{
    // ~ Instance fields
    private String primary;
    private String secondary;
    private String tertiary;

    public Labels()
    {
    }

    /**
     * Stores the three labels as given; any of them may be null.
     */
    public Labels(String primary, String secondary, String tertiary)
    {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public String getPrimary()
    {
        return primary;
    }

    public void setPrimary(String primary)
    {
        this.primary = primary;
    }

    public String getSecondary()
    {
        return secondary;
    }

    public void setSecondary(String secondary)
    {
        this.secondary = secondary;
    }

    public String getTertiary()
    {
        return tertiary;
    }

    public void setTertiary(String tertiary)
    {
        this.tertiary = tertiary;
    }
}
