/*
 * Plays one audio URI with a MediaPlayer behind a play/pause button and a stop button. The first
 * press of play creates and prepares the player, and later presses toggle it between start and
 * pause. Stop, and leaving the screen in onStop, both release the player, so the next play starts
 * again from the beginning. updateButtons brings the icon and the stop button in line with the
 * player after every change.
 */
package com.solrivio.geoworld.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.GeoLog;

import java.io.IOException;

/**
 * Plays the audio file of the ACTION_VIEW intent's URI, titled by the "title" extra, with a
 * play/pause and a stop button.
 */
public class AudioPlayActivity extends BaseActivity {

    private static final String TAG = AudioPlayActivity.class.getSimpleName();

    @Bind(R.id.audio_title) TextView mTitleView;
    @Bind(R.id.btn_play_pause) ImageButton mPlayPauseButton;
    @Bind(R.id.btn_stop) ImageButton mStopButton;

    /**
     * Null until the first play, and null again after a stop or a failed prepare. When it is not
     * null, the player is prepared and not released.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        mTitleView.setText(title != null ? title : "");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
        // There is no player yet at this point, so the play icon is shown and stop is disabled.
        updateButtons();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_audio_play;
    }

    @Override
    protected void onStop() {
        // Releasing the player here means playback ends whenever the screen is no longer visible.
        onStopClicked();
        super.onStop();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    void onPlayPauseClicked() {
        if (mediaPlayer == null) {
            Uri uri = getIntent().getData();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, uri);
                // prepare is synchronous and runs on the main thread here, so the tap waits until
                // the source is ready.
                mediaPlayer.prepare();
            } catch (IOException e) {
                GeoLog.error(TAG, "Cannot play " + uri, e);
                // A failed player is released and dropped, so the next press tries the URI again
                // from scratch.
                mediaPlayer.release();
                mediaPlayer = null;
                updateButtons();
                return;
            }
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updateButtons();
    }

    void onStopClicked() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // stop is called only while playing; a paused or just-prepared player is released
                // directly.
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        updateButtons();
    }

    private void updateButtons() {
        mPlayPauseButton.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mStopButton.setEnabled(mediaPlayer != null);
    }
}
