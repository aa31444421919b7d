/*
 * End-to-end Robolectric tests that start the app at its main screen and work the editors by
 * clicks, typing, popup taps and touch events. They then check the rows Room saved through MoodDao
 * and what the month browser and day list show. Each test first replaces EventBus's default
 * instance and resets membership. The helpers advance the paused main looper (until, pause), query
 * the database on a worker thread (db) and find list rows, popups and stickers. Saves finish
 * asynchronously, so stored data is always checked by polling through until rather than read once.
 */
package com.dalbelia.moodbar.moodactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.AppRun;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodDataImgUrl;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.PhotoDataRecord;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.test.StickerViewEdit;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The diary editors (mood, text, photo, sleep), the day list and the mood and sleep month browser,
 * driven from the app's start through the real screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryEditorsTest {

    /**
     * Fetched anew in each set-up from the app's AppDataBase singleton; every query on it goes
     * through db().
     */
    private MoodDao dao;
    /**
     * Zero-padded year-month-day, the key the DAO's by-date queries take.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    @Before
    public void freshBus() throws Exception {
        // Screens of an earlier test in this JVM are never destroyed, so their fragments stay on the
        // static EventBus; a fresh bus keeps them from answering this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() builds a new bus.
        bus.set(null, null);
        dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
        // Every test runs as a non-member, which the sticker and mood tests rely on when a locked
        // group is tapped.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setMember(false);
    }

    /** Lets posted and delayed main-thread work and the worker threads run until cond holds. */
    private static void until(BooleanSupplier cond) {
        AppRun.waitFor(() -> {
            // Each poll moves the paused main looper 100 ms of fake time on, running messages and
            // delayed runnables that fall due, then tests cond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    /** Room refuses the main thread: the test reads the database from a worker, as the app does. */
    private static <T> T db(Callable<T> query) {
        try {
            // get() blocks the test thread until the query has run, so the caller receives the
            // result directly.
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            // Checked failures, including an exception thrown by the query itself, fail the test
            // with the cause attached.
            throw new IllegalStateException(e);
        }
    }

    private static void pause() {
        try {
            // Real wall-clock time, unlike idleFor, so work timed by the real clock or on other
            // threads can advance before AppRun.idle drains the queue.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        AppRun.idle();
    }

    private static View row(RecyclerView list, int position) {
        // The row may not be bound yet after a data change; polling continues until the view
        // holder for that position exists.
        until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many entries the month browser shows on the day in row n. */
    private static int entriesShown(RecyclerView days, int n) {
        // Each day row holds its own inner list of entries; a row whose inner list has no adapter
        // counts as zero.
        RecyclerView.Adapter<?> inner = ((RecyclerView) row(days, n).findViewById(R.id.rv_img_inner)).getAdapter();
        return inner == null ? 0 : inner.getItemCount();
    }

    /** The calendar tab moved one month on, showing page (0 sleep, 1 mood); returns a day of that month. */
    private static Calendar openMonthBrowser(MainActivity main, int page) {
        // A person takes more than a second to reach the tab: the pages' delayed set-up has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Steps the calendar one month forward, so the browser lists next month's days.
        main.findViewById(R.id.af_ca_right).performClick();
        ((TabLayout) main.findViewById(R.id.tab_player)).getTabAt(page).select();
        AppRun.idle();
        // Only the month matters: callers set DAY_OF_MONTH before formatting a date from it.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        return next;
    }

    /** Opens the editor's time popup, sets bed and wake times and confirms. */
    private static String pickSleep(EditUpdateSleepActivity editor, int bedH, int bedM, int wakeH, int wakeM) {
        // Tapping the bed-time field opens the time popup, which is then the latest popup window
        // Robolectric recorded.
        editor.findViewById(R.id.upTime).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TimePicker bed = popup.findViewById(R.id.start_time_picker);
        TimePicker wake = popup.findViewById(R.id.end_time_picker);
        // Setting the pickers updates the popup's total, e.g. 23:30 to 7:15 shows 7h45m.
        bed.setHour(bedH);
        bed.setMinute(bedM);
        wake.setHour(wakeH);
        wake.setMinute(wakeM);
        // Read before confirming, so the editor's total can be compared with the popup's.
        String inPopup = ((TextView) popup.findViewById(R.id.view_total_time)).getText().toString();
        pause(); // the popup's fade-in (about 75 ms) ends before a person confirms
        popup.findViewById(R.id.comfirm_time).performClick();
        // Confirming copies the popup's total into the editor's own total_time field.
        assertEquals(inPopup, ((TextView) editor.findViewById(R.id.total_time)).getText().toString());
        return inPopup;
    }

    @Test
    public void sleepIsRecordedFromTheMonthBrowserAndEdited() {
        MainActivity main = AppRun.startToMain();
        Calendar month = openMonthBrowser(main, 0);
        RecyclerView days = main.findViewById(R.id.mood_rv_img_sleep);
        // Every month has at least 28 days, so this waits until the browsed month is listed.
        until(() -> days.getAdapter() != null && days.getAdapter().getItemCount() >= 28);

        String[] dates = new String[2];
        for (int i = 0; i < 2; i++) {
            // Tapping day 10 and day 12 opens the sleep editor for that day.
            row(days, 9 + 2 * i).findViewById(R.id.mood_rl1).performClick();
            EditUpdateSleepActivity editor = AppRun.next(main);
            // Crosses midnight: 30 minutes before midnight plus 7h15m after it gives 7h45m.
            assertEquals("7h45m", pickSleep(editor, 23, 30, 7, 15));
            // right_img saves the night and closes nothing the test relies on; the save is
            // confirmed through the database below.
            editor.findViewById(R.id.right_img).performClick();
            // Rows are zero-based, so row 9 + 2i is day 10 + 2i of the browsed month.
            month.set(Calendar.DAY_OF_MONTH, 10 + 2 * i);
            dates[i] = day.format(month.getTime());
            String date = dates[i];
            // One row per tapped day shows each tap saved exactly one night.
            until(() -> db(() -> dao.findAllSleepDataRecordByDATE(date)).size() == 1);
        }
        SleepDataRecord first = db(() -> dao.findAllSleepDataRecordByDATE(dates[0])).get(0);
        // Bed hour, bed minute, wake hour and wake minute are stored as strings in moodreserve1 to
        // 4, in that order.
        assertEquals("23:30-7:15", first.getMoodreserve1() + ":" + first.getMoodreserve2() + "-"
                + first.getMoodreserve3() + ":" + first.getMoodreserve4());

        // The month browser draws each night with its length.
        until(() -> entriesShown(days, 9) == 1 && entriesShown(days, 11) == 1);
        // The inner list of day 10 holds that day's nights.
        RecyclerView nights = row(days, 9).findViewById(R.id.rv_img_inner);
        ViewGroup bar = row(nights, 0).findViewById(R.id.llprogress);
        // The last child of a night's progress bar is its length label.
        assertEquals("7h45m", ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getText().toString());

        // Editing the first night: the editor shows the stored times, the new ones are saved.
        row(nights, 0).performClick();
        EditUpdateSleepActivity edit = AppRun.next(main);
        TextView bedTime = edit.findViewById(R.id.upTime);
        // The editor loads the record asynchronously; the bed time reads 23:30 once it has.
        until(() -> "23:30".equals(bedTime.getText().toString()));
        // 22:00 to 7:00 is 2 hours before midnight plus 7 after, 9h; whole hours show with no
        // minutes part.
        assertEquals("9h", pickSleep(edit, 22, 0, 7, 0));
        edit.findViewById(R.id.right_img).performClick();
        // The edit updates the same id in place, its bed hour now 22.
        until(() -> "22".equals(db(() -> dao.findSleepById(first.getId())).getMoodreserve1()));
        System.out.println("Nights: " + db(() -> dao.findAllSleepDataRecordByDATE(dates[0]))
                + " / " + db(() -> dao.findAllSleepDataRecordByDATE(dates[1])));
    }

    @Test
    public void sleepLengthWrapsPastMidnight() {
        MainActivity main = AppRun.startToMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On the calendar tab the sleep page is shown first, so the add button records sleep.
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        main.findViewById(R.id.add_task).performClick();
        EditUpdateSleepActivity editor = AppRun.next(main);
        // Each pickSleep reopens the popup on the same editor; 23:00 to 7:00 across midnight is
        // 8h.
        assertEquals("8h", pickSleep(editor, 23, 0, 7, 0));
        // 22:15 to 6:30: 1h45m to midnight plus 6h30m after it is 8h15m.
        assertEquals("8h15m", pickSleep(editor, 22, 15, 6, 30));
        // 13:00 to 14:30 stays within one day: 1h30m.
        assertEquals("1h30m", pickSleep(editor, 13, 0, 14, 30));
        // Equal times give 0h, not 24h.
        assertEquals("0h", pickSleep(editor, 8, 0, 8, 0));
        // Waking one minute before the bed time wraps to 23h59m.
        assertEquals("23h59m", pickSleep(editor, 0, 1, 0, 0));
    }

    @Test
    public void deletingANewSleepEntryKeepsTheStoredEntryWithId1() {
        // The database singleton may already hold rows from earlier tests in the run, so id 1 is
        // inserted only when absent.
        if (db(() -> dao.findSleepById(1)) == null) {
            SleepDataRecord stored = new SleepDataRecord();
            stored.setId(1);
            stored.setMoodreserve1("23");
            stored.setMoodreserve2("0");
            stored.setMoodreserve3("7");
            stored.setMoodreserve4("0");
            stored.setMoodreserve5("2020-01-15");
            stored.setDate("2020-01-15");
            db(() -> {
                dao.insertSleepDataRecord(stored);
                return null;
            });
        }
        MainActivity main = AppRun.startToMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A new night from the calendar tab's add button, deleted before it is saved.
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        main.findViewById(R.id.add_task).performClick();
        EditUpdateSleepActivity editor = AppRun.next(main);
        // more_select_img opens the menu popup that holds the delete action, for an entry never
        // saved.
        editor.findViewById(R.id.more_select_img).performClick();
        // Lets the popup appear before its delete item is tapped.
        pause();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_mood_record).performClick();
        pause();
        // The second pause gives any background delete time to finish before the check.
        pause();
        // Deleting the unsaved entry must leave the stored record with id 1 in place.
        assertNotNull(db(() -> dao.findSleepById(1)));
    }

    /** The stickers lying on an editor's page, in the order they were added. */
    private static List<StickerViewEdit> stickers(Activity editor) {
        // Stickers are direct children of the page view; its other children are skipped.
        ViewGroup page = editor.findViewById(R.id.content);
        List<StickerViewEdit> found = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof StickerViewEdit) {
                found.add((StickerViewEdit) page.getChildAt(i));
            }
        }
        return found;
    }

    private static float[] values(StickerViewEdit sticker) {
        float[] v = new float[9];
        // Android's 3x3 Matrix values in row-major order: index 2 is the x translation and index 5
        // the y translation.
        sticker.getValue().getValues(v);
        return v;
    }

    /** A finger on the sticker's image moved by (dx, dy). */
    private static void drag(StickerViewEdit sticker, float dx, float dy) {
        float[] v = values(sticker);
        // The finger lands 4 px right of and below the image's translated origin.
        float x = v[2] + 4;
        float y = v[5] + 4;
        // The three events share one downTime; the move and up follow 20 and 40 ms later in event
        // time.
        long t = SystemClock.uptimeMillis();
        // Dispatched straight to the sticker, not routed through the page's touch handling.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Opens the sticker panel, picks tab's first sticker; a locked tab shows the upgrade dialog. */
    private static void pickSticker(Activity editor, int tab) {
        // Opens the sticker panel; recycler_view lists the groups by tab and rv_img_inner7 the
        // chosen group's stickers.
        editor.findViewById(R.id.mood_select_min).performClick();
        row(editor.findViewById(R.id.recycler_view), tab).findViewById(R.id.fruit_item_ll).performClick();
        row(editor.findViewById(R.id.rv_img_inner7), 0).performClick();
        // Closing the panel returns to the page, where stickers() finds the chosen sticker.
        editor.findViewById(R.id.closed_mood_select).performClick();
    }

    /** The way the other editors are started for a new entry on a day (see the report). */
    private static Intent newEntry(Activity from, Class<?> editor, long day) {
        // editActivityMode marks a new entry; addTime carries the day, in epoch milliseconds, the
        // entry is saved under.
        return new Intent(from, editor).putExtra("editActivityMode", "NewMoodSelectActivity").putExtra("addTime", day);
    }

    /** The way the day page's cards open an entry (its id and photo path). */
    private static Intent openEntry(Activity from, Class<?> editor, int id, String url) {
        // The tests pass url as null for text entries and as the thumbnail path for photos.
        return new Intent(from, editor).putExtra("imgId", id).putExtra("url", url);
    }

    @Test
    public void textWithAlignmentAndAMovedStickerComesBackWhereItWas() {
        MainActivity main = AppRun.startToMain();
        Calendar when = Calendar.getInstance();
        // Two months ahead, days 20 and 22, so no other test in this class saves on these dates.
        when.add(Calendar.MONTH, 2);
        int[] ids = new int[2];
        // Left holding the second entry's sticker matrix after its drag, which the saved record
        // must match.
        float[] moved = null;
        for (int i = 0; i < 2; i++) {
            when.set(Calendar.DAY_OF_MONTH, 20 + 2 * i);
            EditUpdateTextActivity editor = AppRun.start(newEntry(main, EditUpdateTextActivity.class, when.getTimeInMillis()));
            EditText text = editor.findViewById(R.id.mooddescribe);
            text.requestFocus();
            text.setText("text " + i);
            // Aligned with two taps before saving; the stored value is checked below.
            editor.findViewById(R.id.button_align_rl).performClick();
            editor.findViewById(R.id.button_align_rl).performClick();
            pickSticker(editor, 1);
            // Tab 1 is a locked group for a non-member, so nothing lands on the page.
            assertTrue("a locked sticker group is not used", stickers(editor).isEmpty());
            pickSticker(editor, 0);
            StickerViewEdit sticker = stickers(editor).get(0);
            // The sticker must be laid out before it takes touches.
            until(() -> sticker.getHeight() > 0);
            float[] before = values(sticker);
            drag(sticker, 30, 40);
            moved = values(sticker);
            // The drag shifts the x and y translation by the finger's 30 and 40 px.
            assertEquals(before[2] + 30, moved[2], 0.01);
            assertEquals(before[5] + 40, moved[5], 0.01);
            editor.findViewById(R.id.right_img).performClick();
            String date = day.format(when.getTime());
            until(() -> db(() -> dao.findAllTextDataRecordByDATE(date)).size() == 1);
            ids[i] = db(() -> dao.findAllTextDataRecordByDATE(date)).get(0).getId();
        }
        TextDataRecord saved = db(() -> dao.findTextById(ids[1]));
        System.out.println("Text saved: " + saved);
        // moodreserve5 holds the alignment; after two taps it is 3, which reopens as right and
        // vertically centred.
        assertEquals("3", saved.getMoodreserve5());
        assertEquals(1, saved.getImgInfoModels().size());
        // Each image's position is stored as its nine matrix values.
        assertArrayEquals(moved, saved.getImgInfoModels().get(0).getInfo(), 0.01f);

        // Reopened, the text is right-aligned and the sticker lies where it was left.
        EditUpdateTextActivity reopened = AppRun.start(openEntry(main, EditUpdateTextActivity.class, ids[1], null));
        EditText text = reopened.findViewById(R.id.mooddescribe);
        // The editor fills the text after loading, so the field is polled rather than read once.
        until(() -> "text 1".equals(text.getText().toString()));
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, text.getGravity());
        assertArrayEquals(moved, values(stickers(reopened).get(0)), 0.01f);
        text.setText("text 1 edited");
        reopened.findViewById(R.id.right_img).performClick();
        until(() -> "text 1 edited".equals(db(() -> dao.findTextById(ids[1])).getMooddescribe()));
        // Saving edited text keeps the sticker's stored matrix.
        assertArrayEquals(moved, db(() -> dao.findTextById(ids[1])).getImgInfoModels().get(0).getInfo(), 0.01f);

        // Deleting the first text entry.
        EditUpdateTextActivity delete = AppRun.start(openEntry(main, EditUpdateTextActivity.class, ids[0], null));
        until(() -> "text 0".equals(((EditText) delete.findViewById(R.id.mooddescribe)).getText().toString()));
        // The delete action sits in the same menu popup as in the sleep editor.
        delete.findViewById(R.id.more_select_img).performClick();
        pause();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_mood_record).performClick();
        until(() -> db(() -> dao.findTextById(ids[0])) == null);
    }

    /** A photo in the gallery, as a file Uri (the branch of the picker result the code reads). */
    private static Uri galleryPhoto(String name) throws Exception {
        // A solid 1200 by 900 PNG; its width is checked later against the full-size copy.
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void photoIsPickedFramedSavedWithAStickerAndEdited() throws Exception {
        MainActivity main = AppRun.startToMain();
        Calendar when = Calendar.getInstance();
        // Three months ahead, days 7 and 9, apart from the other tests' dates.
        when.add(Calendar.MONTH, 3);
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            when.set(Calendar.DAY_OF_MONTH, 7 + 2 * i);
            EditUpdatePhotoActivity editor = AppRun.start(newEntry(main, EditUpdatePhotoActivity.class, when.getTimeInMillis()));
            ((EditText) editor.findViewById(R.id.mooddescribe)).setText("photo " + i);
            editor.findViewById(R.id.button_image).performClick();
            // The permission is asked and granted only on the first pick; the second pick relies
            // on that grant.
            if (i == 0) {
                // First time: the app explains, asks for the permission, and the user allows it.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppRun.idle();
                // The permissions the editor asked for are granted in the shadow application and
                // the result is handed back as the system would.
                String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                editor.onRequestPermissionsResult(shadowOf(editor).getLastRequestedPermission().requestCode,
                        asked, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            // The picker is started for a result; the test answers it with the PNG instead of a
            // real gallery.
            ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setData(galleryPhoto("photo-" + i + ".png")));
            // cardView becomes visible once the photo is loaded.
            assertEquals(View.VISIBLE, editor.findViewById(R.id.cardView).getVisibility());
            pickSticker(editor, 0);
            editor.findViewById(R.id.right_img).performClick();
            String date = day.format(when.getTime());
            until(() -> db(() -> dao.findAllPhotoDataRecordByDATE(date)).size() == 1);
            ids[i] = db(() -> dao.findAllPhotoDataRecordByDATE(date)).get(0).getId();
        }
        PhotoDataRecord saved = db(() -> dao.findPhotoById(ids[0]));
        System.out.println("Photo saved: " + saved);
        // The framed thumbnail (1000 px crop on a white frame) and the full copy lie in the app's
        // pictures folder, paired in the url table.
        File thumb = new File(saved.getMoodreserve2());
        File pictures = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "moodbarImg");
        assertEquals(pictures, thumb.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only width and height into size, without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumb.getPath(), size);
        assertEquals(1120, size.outWidth);
        assertEquals(1300, size.outHeight);
        MoodDataImgUrl pair = null;
        // Scans every url row for the one whose thumbnail is this file; if several matched, the
        // last one is kept.
        for (MoodDataImgUrl url : db(() -> dao.findAllUrlData())) {
            if (thumb.getPath().equals(url.getMinimgurl())) {
                pair = url;
            }
        }
        assertNotNull(pair);
        // The paired full copy keeps the source photo's 1200 px width.
        BitmapFactory.decodeFile(pair.getBigimgurl(), size);
        assertEquals(1200, size.outWidth);
        assertEquals(1, saved.getImgInfoModels().size());

        // Reopened from its card: photo and sticker come back; the edited text is saved.
        EditUpdatePhotoActivity reopened = AppRun.start(openEntry(main, EditUpdatePhotoActivity.class, ids[0], saved.getMoodreserve2()));
        EditText text = reopened.findViewById(R.id.mooddescribe);
        until(() -> "photo 0".equals(text.getText().toString()));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.cardView).getVisibility());
        // The reopened sticker lies at the matrix stored with the photo.
        assertArrayEquals(saved.getImgInfoModels().get(0).getInfo(), values(stickers(reopened).get(0)), 0.01f);
        text.setText("photo 0 edited");
        reopened.findViewById(R.id.right_img).performClick();
        until(() -> "photo 0 edited".equals(db(() -> dao.findPhotoById(ids[0])).getMooddescribe()));
        // Editing only the text leaves the stored thumbnail path unchanged.
        assertEquals(saved.getMoodreserve2(), db(() -> dao.findPhotoById(ids[0])).getMoodreserve2());
    }

    @Test
    public void moodIsCreatedFromTheMonthBrowserEditedAndDeleted() {
        MainActivity main = AppRun.startToMain();
        Calendar month = openMonthBrowser(main, 1);
        RecyclerView days = main.findViewById(R.id.mood_rv_img_shop);
        // Waits until the browsed month's days are listed.
        until(() -> days.getAdapter() != null && days.getAdapter().getItemCount() >= 28);

        String[] dates = new String[2];
        for (int i = 0; i < 2; i++) {
            // Tapping day 3 and day 5 of the month opens the mood editor for that day.
            row(days, 2 + 2 * i).findViewById(R.id.mood_rl1).performClick();
            EditUpdateMoodBookActivity editor = AppRun.next(main);
            // Non-members: the first mood group stays locked, the second (free) gives the face.
            editor.findViewById(R.id.moodimg).performClick();
            RecyclerView groups = editor.findViewById(R.id.rv_img_window);
            RecyclerView locked = row(groups, 0).findViewById(R.id.rv_img_inner);
            row(locked, 0).performClick();
            // A locked face shows an alert dialog instead of being chosen.
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestAlertDialog());
            RecyclerView free = row(groups, 1).findViewById(R.id.rv_img_inner);
            // The third face of the free group, saved as basic_awkward.
            row(free, 2).performClick();
            pickSticker(editor, 0);
            ((EditText) editor.findViewById(R.id.moodTag)).setText("tag " + i);
            ((EditText) editor.findViewById(R.id.mooddescribe)).setText("mood " + i);
            editor.findViewById(R.id.right_img).performClick();
            // Rows 2 and 4 are days 3 and 5, since rows are zero-based.
            month.set(Calendar.DAY_OF_MONTH, 3 + 2 * i);
            dates[i] = day.format(month.getTime());
            String date = dates[i];
            until(() -> db(() -> dao.findAllMoodRecordByDATE(date)).size() == 1);
        }
        MoodDataRecord first = db(() -> dao.findAllMoodRecordByDATE(dates[0])).get(0);
        assertEquals("mood 0", first.getMooddescribe());
        // The tag is stored in moodreserve3.
        assertEquals("tag 0", first.getMoodreserve3());
        assertEquals("basic_awkward", first.getMoodimg());
        assertEquals(1, first.getImgInfoModels().size());

        // The month browser shows each day's mood.
        until(() -> entriesShown(days, 2) == 1 && entriesShown(days, 4) == 1);
        // Day 3's inner list, tapped later to edit its mood.
        RecyclerView moodsOfDay3 = row(days, 2).findViewById(R.id.rv_img_inner);

        // The day list (nothing in the app starts it: see the report) shows the day's mood.
        Intent dayIntent = new Intent(main, DayMoodShowActivity.class).putExtra("choiceday", dates[0]);
        DayMoodShowActivity dayList = AppRun.start(dayIntent);
        RecyclerView entries = dayList.findViewById(R.id.rv_img_dlALL);
        EditText shown = row(entries, 0).findViewById(R.id.mooddescribe);
        assertEquals("mood 0", shown.getText().toString());
        // The card's stickers are drawn as show-only views after its other children, so the last
        // child is one.
        assertTrue(((ViewGroup) row(entries, 0).findViewById(R.id.content)).getChildAt(
                ((ViewGroup) row(entries, 0).findViewById(R.id.content)).getChildCount() - 1) instanceof StickerViewShow);

        dayList.findViewById(R.id.monthandyear).performClick();
        // The month-and-year header opens the time picker screen.
        assertTrue(AppRun.next(dayList) instanceof TimmerPickerActivity);

        // Editing from the month browser: the day list reloads with the new text.
        row(moodsOfDay3, 0).performClick();
        EditUpdateMoodBookActivity edit = AppRun.next(main);
        EditText text = edit.findViewById(R.id.mooddescribe);
        until(() -> "mood 0".equals(text.getText().toString()));
        text.setText("mood 0 edited");
        edit.findViewById(R.id.right_img).performClick();
        until(() -> "mood 0 edited".equals(db(() -> dao.findMoodById(first.getId())).getMooddescribe()));
        // The day list, still open, shows the edit without being restarted.
        until(() -> "mood 0 edited".equals(((EditText) row(entries, 0).findViewById(R.id.mooddescribe)).getText().toString()));

        // Deleting the second day's mood from its editor.
        MoodDataRecord second = db(() -> dao.findAllMoodRecordByDATE(dates[1])).get(0);
        row((RecyclerView) row(days, 4).findViewById(R.id.rv_img_inner), 0).performClick();
        EditUpdateMoodBookActivity delete = AppRun.next(main);
        delete.findViewById(R.id.more_select_img).performClick();
        pause();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping delete removes the record; the poll below waits for the row to vanish.
        popup.getContentView().findViewById(R.id.delete_mood_record).performClick();
        until(() -> db(() -> dao.findMoodById(second.getId())) == null);
        // Day 3's edited mood is untouched by deleting day 5's.
        System.out.println("Moods left on " + dates[0] + ": " + db(() -> dao.findAllMoodRecordByDATE(dates[0])));
    }
}
