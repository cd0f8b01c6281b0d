package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solrivio.geocoord.activities.DashBoardActivity;

/**
 * SplashActivity class.
 * <p/>
 * Starts the dashboard right away and finishes itself.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, DashBoardActivity.class);
        startActivity(intent);
        // Finishing here keeps the splash out of the back stack, so back from the dashboard does
        // not return to it.
        finish();
    }


}
