/*
 * Passes the image view up to the ImageViewDelegate constructor and declares no members of its
 * own.
 */
package com.solrivio.geoworld.ui.widget;

/**
 * The delegate that an attachment row installs on its image view; it keeps the base class's
 * hooks, which leave layout and drawing unchanged.
 */
public class ImageLoadCallback extends ImageViewDelegate {

    public ImageLoadCallback(DelegatingImageView imageView) {
        super(imageView);
    }
}
