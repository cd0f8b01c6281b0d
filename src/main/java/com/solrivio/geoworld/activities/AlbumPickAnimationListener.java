/*
 * Finishes the album pick screen when its animation ends, returning the chosen album as the
 * result, so the choice is delivered only after the animation has played.
 */
package com.solrivio.geoworld.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.util.AnimationEndListener;

class AlbumPickAnimationListener extends AnimationEndListener {

    final AlbumPickActivity activity;
    final Album album;

    AlbumPickAnimationListener(AlbumPickActivity activity, Album album) {
        this.activity = activity;
        this.album = album;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent r = new Intent();
        // The caller reads the id under "pickedAlbumId"; the result is set before finish() so it
        // travels back with RESULT_OK.
        r.putExtra("pickedAlbumId", album.getId());
        activity.setResult(Activity.RESULT_OK, r);
        activity.finish();
    }
}
