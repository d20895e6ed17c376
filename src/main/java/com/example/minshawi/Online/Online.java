/*
 * Main screen activity that shows its layout and an options menu whose ofline item opens the
 * Ofline screen, leaving this activity open underneath.
 */
package com.example.minshawi.Online;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.example.minshawi.Ofline.Ofline;
import com.example.minshawi.R;

public class Online extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The framework supplies the menu, and returning true lets it be shown.
        getMenuInflater().inflate(R.menu.online,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The saved recitations, listed by Ofline.
        if (item.getItemId()==R.id.ofline) {

            startActivity(new Intent(Online.this, Ofline.class));

        }
        // Every item returns true, even one that is not ofline, so no selection reaches the
        // superclass handler.
        return true;
    }
}
