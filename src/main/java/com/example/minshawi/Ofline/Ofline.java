/*
 * Lists the .mp3 files in a folder named after the app on external storage and shows their names
 * through Adapter_Ofline. The names list is built once in onCreate before the adapter is created.
 * The search view in the options menu passes each text change to the adapter's filter, and the
 * folderdown menu item goes back.
 */
package com.example.minshawi.Ofline;

import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.minshawi.R;

import java.io.File;
import java.util.ArrayList;

public class Ofline extends AppCompatActivity {

    RecyclerView recyclerView;
    Adapter_Ofline adapter;
    private ArrayList<String> names;
    String fileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ofline);





        File folder=new File(Environment.getExternalStorageDirectory()+ File.separator+getString(R.string.app_name));
        names=new ArrayList<>();
        if (folder.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read, so the
            // loop runs only on a real listing.
            if (folder.listFiles() != null) {
                for (File file : folder.listFiles()) {
                    fileName = file.getName();
                    // Any name ending in ".mp3" is listed without that suffix, so "a.mp3" shows
                    // as "a".
                    if (fileName.endsWith(".mp3")) {
                        names.add(fileName.substring(0, fileName.length() - ".mp3".length()));

                    }

                }
            }
        }

        recyclerView=findViewById(R.id.recycl);

        // The adapter keeps this same list as its full search set, so names must be complete
        // before this point.
        adapter=new Adapter_Ofline(names,Ofline.this);

        // This tells RecyclerView that content changes never alter its own size, so it can skip
        // relayout on notifyDataSetChanged.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.ofline_list,menu);



        MenuItem item=menu.findItem(R.id.search_action_bar2);
        SearchView searchView=(SearchView)MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit without doing anything more, since filtering
                // already happens on each text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


                // Each keystroke starts a new asynchronous filter pass. The result replaces the
                // adapter's shown list when it is published.
                if (adapter!=null) {
                    adapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==R.id.folderdown) {

            onBackPressed();

        }
        // Returns true for every item, so every selection counts as handled, not only folderdown.
        return true;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
