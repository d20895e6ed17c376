/*
 * Robolectric tests that drive the app end to end: the splash launch, the main screen's menu, the
 * library's listing and search of mp3 files, and the Play_Ofline player's buttons, seek bar and
 * menu. Helpers create files in external storage and register their durations with
 * ShadowMediaPlayer. They also replay an options-menu selection, read the row labels a
 * RecyclerView has laid out, and take the next started activity. Each test saves its files before
 * building the screen that reads them, and builds screens through Robolectric controllers that run
 * the lifecycle to resumed.
 */
package com.example.minshawi.Ofline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.minshawi.Online.Online;
import com.example.minshawi.R;
import com.example.minshawi.Splash_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The folder sits under external storage and takes its name from the app_name string, so files
     * saved here are the ones the library screen is expected to find.
     */
    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** Saves name.mp3 in the library's folder and registers its duration with the decoder's stand-in. */
    static File save(String name, int durationMs) throws Exception {
        File file = new File(folder(), name + ".mp3");
        // The folder must exist before createNewFile, which throws when the parent directory is
        // missing; on later calls mkdirs just returns false.
        folder().mkdirs();
        file.createNewFile();
        // Media info is keyed by the file path, so a MediaPlayer given that path reports
        // durationMs; for example, 90000 gives a seek bar max of 90000 and a total of "1:30".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    /** Inflates the screen's own options menu and selects the item, as the action bar does. */
    static void select(Activity activity, int id) {
        // A detached MenuBuilder stands in for the action bar. The activity inflates its own menu
        // resource into it, so findItem returns the real item, or null if the id is absent.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    static List<String> shown(Ofline ofline) {
        RecyclerView list = ofline.findViewById(R.id.recycl);
        List<String> names = new ArrayList<>();
        // Only the rows currently attached as children are read, in layout order, not every item
        // the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textcat)).getText().toString());
        }
        return names;
    }

    /**
     * A depth-first, pre-order walk returns the first view of the given type, checking the view
     * itself before its children, or null if none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Intent next(Activity activity, Class<?> screen) {
        // Taking the intent removes it from Robolectric's queue. If nothing was started, the null
        // intent makes this throw and fail the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static ActivityController<Play_Ofline> playerController(String name) {
        // The extras text2 and pos1 match the ones a library row puts on its intent; the search
        // test checks that pos1 is 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Play_Ofline.class).putExtra("text2", name).putExtra("pos1", 0);
        return Robolectric.buildActivity(Play_Ofline.class, intent).setup();
    }

    static Play_Ofline player(String name) {
        return playerController(name).get();
    }

    @Test
    public void launchOpensOnlineAfterThreeSecondsAndFinishesOnPause() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.minshawi");
        assertEquals(Splash_screen.class.getName(), launch.getComponent().getClassName());
        ActivityController<Splash_screen> splash = Robolectric.buildActivity(Splash_screen.class, launch).setup();
        // Right after setup nothing has been started yet, so the switch to Online is delayed.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        // Real time passes here instead of the looper being advanced, allowing 500 ms beyond three
        // seconds before Online is expected in the queue.
        Thread.sleep(3500);
        Online online = Robolectric.buildActivity(Online.class, next(splash.get(), Online.class)).setup().get();
        assertTrue(online.getSupportActionBar().isShowing());
        // Only pause is driven here, never finish, so isFinishing shows that the splash closes
        // itself on pause.
        splash.pause();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void mainScreenMenuOpensLibrary() {
        Online online = Robolectric.buildActivity(Online.class).setup().get();
        select(online, R.id.ofline);
        next(online, Ofline.class);
        assertFalse(online.isFinishing());
    }

    @Test
    public void folderdownClosesLibrary() {
        Ofline ofline = Robolectric.buildActivity(Ofline.class).setup().get();
        select(ofline, R.id.folderdown);
        assertTrue(ofline.isFinishing());
    }

    @Test
    public void libraryListsOnlyMp3FilesAndOpensWithoutFolder() throws Exception {
        // With no folder yet, the library still opens and shows no rows.
        assertEquals(List.of(), shown(Robolectric.buildActivity(Ofline.class).setup().get()));
        save("Yasin", 1000);
        // A non-mp3 file in the same folder is left out of the list.
        new File(folder(), "notes.txt").createNewFile();
        assertEquals(List.of("Yasin"), shown(Robolectric.buildActivity(Ofline.class).setup().get()));
    }

    @Test
    public void searchFiltersCaseSensitiveAndRowOpensPlayer() throws Exception {
        save("Al-Fatiha", 1000);
        save("Al-Baqara", 1000);
        save("Yasin", 1000);
        Ofline ofline = Robolectric.buildActivity(Ofline.class).setup().get();
        SearchView search = find(ofline.getWindow().getDecorView(), SearchView.class);
        // The lowercase "al" matches neither "Al-" name, which shows the filter is case-sensitive.
        // Idling the looper lets the query and the relayout take effect.
        search.setQuery("al", false);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), shown(ofline));
        search.setQuery("Yas", false);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Yasin"), shown(ofline));
        RecyclerView list = ofline.findViewById(R.id.recycl);
        list.getChildAt(0).performClick();
        Intent intent = next(ofline, Play_Ofline.class);
        // Yasin is the only visible row, so pos1 is 0, its position within the filtered list, and
        // the player built from that intent still titles it Yasin.
        assertEquals(0, intent.getIntExtra("pos1", -1));
        Play_Ofline player = Robolectric.buildActivity(Play_Ofline.class, intent).setup().get();
        assertEquals("Yasin", ((TextView) player.findViewById(R.id.butatel)).getText().toString());
        // An empty query brings back all three files.
        search.setQuery("", false);
        ShadowLooper.idleMainLooper();
        assertEquals(3, shown(ofline).size());
    }

    @Test
    public void playPausesAndShowsTotalTime() throws Exception {
        save("Yasin", 90000);
        Play_Ofline player = player("Yasin");
        SeekBar bar = player.findViewById(R.id.seekBarof);
        // The seek bar max equals the registered duration in milliseconds.
        assertEquals(90000, bar.getMax());
        ImageButton play = player.findViewById(R.id.ButtonPlay);
        play.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        // The button icon changes to pass while playing and back to play when paused.
        assertEquals(R.drawable.pass, shadowOf(play.getDrawable()).getCreatedFromResId());
        // 90000 ms is 90 s, or 1 minute 30 seconds, so the total shows "1:30".
        assertEquals("1:30", ((TextView) player.findViewById(R.id.TotalTime)).getText().toString());
        play.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // "Broken" has no file and no media info, yet the player still opens without finishing.
        assertFalse(player("Broken").isFinishing());
    }

    @Test
    public void seekBarShowsAndSeeksAndFollowsPlayback() throws Exception {
        save("Yasin", 90000);
        Play_Ofline player = player("Yasin");
        SeekBar bar = player.findViewById(R.id.seekBarof);
        bar.setProgress(75000);
        // 75000 ms is 1 minute 15 seconds, and the Timer label follows setProgress before any
        // touch ends.
        assertEquals("1:15", ((TextView) player.findViewById(R.id.Timer)).getText().toString());
        // setProgress fires no touch callbacks, so the stop-tracking callback is called directly,
        // and that is the step that seeks the MediaPlayer.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals(75000, player.mediaPlayer.getCurrentPosition());
        player.findViewById(R.id.ButtonPlay).performClick();
        // Advancing the main looper by one second moves the bar past 75000, so playback progress
        // is updated from tasks posted to the main looper.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(bar.getProgress() > 75000);
    }

    @Test
    public void downloadSaysFileIsSaved() throws Exception {
        save("Yasin", 90000);
        player("Yasin").findViewById(R.id.ButtonDownload).performClick();
        // Pressing download for a file that already exists in the folder shows this toast.
        assertEquals("الملف موجود مسبقا", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopClosesPlayer() throws Exception {
        save("Yasin", 90000);
        ActivityController<Play_Ofline> controller = playerController("Yasin");
        Play_Ofline player = controller.get();
        // The reference is kept so the player's shadow state can still be read after the activity
        // is destroyed.
        MediaPlayer media = player.mediaPlayer;
        player.findViewById(R.id.ButtonPlay).performClick();
        player.findViewById(R.id.ButtonStop).performClick();
        assertEquals("تم الإيقاف", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(media).getState());
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Destroy leaves the player released, in state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Once a further second has passed, no task remains scheduled on the main looper, so
        // progress updates stop with the screen.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void menuDeletesOrKeepsFile() throws Exception {
        File kept = save("Yasin", 1000);
        File deleted = save("Al-Fatiha", 1000);
        Play_Ofline close = player("Yasin");
        // The del item closes the player and keeps the file, while de deletes the file and then
        // closes; afterwards the library lists only Yasin.
        select(close, R.id.del);
        assertTrue(close.isFinishing());
        Play_Ofline delete = player("Al-Fatiha");
        select(delete, R.id.de);
        assertTrue(delete.isFinishing());
        assertTrue(kept.exists());
        assertFalse(deleted.exists());
        assertEquals(List.of("Yasin"), shown(Robolectric.buildActivity(Ofline.class).setup().get()));
    }
}
