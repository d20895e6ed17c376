/*
 * Plays one mp3 file from the app-named folder on external storage, taking the file name from the
 * "text2" extra sent by Adapter_Ofline. onCreate prepares a MediaPlayer, sets the seek bar's range
 * to the duration in milliseconds, and starts SeekUpdater, which moves the bar every second.
 * Dragging the bar seeks the player. The play button toggles between play and pause. Stop, back
 * and the menu items stop the player before leaving. onDestroy releases the player and clears the
 * field so the update loop ends. One menu item also deletes the file.
 */
package com.example.minshawi.Ofline;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.minshawi.R;

import java.io.File;

public class Play_Ofline extends AppCompatActivity {

    ImageButton play, Stop, Download;

    TextView buTimer, buTotalTime, Tatal;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    /**
     * Holds the last progress value from the seek bar, in milliseconds. It is applied to the
     * player only when the drag ends.
     */
    int frogress;
    /**
     * Index of the tapped row in the list shown by Adapter_Ofline, read from the "pos1" extra.
     */
    int position;
    TextView textView;
    Animation  animation;

    String currentAudioPath ;

    String tatel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play__ofline);


        play=findViewById(R.id.ButtonPlay);
        Stop=findViewById(R.id.ButtonStop);
        Download=findViewById(R.id.ButtonDownload);

        seekBar=findViewById(R.id.seekBarof);


        buTotalTime=findViewById(R.id.TotalTime);
        buTimer=findViewById(R.id.Timer);
        Tatal=findViewById(R.id.butatel);


        textView=findViewById(R.id.text10);
        animation=AnimationUtils.loadAnimation(this,R.anim.textveiw_anim);
        textView.setAnimation(animation);


        // Both extras come from Adapter_Ofline's row click listener.
        position=getIntent().getExtras().getInt("pos1");

        tatel=getIntent().getExtras().getString("text2");
        Tatal.setText(tatel);



        // A "text2" of "a" gives the external storage root, then the app_name folder, then
        // "a.mp3".
        currentAudioPath = Environment.getExternalStorageDirectory()+ File.separator+getString(R.string.app_name) + File.separator+tatel+".mp3";

        mediaPlayer=new MediaPlayer();
        if (mediaPlayer==null){

            mediaPlayer=new MediaPlayer();

        }
        // If the file cannot be opened or prepared, a message says so. The seek bar keeps its
        // default max and no progress updates are scheduled.
        try {

            mediaPlayer.setDataSource(currentAudioPath);
            // prepare blocks until the file is ready, which getDuration on the next line relies
            // on.
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());



            SeekUpdater();

        }
        catch (Exception e){

            Toast.makeText(Play_Ofline.this,"تعذر تشغيل الملف",Toast.LENGTH_SHORT).show();

        }


        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (mediaPlayer.isPlaying()){

                    mediaPlayer.pause();
                    play.setImageResource(R.drawable.play);


                }else {

                    mediaPlayer.start();
                    play.setImageResource(R.drawable.pass);

                }
                // getDuration is an int in milliseconds, so dividing by 1000 drops the leftover
                // milliseconds before the value becomes a double. For 90000 ms this gives 90 s,
                // then 1.5 min, floor 1, rest 0.5, and 30 seconds, shown as "1:30". Seconds are
                // not zero-padded.
                double seconds = mediaPlayer.getDuration()/1000;
                double minutes = seconds/60;
                int floor = (int) Math.floor(minutes);
                double	rest = minutes - floor;
                int	secondsIn = (int) Math.floor(rest*60);

                String totalTime = floor+":"+	secondsIn;


                buTotalTime.setText(totalTime);

            }
        });




        Stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(Play_Ofline.this,"تم الإيقاف",Toast.LENGTH_SHORT).show();

                onBackPressed();
            }
        });


        Download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(Play_Ofline.this,"الملف موجود مسبقا",Toast.LENGTH_SHORT).show();
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int proess, boolean b) {


                frogress=proess;
                // Progress is in milliseconds because the bar's max is the duration. The same
                // minutes:seconds conversion as the play button applies here.
                double seconds=frogress/1000;
                double minutes = seconds/60;
                int floor = (int) Math.floor(minutes);
                double	rest = minutes - floor;
                int	secondsIn = (int) Math.floor(rest*60);
                String timer=floor+":"+secondsIn;
                buTimer.setText(timer);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The player seeks only when the finger lifts, so dragging does not cause a seek
                // at every step.
                mediaPlayer.seekTo(frogress);
            }
        });
    }


    /**
     * Each call sets the bar to the current position, then schedules itself again 1000 ms later on
     * the calling thread's looper. It keeps repeating while mediaPlayer is non-null, until
     * onDestroy releases it.
     */
    public void SeekUpdater() {
        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    SeekUpdater();
                }
            }, 1000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.play_ofline,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()){

            case R.id.de:

                // onBackPressed stops the player before the file at currentAudioPath is removed.
                onBackPressed();

                new File(currentAudioPath).delete();


                break;

            case R.id.del:



                onBackPressed();


                break;
        }

        return true;


    }



    @Override
    public void onBackPressed() {


        // Back, the Stop button and both menu items all pass through here, so each of them halts
        // playback before leaving.
        mediaPlayer.stop();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player cannot be reused. Setting the field to null makes the next
        // scheduled SeekUpdater call stop rescheduling itself.
        mediaPlayer.release();
        mediaPlayer=null;
    }
}
