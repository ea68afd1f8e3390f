package com.ixbevik.fastshare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbevik.fastshare.R;

import d.d.b.b.e.d.w9;

public class Splash extends AppCompatActivity {
    /**
     * Static so other screens can read them; both stay unset until this activity's onCreate has
     * run.
     */
    public  static  int screenHeight;
    public static String appName;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        w9.l(Splash.this);

        appName = Splash.this.getString(R.string.app_name);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics); //put the value into the "metrics" object
        screenHeight = metrics.heightPixels;
        Thread welcomeThread = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(5000);  //Delay of 5 seconds
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so MainActivity still starts if the 5-second sleep is
                    // interrupted; not once the user has left the splash, which onPause finished.
                    Intent i = new Intent(Splash.this,MainActivity.class);
                    if (!isFinishing()) startActivity(i);

                }
            }
        };
        welcomeThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash out of the back stack once MainActivity covers it.
        finish();
    }
}
