/*
 * Drives the whole app under Robolectric through the widget features: the widget tab's galleries,
 * the small and large detail screens, the saved-style list a placed widget opens, and the list
 * factories that fill placed widgets. Tests share state with the app through SharedPreferencesUtil
 * (saved styles, badge counts, the seven week lists) and through the database. Database writes go
 * through offMain, because they must not run on the main thread. start binds the seeded widget ids
 * on the host before the app launches, then waits for start-up's widget refresh. To-dos added
 * after start need an explicit refreshWidgetData before a factory's onDataSetChanged can read
 * them. tap and startedLast work around how Robolectric delivers widget broadcasts and records
 * started screens.
 */
package com.dalbelia.moodbar.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.AppRun;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.fragment.WidgetAllListFragmentNewUP;
import com.dalbelia.moodbar.fragment.WidgetAllListSSaveFragmentNewUP;
import com.dalbelia.moodbar.fragment.WidgetLargeFragmentNEWUP;
import com.dalbelia.moodbar.fragment.WidgetLargeSaveFragmentNEWUPI;
import com.dalbelia.moodbar.fragment.WidgetMediumSaveFragmentNEWUPI;
import com.dalbelia.moodbar.fragment.WidgetTrumpetFragmentNEWUP;
import com.dalbelia.moodbar.fragment.WidgetTrumpetSaveFragmentNEWUPI;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetModel;
import com.dalbelia.moodbar.moodactivity.WidgetDetialActivityNEWUP;
import com.dalbelia.moodbar.moodactivity.WidgetLargeDetialActivityNEWUP;
import com.dalbelia.moodbar.moodactivity.WidgetSaveListActivityNEWUP;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Home-screen widgets: styled in the widget tab, placed on the home screen (through Robolectric's
 * widget host), bound to a saved style and fed with the week's to-dos.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Built with the test instance, so sp and host below are taken from this test's application
     * before any test method runs.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(ctx);
    /**
     * Plays the home screen: bindAppWidgetId and createWidget place widgets, and getViewFor
     * returns what each widget shows at that moment.
     */
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(ctx));

    /** The database refuses the main thread, as on a device: work on a worker and wait for it. */
    private static void offMain(Runnable work) {
        // A plain new Thread gets a default "Thread-" name, which is also what settle and
        // TestProjectApplication look for when they wait on app work.
        Thread t = new Thread(work);
        t.start();
        try {
            // Waits at most ten seconds; if the work is still running after that, the test goes on
            // without it.
            t.join(10000);
        } catch (InterruptedException e) {
            // Rethrown unchecked because callers pass Runnables and declare no checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Must run off the main thread, for example inside offMain, because it writes straight to the
     * database.
     */
    private void addTodo(LocalDate day, String title, long added) {
        TodoDataRecord todo = new TodoDataRecord();
        // LocalDate.toString gives the ISO yyyy-MM-dd form.
        todo.setDate(day.toString());
        todo.setMooddescribe(title);
        todo.setTaskMode("task");
        // Starts every to-do open; the completion test expects "2" once its tick is tapped.
        todo.setTaskStatus("0");
        // The same number goes in both fields. The week test's expectation orders a day's to-dos
        // by it: "Wednesday early" (2000) comes before "Wednesday late" (3000) even though it is
        // inserted second.
        todo.setAddnewtime(String.valueOf(added));
        todo.setMonthandweek(String.valueOf(added));
        AppDataBase.getInstance(ctx).getMoodDao().insertTodoDataRecord(todo);
    }

    /** Starts the app, waits for its start-up refresh and lets its delayed set-up run. */
    private MainActivity start() {
        // The app seeds placeholder widget ids at first start; the host knows them too.
        host.bindAppWidgetId(23610, new ComponentName(ctx, MyRemoteAppWidget.class));
        // Bound before startToMain, so the host already knows the seeded ids when start-up refers
        // to them.
        host.bindAppWidgetId(236102, new ComponentName(ctx, MyMediumRemoteAppWidget.class));
        host.bindAppWidgetId(236101, new ComponentName(ctx, MyLargeRemoteAppWidget.class));
        MainActivity main = AppRun.startToMain();
        // Waits for the Sunday week list to be written at all. Even with no Sunday to-dos it holds
        // a JSON array such as "[]", which is not an empty string.
        AppRun.waitFor(() -> !sp.getMListLarge6().isEmpty());
        // Moving the main looper clock two seconds ahead runs anything start-up posted with a
        // delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /**
     * Searches the activity's top-level fragments for an instance of outer, then that fragment's
     * children for an instance of page, and returns the first match. The AssertionError names the
     * page that was missing, so a layout change fails with a readable message.
     */
    private static Fragment child(FragmentActivity activity, Class<?> outer, Class<?> page) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (outer.isInstance(tab)) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(f)) {
                        return f;
                    }
                }
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /**
     * The sizes pager is found through the parent of the small-style page's root view, so that
     * page must already have been created.
     */
    private static ViewPager sizesPager(MainActivity main) {
        return ((View) child(main, WidgetAllListFragmentNewUP.class, WidgetTrumpetFragmentNEWUP.class).getView().getParent())
                .findViewById(R.id.vp_player);
    }

    /** The widget tab's page of large styles, drawn over the week's to-dos. */
    private static RecyclerView largeGallery(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        // Idles after each page change so the fragments behind the new page are created before
        // they are looked up.
        AppRun.idle();
        // Page 2 of the sizes pager holds the large styles, the page fetched on the next line.
        sizesPager(main).setCurrentItem(2);
        AppRun.idle();
        return child(main, WidgetAllListFragmentNewUP.class, WidgetLargeFragmentNEWUP.class).getView().findViewById(R.id.mood_rv_img_shop);
    }

    /** The row of a list whose text view shows the given text. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only rows currently laid out are children, so the wanted row must be on screen; the text
        // must match whole.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(textId);
            if (tv != null && text.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The screen the app started last from outside an activity (a widget tap opens it over the main screen). */
    private static <T extends Activity> T startedLast() {
        // Takes one recorded start from Robolectric's queue.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", last);
        // Empties whatever starts remain queued, so the next startedLast sees only screens started
        // after this point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens beneath it
        }
        return AppRun.start(last);
    }

    /**
     * Taps a placed widget. Its tap is a broadcast naming its provider; a device hands it to that
     * provider only, Robolectric also to every receiver whose filter takes the action (all three
     * providers take APPWIDGET_UPDATE), so the others sit out the tap.
     */
    private void tap(View view, Class<?> provider) {
        // Every registered receiver that is not an instance of provider is taken out for the click
        // and restored afterwards.
        List<ShadowApplication.Wrapper> others = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf((Application) ctx).getRegisteredReceivers()) {
            if (!provider.isInstance(w.broadcastReceiver)) {
                others.add(w);
                ctx.unregisterReceiver(w.broadcastReceiver);
            }
        }
        // The idle after the click delivers the broadcast while only the provider is registered.
        view.performClick();
        AppRun.idle();
        for (ShadowApplication.Wrapper w : others) {
            // Re-registered with the same context and filter they had, as exported.
            w.context.registerReceiver(w.broadcastReceiver, w.intentFilter, Context.RECEIVER_EXPORTED);
        }
    }

    private static void clickDialogButton(int which) {
        // Casts to the appcompat AlertDialog, so the latest dialog must be one. The upgrade offer
        // checked at the first background pick is a platform AlertDialog instead.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        AppRun.idle();
    }

    /**
     * Keeps the array order, so comparisons with these lists also check the order in which rows
     * are stored or served.
     */
    private static List<String> titles(String json) {
        List<String> titles = new ArrayList<>();
        for (TodoDataRecord r : JSON.parseArray(json).toJavaList(TodoDataRecord.class)) {
            titles.add(r.getMooddescribe());
        }
        return titles;
    }

    @Test
    public void widgetsStyledPlacedAndBoundListTodaysTodos() {
        // Starts first, so the to-dos below arrive after start-up's refresh and need the explicit
        // refreshWidgetData.
        MainActivity main = start();
        LocalDate today = LocalDate.now();
        offMain(() -> {
            addTodo(today, "Widget todo A", 1000L);
            addTodo(today, "Widget todo B", 2000L);
            ProjectApplication.getInstance().refreshWidgetData(ctx);
        });
        // Runs whatever the refresh posted back to the main thread.
        AppRun.idle();
        // A style saved earlier (the very first save is not counted on the badge).
        sp.setWidgetList("[{\"background\":\"3\",\"fontStyle\":\"0\",\"imageId\":0,\"widgetName\":\"TO DO #0\"}]");

        // Widget tab: a look at the large styles, then the small to-do style opens its detail screen.
        RecyclerView largeGallery = largeGallery(main);
        // Brings positions 1 to 6 on screen one at a time, 100 ms apart, so each large style row
        // is bound and drawn once.
        for (int i = 1; i < 7; i++) {
            largeGallery.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Back to page 0, the small styles, whose first row opens the small detail screen.
        sizesPager(main).setCurrentItem(0);
        AppRun.idle();
        View gallery = child(main, WidgetAllListFragmentNewUP.class, WidgetTrumpetFragmentNEWUP.class).getView();
        ((RecyclerView) gallery.findViewById(R.id.mood_rv_img_shop)).getChildAt(0).findViewById(R.id.view_click).performClick();
        WidgetDetialActivityNEWUP detail = AppRun.next(main);

        // Its preview lists today's to-dos; a row handed back for reuse shows the item it is given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ListView todos = detail.findViewById(R.id.widget_list);
        View reused = todos.getAdapter().getView(0, null, todos);
        TextView reusedTitle = todos.getAdapter().getView(1, reused, todos).findViewById(R.id.item_title);
        assertEquals("Widget todo B", reusedTitle.getText().toString());

        // Font 2, then background: a non-member gets the upgrade offer for a paid one, takes the free one.
        RecyclerView pages = (RecyclerView) ((ViewPager2) detail.findViewById(R.id.vp_h)).getChildAt(0);
        // The first page of the ViewPager2's inner RecyclerView holds the font list.
        ListView fonts = pages.getChildAt(0).findViewById(R.id.listView);
        // Position and id 2 pick font 2, which the saved style later stores as fontStyle "2".
        fonts.performItemClick(fonts.getAdapter().getView(2, null, fonts), 2, 2);
        detail.findViewById(R.id.background_tv).performClick();
        AppRun.idle();
        // The background list lives on the pager's adapter position 1, bound after the background
        // tab click and the idle.
        RecyclerView backgrounds = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_img);
        // Child 5 is a paid background: a non-member gets the offer dialog, and the stored
        // background id reads 3 rather than the picked one.
        backgrounds.getChildAt(5).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertEquals(3, sp.getBackgroundId());
        // Child 0 is free and is taken without an offer.
        backgrounds.getChildAt(0).performClick();
        detail.findViewById(R.id.save_my_widget).performClick();
        // Confirms the save dialog; the detail screen then finishes.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        // Index 1 because the style seeded above sits at index 0; names count on from "TO DO #0"
        // to "TO DO #1".
        WidgetModel saved = JSON.parseArray(sp.getWidgetList()).toJavaList(WidgetModel.class).get(1);
        assertEquals("TO DO #1", saved.getWidgetName());
        assertEquals("2", saved.getFontStyle());
        assertEquals("0", saved.getBackground());
        TextView badge = gallery.getRootView().findViewById(R.id.text_widget_count);
        // Only the new save counts on the badge, since the seeded first save does not.
        assertEquals("1", badge.getText().toString());

        // Placed on the home screen: the placeholder; a tap opens the saved list to pick a style.
        int small = host.createWidget(MyRemoteAppWidget.class, R.layout.my_remote_widget);
        View smallView = host.getViewFor(small);
        assertEquals(View.VISIBLE, smallView.findViewById(R.id.start_layout_widget).getVisibility());
        tap(smallView.findViewById(R.id.start_layout_widget), MyRemoteAppWidget.class);
        WidgetSaveListActivityNEWUP savedList = startedLast();
        // Opening the saved list clears the new-style count, and the badge on the main screen
        // disappears.
        assertEquals(0, sp.getWidgetNewCount());
        assertEquals(View.GONE, badge.getVisibility());
        RecyclerView smallStyles = child(savedList, WidgetAllListSSaveFragmentNewUP.class, WidgetTrumpetSaveFragmentNEWUPI.class)
                .getView().findViewById(R.id.mood_rv_img_shop);
        row(smallStyles, R.id.pic_name_todo, "TO DO #1").findViewById(R.id.save_my_widget_todo).performClick();
        // Binding completes asynchronously, so the test polls until the widget's image area shows.
        AppRun.waitFor(() -> host.getViewFor(small).findViewById(R.id.widget_img_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.getViewFor(small).findViewById(R.id.start_layout_widget).getVisibility());

        // Its list: today's to-dos in the chosen font.
        MyRemoteViewsFactory smallList = (MyRemoteViewsFactory) Robolectric.setupService(MyRemoteService.class)
                .onGetViewFactory(new Intent().putExtra("num_key", "2"));
        // num_key "2" selects font 2: the factory must use typefaces.get(2) and list both of
        // today's to-dos, A before B.
        smallList.onDataSetChanged();
        assertEquals(2, smallList.getCount());
        assertSame(ProjectApplication.typefaces.get(2), smallList.typeface);
        assertEquals(List.of("Widget todo A", "Widget todo B"), titles(JSON.toJSONString(smallList.mList)));
        assertNotNull(smallList.getViewAt(1));
        // Prints the list for the test log.
        System.out.println("Small widget lists: " + titles(JSON.toJSONString(smallList.mList)));

        // Medium: placed and tapped, the saved list offers its default style.
        int medium = host.createWidget(MyMediumRemoteAppWidget.class, R.layout.my_medium_remote_widget);
        tap(host.getViewFor(medium).findViewById(R.id.start_medium_layout_widget), MyMediumRemoteAppWidget.class);
        WidgetSaveListActivityNEWUP mediumSaved = startedLast();
        RecyclerView mediumStyles = child(mediumSaved, WidgetAllListSSaveFragmentNewUP.class, WidgetMediumSaveFragmentNEWUPI.class)
                .getView().findViewById(R.id.mood_rv_img_shop);
        // The medium list offers its default style "TO DO 4x2 #0" although the test never saved a
        // medium style.
        row(mediumStyles, R.id.pic_name_medium_save_todo, "TO DO 4x2 #0").findViewById(R.id.save_medium_my_widget_todo).performClick();
        AppRun.waitFor(() -> host.getViewFor(medium).findViewById(R.id.widget_medium_img_rl).getVisibility() == View.VISIBLE);
        MyMediumRemoteViewsFactory mediumList = (MyMediumRemoteViewsFactory) Robolectric.setupService(MyMediumRemoteService.class)
                .onGetViewFactory(new Intent().putExtra("num_key", "0"));
        mediumList.onDataSetChanged();
        // With font key "0" the medium factory lists the same two to-dos.
        assertEquals(2, mediumList.getCount());
        assertNotNull(mediumList.getViewAt(0));

        // Large: a weekly style saved earlier, used for the placed widget; today's column lists both.
        String stickers = ctx.getString(R.string.weekly_plan_stickers) + "#0";
        // Written straight into the preferences, so the large list offers it without a detail
        // screen.
        sp.setWidgetLargeList("[{\"background\":\"0\",\"fontStyle\":\"0\",\"imageId\":0,\"re1\":\"0\",\"widgetName\":\"" + stickers + "\"}]");
        int large = host.createWidget(MyLargeRemoteAppWidget.class, R.layout.my_large_remote_widget);
        tap(host.getViewFor(large).findViewById(R.id.start_large_layout_widget), MyLargeRemoteAppWidget.class);
        WidgetSaveListActivityNEWUP largeSaved = startedLast();
        RecyclerView largeStyles = child(largeSaved, WidgetAllListSSaveFragmentNewUP.class, WidgetLargeSaveFragmentNEWUPI.class)
                .getView().findViewById(R.id.mood_rv_img_shop);
        row(largeStyles, R.id.pic_name_large_save_todo, stickers).findViewById(R.id.save_large_my_widget_todo).performClick();
        AppRun.waitFor(() -> host.getViewFor(large).findViewById(R.id.widget_large_img_rl).getVisibility() == View.VISIBLE);
        // getValue runs from 1 for Monday to 7 for Sunday, so subtracting 1 gives the
        // LARGE_COLUMNS index; a Wednesday gives 3 - 1 = 2.
        int todayColumn = today.getDayOfWeek().getValue() - 1;
        for (int day = 0; day < 7; day++) {
            RemoteViewsService.RemoteViewsFactory column = largeColumn(day, "0");
            column.onDataSetChanged();
            // Today's column must serve both to-dos and every other column none; the message names
            // the failing day.
            assertEquals("day " + day, day == todayColumn ? 2 : 0, column.getCount());
        }
    }

    /** The view with the id in the row of today's day page that shows the text. */
    private static View onDayPage(MainActivity main, String text, int id) {
        // Reads the fragment for the daily pager's current page through its adapter.
        ViewPager daily = main.findViewById(R.id.homefragment_vp_daily);
        View page = ((androidx.fragment.app.FragmentStatePagerAdapter) daily.getAdapter()).getItem(daily.getCurrentItem()).getView();
        ArrayList<View> shown = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views showing the text. If none does, shown.get(0) throws
        // instead of the AssertionError below.
        page.findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        // Walks up from the first matching view until an ancestor holds a view with the id, which
        // finds the row containing the text. Reaching the page root without a hit fails.
        for (View v = shown.get(0); v != page; v = (View) v.getParent()) {
            if (v.findViewById(id) != null) {
                return v.findViewById(id);
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void completingAndDeletingOnTheDayPageChangeTheWidgetRows() {
        LocalDate today = LocalDate.now();
        // Inserted before start, so start-up's own refresh picks them up without an explicit
        // refreshWidgetData.
        offMain(() -> {
            addTodo(today, "Widget todo A", 1000L);
            addTodo(today, "Widget todo B", 2000L);
        });
        MainActivity main = start();
        // Each factory is built once and re-read through onDataSetChanged, which shows it picks up
        // later changes.
        MyRemoteViewsFactory small = (MyRemoteViewsFactory) Robolectric.setupService(MyRemoteService.class)
                .onGetViewFactory(new Intent().putExtra("num_key", "0"));
        MyMediumRemoteViewsFactory medium = (MyMediumRemoteViewsFactory) Robolectric.setupService(MyMediumRemoteService.class)
                .onGetViewFactory(new Intent().putExtra("num_key", "0"));

        onDayPage(main, "Widget todo A", R.id.task_img_item_TODO).performClick();
        AppRun.waitFor(() -> {
            small.onDataSetChanged();
            return small.getCount() == 2 && "2".equals(small.mList.get(0).getTaskStatus());
        });
        // Read only after the small list has caught up, so the medium list can be checked once.
        medium.onDataSetChanged();
        assertEquals("2", medium.mListMedium.get(0).getTaskStatus());

        // Tapping B's text opens a dialog with the delete option.
        onDayPage(main, "Widget todo B", R.id.content_TODO).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_select_rl_delete).performClick();
        // Deleting B leaves one row in the small list; the medium list must then hold only A.
        AppRun.waitFor(() -> {
            small.onDataSetChanged();
            return small.getCount() == 1;
        });
        medium.onDataSetChanged();
        assertEquals(List.of("Widget todo A"), titles(JSON.toJSONString(medium.mListMedium)));
    }

    /**
     * Ordered Monday first, so index 0 to 6 matches the day arithmetic in the first test and the
     * week lists' order.
     */
    private static final Class<?>[] LARGE_COLUMNS = {MyLargeRemoteService.class, MyLargeRemoteServiceTWO.class,
            MyLargeRemoteServiceTHREE.class, MyLargeRemoteServiceFOUR.class, MyLargeRemoteServiceFIVE.class,
            MyLargeRemoteServiceSIX.class, MyLargeRemoteServiceSEVEN.class};

    /** The list service of one day's column (Monday = 0) of the large widget. */
    @SuppressWarnings("unchecked")
    private static RemoteViewsService.RemoteViewsFactory largeColumn(int day, String font) {
        // The cast is unchecked because the array holds Class<?>. setupService creates and starts
        // the service, and font goes into num_key.
        return Robolectric.setupService((Class<? extends RemoteViewsService>) LARGE_COLUMNS[day])
                .onGetViewFactory(new Intent().putExtra("num_key", font));
    }

    /** Lets the app's worker threads finish and what they post run. */
    private static void settle() {
        // Works in at most five rounds, because a joined thread can post main-thread work that
        // starts further threads. Each round idles the main looper, then waits up to 5 s on each
        // live "Thread-" named thread other than this one. A round that found none ends the loop
        // early.
        for (int round = 0; round < 5; round++) {
            AppRun.idle();
            boolean waited = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("Thread-") && t != Thread.currentThread() && t.isAlive()) {
                    waited = true;
                    try {
                        t.join(5000);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            if (!waited) {
                break;
            }
        }
        // Runs whatever the last joined threads posted.
        AppRun.idle();
    }

    private static String style(String name, int widgetId) {
        // Builds a one-element style list whose re5 holds the widget id inside brackets as a
        // string; widget id 7 gives "re5":"[7]". This is how a saved list records which placed
        // widget uses the style.
        return "[{\"background\":\"0\",\"fontStyle\":\"0\",\"imageId\":0,\"re1\":\"0\",\"re5\":\"[" + widgetId
                + "]\",\"widgetName\":\"" + name + "\"}]";
    }

    @Test
    public void weekListsHoldEachDaysTodosFromMonday() {
        start();
        // with(DayOfWeek.MONDAY) stays inside the current Monday-to-Sunday week. The day before it
        // is therefore last week's Sunday, which must appear in no list.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        offMain(() -> {
            addTodo(monday.minusDays(1), "Last week's Sunday", 500L);
            addTodo(monday, "Monday", 1000L);
            addTodo(monday.plusDays(2), "Wednesday late", 3000L);
            addTodo(monday.plusDays(2), "Wednesday early", 2000L);
            addTodo(monday.plusDays(6), "Sunday", 4000L);
            // Added after start, so the week lists are rebuilt explicitly.
            ProjectApplication.getInstance().refreshWidgetData(ctx);
        });
        List<List<String>> week = List.of(titles(sp.getMListLarge0()), titles(sp.getMListLarge1()), titles(sp.getMListLarge2()),
                titles(sp.getMListLarge3()), titles(sp.getMListLarge4()), titles(sp.getMListLarge5()), titles(sp.getMListLarge6()));
        System.out.println("Week lists: " + week);
        // Each list holds its own day's to-dos in added-time order, and days without to-dos give
        // empty lists.
        assertEquals(List.of(List.of("Monday"), List.of(), List.of("Wednesday early", "Wednesday late"), List.of(), List.of(), List.of(),
                List.of("Sunday")), week);
        // The large widget's seven columns read them, Monday first.
        int[] counts = new int[7];
        for (int day = 0; day < 7; day++) {
            RemoteViewsService.RemoteViewsFactory column = largeColumn(day, "0");
            column.onDataSetChanged();
            counts[day] = column.getCount();
        }
        // Each column's count matches its week list: 1, 0, 2, 0, 0, 0, 1.
        assertEquals("[1, 0, 2, 0, 0, 0, 1]", java.util.Arrays.toString(counts));
    }

    @Test
    public void dataBroadcastReachesEachProvider() {
        start();
        int small = host.createWidget(MyRemoteAppWidget.class, R.layout.my_remote_widget);
        int medium = host.createWidget(MyMediumRemoteAppWidget.class, R.layout.my_medium_remote_widget);
        int large = host.createWidget(MyLargeRemoteAppWidget.class, R.layout.my_large_remote_widget);
        // Lets the work started by creating the widgets finish, so it cannot change the views
        // after the bindings below are written.
        settle();
        // Each bound to a saved style, as the saved list records it, with no broadcast yet.
        sp.setWidgetList(style("TO DO #0", small));
        sp.setWidgetNew("[23610]");
        sp.setWidgetMediumList(style("TO DO 4x2 #0", medium));
        sp.setWidgetMediumNew("[236102]");
        sp.setWidgetLargeList(style(ctx.getString(R.string.weekly_plan_stickers) + "#0", large));
        sp.setWidgetLargeNew("[236101]");
        int[] shown = {R.id.widget_img_rl, R.id.widget_medium_img_rl, R.id.widget_large_img_rl};
        int[] ids = {small, medium, large};
        for (int i = 0; i < 3; i++) {
            // Writing the preferences alone changes nothing on screen: each image area is still
            // hidden.
            assertEquals(View.GONE, host.getViewFor(ids[i]).findViewById(shown[i]).getVisibility());
        }

        ProjectApplication.getInstance().sendWidgetUpdateBroadcasts();
        for (int i = 0; i < 3; i++) {
            // Copied into locals so the lambda can capture them.
            int id = ids[i];
            int view = shown[i];
            // The single call must reach all three providers: each widget's image area becomes
            // visible.
            AppRun.waitFor(() -> host.getViewFor(id).findViewById(view).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void paidLargeStyleStaysLockedForNonMembers() {
        MainActivity main = start();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        offMain(() -> {
            addTodo(monday, "Monday", 1000L);
            ProjectApplication.getInstance().refreshWidgetData(ctx);
        });
        // Set after start, so the gallery and detail screen see a non-member.
        sp.setMember(false);
        RecyclerView gallery = largeGallery(main);
        gallery.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 3 is a paid large style; for non-members it still opens the detail screen.
        gallery.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.listview_large_rl_IMG_cl).performClick();
        WidgetLargeDetialActivityNEWUP detail = AppRun.next(main);
        // Lets the detail screen's worker threads finish before its lists are read.
        settle();

        // The hand-written style can be tried: a font keeps Monday's to-do in Monday's column.
        RecyclerView pages = (RecyclerView) ((ViewPager2) detail.findViewById(R.id.vp_h)).getChildAt(0);
        ListView fonts = pages.getChildAt(0).findViewById(R.id.listView);
        // A font row handed back for reuse is drawn in the font it now names.
        View reusedFont = fonts.getAdapter().getView(5, fonts.getAdapter().getView(0, null, fonts), fonts);
        assertSame(ProjectApplication.typefaces.get(5), ((TextView) reusedFont.findViewById(R.id.dn_name)).getTypeface());
        // Trying font 3 redraws the preview lists.
        fonts.performItemClick(fonts.getAdapter().getView(3, null, fonts), 3, 3);
        AppRun.idle();
        // One preview list must show the single Monday to-do, and the other must be empty.
        assertEquals(1, ((ListView) detail.findViewById(R.id.widget_large_list_8)).getAdapter().getCount());
        assertEquals(0, ((ListView) detail.findViewById(R.id.widget_large_list_f)).getAdapter().getCount());

        // but not saved without membership: the upgrade offer instead.
        detail.findViewById(R.id.save_large_my_widget).performClick();
        // Confirming the save gives the upgrade offer with the vip_des message instead of saving;
        // the large style list stays empty.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.vip_des), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("", sp.getWidgetLargeList());

        // Closed, the screen takes no more notices.
        ActivityController<WidgetLargeDetialActivityNEWUP> closed = Robolectric.buildActivity(WidgetLargeDetialActivityNEWUP.class).setup().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }
}
