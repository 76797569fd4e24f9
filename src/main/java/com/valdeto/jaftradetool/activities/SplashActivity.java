package com.valdeto.jaftradetool.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.MyImageLoader;

/**
 * Splash Activity. It's used to launch the login activity after a few seconds
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Created for its constructor's effects. The instance is not kept.
        new MyImageLoader(this);
        // The wait runs on its own thread, so the main thread keeps drawing the splash layout.
        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for 3 seconds
                    sleep(3 * 1000);
                    // After 3 seconds redirect to another intent
                    Intent i = new Intent(getBaseContext(), LoginActivity.class);
                    // The splash is finished after login starts, so Back from login does not
                    // return to it.
                    startActivity(i);

                    //Remove activity
                    finish();

                } catch (Exception e) {
                }
            }
        };

        // start thread
        background.start();
    }
}
