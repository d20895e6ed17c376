/*
 * Shows a splash layout for about three seconds, then opens the Online activity. A background
 * thread sleeps and then starts Online inside finally, so Online opens even if the sleep is
 * interrupted.
 */
package com.example.minshawi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.example.minshawi.Online.Online;

public class Splash_screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ResourcesCompat.getFont(this,R.font.me_quran);


        Thread timer=new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {
                    startActivity(new Intent(Splash_screen.this, Online.class));
                }

            }
        };
        timer.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing here, once the next activity covers this one, keeps the splash off the back
        // stack.
        finish();
    }
}
