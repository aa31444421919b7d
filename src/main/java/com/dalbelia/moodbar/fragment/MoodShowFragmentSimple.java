/*
 * Shows the records of one calendar day as a single list of rows with section titles: mood, text,
 * photo and sleep entries, to-do items, and the repeating tasks whose rules fall on that day.
 * initData reads the day from the database on a worker thread, turns matching repeat rules into
 * to-do records, sorts them, packs everything into one TESTCLASS and posts it to handler. handler
 * makes that object the single entry of testclassList and rebuilds the view through loadUI. The
 * outer adapter flattens the entry into moodDataRecordALLLists, the shared row list that the inner
 * adapter renders and that long-press dragging and sub-task collapsing edit in place. notifyWidget
 * computes the current week's to-dos day by day through initDataD and stores them in preferences,
 * and static pass-through methods let classes in other files reach private fields and record
 * converters.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.enjoytoday.shadow.ShadowLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.dao.TreeStateChangeListener;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.MoodHalfBean;
import com.dalbelia.moodbar.model.MoodImgInfoModel;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.PhotoDataRecord;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdatePhotoActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateSleepActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateTextActivity;
import com.dalbelia.moodbar.test.ImgInfoModel;
import com.dalbelia.moodbar.test.OnRecyclerItemClickListener;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.RoundTransformation;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.test.SwipeRecyclerViewSimple;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoodShowFragmentSimple extends Fragment {
    /**
     * Holds the day to display. handleMessage clears it and adds the one TESTCLASS that initData
     * posted, and onCreate clears it, so this class leaves it with zero or one entries. The outer
     * adapter's item count is its size.
     */
    List<TESTCLASS> testclassList = new ArrayList<>();
    /**
     * Argument key for the day string in yyyy-MM-dd form. newInstance stores it and onCreate reads
     * it into dateIndex.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Preference store, fetched in onCreate. It supplies the saved tag group order, the export
     * counter, the saved scroll position, the selected date and month, and the seven widget list
     * slots.
     */
    protected SharedPreferencesUtil sp;
    /**
     * Ids, as strings, of the last MOOD, PHOTO, TEXT and SLEEP rows in the flattened list, set by
     * showImageItem. The inner bind hides the split divider on the row whose id matches, so the
     * final row of each section has no divider under it.
     */
    String lastMOOD;
    String lastPHOTO;
    String lastTEXT;
    String lastSLEEP;
    /**
     * Set true in onCreateView. While it is true, the outer row shows the save button and hides
     * the month block, with both date texts cleared.
     */
    boolean print_pdf;
    /**
     * Today's date as yyyy-MM-dd in the default locale, captured once in onCreate.
     */
    String dateNow;
    /**
     * Outer position of the last tapped inner row. It is also written to preferences through
     * setMoodImgId.
     */
    int ps = 0;
    /**
     * Set on long-press to the number of to-do rows plus to-do title rows plus one, minus the
     * number of sub-tasks of the pressed item.
     */
    int countT = 0;

    ImageView img;
    /**
     * Sticker currently marked as in edit. setCurrentEdit and the onEdit callback switch it and
     * clear the mark on the previous sticker.
     */
    private StickerViewShow mCurrentView;
    /**
     * Drag helper for the inner list. Every outer bind replaces it with a new ItemTouchHelper, and
     * the long-press handler starts drags through it.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Every sticker created by addStickerView, in stacking order. onTop moves a sticker to the
     * end, and the inner bind removes a row's old stickers from here before it adds new ones.
     * onCreate replaces it with a fresh list.
     */
    private ArrayList<View> mViews;
    /**
     * Outer scroll container, looked up in loadUI. handler reads it only after calling loadUI, so
     * it is set by then; drag and collapse turn its scrolling off.
     */
    ReboundScrollView reboundScrollView_pdf;

    /**
     * Receives the day packed by initData. A Handler built without arguments binds to the looper
     * of the thread that constructs it, so handleMessage runs there and not on the worker that
     * sends the message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading worker keeps running after it posts, so a message can arrive after the
            // fragment has left its activity. Without this check, getActivity, the views and
            // parentActivity could be used after detach.
            if (getActivity() == null || isDetached() || !isAdded()) {
                return;
            }
            // Replacing instead of appending keeps one entry in testclassList, so a reload swaps
            // the day and does not add a second outer row.
            if (msg.obj instanceof TESTCLASS) {
                testclassList.clear();
                testclassList.add((TESTCLASS) msg.obj);
            }
            // loadUI sets the adapter on the outer list again, and that makes the list rebind its
            // row from the new testclassList entry.
            loadUI();
            // The worker wrote recordSize before it sent this message, so the value belongs to
            // this day. The placeholder shows only when the day has no records, and the scroll
            // view only when it has some.
            RelativeLayout capViewRl = (RelativeLayout) getViewContent(MoodShowFragmentSimple.this).findViewById(R.id.cap_view_rl);
            capViewRl.setVisibility(recordSize > 0 ? View.GONE : View.VISIBLE);

            reboundScrollView_pdf.setVisibility(recordSize > 0 ? View.VISIBLE : View.GONE);
        }
    };
    /**
     * On any message it asks the activity to show its upgrade prompt, after the same attached
     * check. onDestroy drops its pending messages.
     */
    public Handler handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null || isDetached() || !isAdded()) {
                return;
            }

            parentActivity.showUpdate();//更新提示
        }
    };

    /**
     * Sum of the day's five list sizes plus the count of repeat occurrences, computed by initData.
     * The shown code only compares it with zero.
     */
    int recordSize = 0;
    /**
     * sdf parses and formats date-only strings such as dateIndex. dateSdf formats full timestamps,
     * which getUKHour and getUKMonth then parse back.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Adapter position of the row whose drag started on long-press.
     */
    int startIndex;
    /**
     * Window dim level shared by two threads: the one in ala lowers it, the popup dismiss thread
     * raises it back to 1. mHandlerBG applies each step to the window.
     */
    float alpha = 1.0f;

    /**
     * Outer adapter, created once in onCreate and set on the outer list again in every loadUI.
     */
    imgAdapterDlALl imgAdapterDlALl_2;
    /**
     * To-do lists for each day of the current week, Monday in mListLarge0 through Sunday in
     * mListLarge6. notifyWidget fills them from initDataD and stores each as JSON in the matching
     * preference slot.
     */
    List<TodoDataRecord> mListLarge0 = new ArrayList<>();
    List<TodoDataRecord> mListLarge1 = new ArrayList<>();
    List<TodoDataRecord> mListLarge2 = new ArrayList<>();
    List<TodoDataRecord> mListLarge3 = new ArrayList<>();
    List<TodoDataRecord> mListLarge4 = new ArrayList<>();
    List<TodoDataRecord> mListLarge5 = new ArrayList<>();
    List<TodoDataRecord> mListLarge6 = new ArrayList<>();
    /**
     * The seven yyyy-MM-dd dates from Monday to Sunday of the current week, rebuilt by initData.
     * Only the branch for API level 26 and up assigns it.
     */
    List<String> dateWeek = new ArrayList<>();
    /**
     * Working list of initDataD. Each call replaces it with the fetched day, adds that day's
     * repeat occurrences, sorts it and returns it.
     */
    List<TodoDataRecord> mListLargeIn = new ArrayList<>();

    /**
     * All repeat rules, as read by initDataD. repeatDataRecords below is the same query as read by
     * initData.
     */
    List<RepeatDataRecord> repeatDataRecordsLarge;
    List<RepeatDataRecord> repeatDataRecords;

    /**
     * Flattened rows shown by the inner adapter: to-do groups with their titles and sub-tasks,
     * then the mood, text, photo and sleep sections. showImageItem refills this same list object
     * and onClose removes collapsed children from it. The long-press and drag code read it through
     * getMoodRecords.
     */
    private List<MoodDataRecordALL> moodDataRecordALLLists = new ArrayList<>();
    /**
     * Read through getMoodRecordsT. The outer bind collects the indices of its rows whose category
     * contains TITLE and passes them to the inner list and the drag callback.
     */
    private List<MoodDataRecordALL> moodDataRecordALLListsT = new ArrayList<>();

    /**
     * Inner adapter, replaced on each outer bind. The long-press handler calls onClose on it.
     */
    imgAdapterDl adapterDl;

    /**
     * The static methods from here on take the fragment as an argument and pass through to its
     * private fields and helpers. This lets classes in other files, such as the drag callback and
     * its worker, reach them without the fields being public.
     */
    public static List<MoodDataRecordALL> getMoodRecordsT(MoodShowFragmentSimple moodShowFragmentSimple) {
        return moodShowFragmentSimple.moodDataRecordALLListsT;
    }

    /**
     * Outer list, available only after loadUI has looked it up.
     */
    public static RecyclerView getRvImgDl(MoodShowFragmentSimple moodShowFragmentSimple) {
        return moodShowFragmentSimple.rv_img_dlALL;
    }

    public static MoodDataRecordALL subTodoToMood(MoodDataRecordALL parent, TodoDataRecord todoDataRecord) {
        return getMoodDataRecordALL(parent, todoDataRecord);
    }

    /**
     * The photo, sleep and text converters each stamp a fixed category (PHOTO, SLEEP or TEXT). The
     * inner bind and the row click handler switch on that category.
     */
    public static MoodDataRecordALL photoToMood(PhotoDataRecord photoDataRecord) {
        return getMoodDataRecordALL(photoDataRecord);
    }

    public static MoodDataRecordALL sleepToMood(SleepDataRecord sleepDataRecord) {
        return getMoodDataRecordALL(sleepDataRecord);
    }

    public static MoodDataRecordALL textToMood(TextDataRecord textDataRecord) {
        return getMoodDataRecordALL(textDataRecord);
    }

    public static MoodDataRecordALL toMood(TodoDataRecord todoDataRecord) {
        return getMoodDataRecordALL(todoDataRecord);
    }

    /**
     * Builds a to-do with the id of idSource, every other field from dataSource, and subTasks as
     * its sub-task JSON in moodreserve4.
     */
    public static TodoDataRecord mergeTodoRecord(MoodDataRecordALL idSource, MoodDataRecordALL dataSource, String subTasks) {
        return getTodoDataRecord(idSource, dataSource, subTasks);
    }

    /**
     * Turns a repeat rule into a to-do for one occurrence. The copy keeps the rule's id.
     */
    public static TodoDataRecord repeatToTodo(RepeatDataRecord repeatDataRecord) {
        return getTodoDataRecord(repeatDataRecord);
    }

    /**
     * Copies the row at position of list as a to-do. addnewtime is taken from addTimes when
     * addTimes has an entry at that position.
     */
    public static TodoDataRecord todoFromList(List<MoodDataRecordALL> list, int position, List<String> addTimes) {
        return getTodoDataRecord(list, position, addTimes);
    }

    /**
     * Matches a Calendar.DAY_OF_WEEK value against stored weekday codes 0 to 6, where 0 is Monday
     * and 6 is Sunday.
     */
    public static boolean containsWeekday(List<Integer> list, int weekday) {
        return isWeekB(list, weekday);
    }

    /**
     * Plain getters and setters for the current sticker, the drag helper and the sticker list,
     * used by classes in other files.
     */
    public static StickerViewShow getCurrentView(MoodShowFragmentSimple moodShowFragmentSimple) {
        return moodShowFragmentSimple.mCurrentView;
    }

    public static ItemTouchHelper getItemTouchHelper(MoodShowFragmentSimple moodShowFragmentSimple) {
        return moodShowFragmentSimple.mItemTouchHelper;
    }

    public static ArrayList<View> getViews(MoodShowFragmentSimple moodShowFragmentSimple) {
        return moodShowFragmentSimple.mViews;
    }

    /**
     * Returns the live shared row list itself, so changes made by callers show up in the inner
     * adapter.
     */
    public static List<MoodDataRecordALL> getMoodRecords(MoodShowFragmentSimple moodShowFragmentSimple) {
        return moodShowFragmentSimple.moodDataRecordALLLists;
    }

    public static void setCurrentView(MoodShowFragmentSimple moodShowFragmentSimple, StickerViewShow currentView) {
        moodShowFragmentSimple.mCurrentView = currentView;
    }

    public static void setItemTouchHelper(MoodShowFragmentSimple moodShowFragmentSimple, ItemTouchHelper itemTouchHelper) {
        moodShowFragmentSimple.mItemTouchHelper = itemTouchHelper;
    }

    /**
     * MtoT and TtoM copy the same full field set in opposite directions, including the sub-task
     * JSON and every repeat field. A field added to both types must be added to both methods to
     * survive a round trip.
     */
    public static TodoDataRecord moodToTodo(MoodShowFragmentSimple moodShowFragmentSimple, MoodDataRecordALL moodDataRecordALL) {
        return moodShowFragmentSimple.MtoT(moodDataRecordALL);
    }

    public static MoodDataRecordALL todoToMood(MoodShowFragmentSimple moodShowFragmentSimple, TodoDataRecord todoDataRecord) {
        return moodShowFragmentSimple.TtoM(todoDataRecord);
    }

    /**
     * Adds one saved sticker to a row container; the inner bind calls this for each sticker of a
     * row.
     */
    public static void addStickerFromShow(MoodShowFragmentSimple moodShowFragmentSimple, float[] info, RelativeLayout contentRootView, String imgId) {
        moodShowFragmentSimple.addStickerView(info, contentRootView, imgId);
    }

    /**
     * Sends the update action to the small, medium and large widget receivers.
     */
    public static void sendWidgetBroadcasts(MoodShowFragmentSimple moodShowFragmentSimple) {
        moodShowFragmentSimple.extracted();
    }

    /**
     * Instance form of the repeat-to-to-do copy, with the same field mapping as repeatToTodo.
     */
    public static TodoDataRecord repeatToTodoRecord(MoodShowFragmentSimple moodShowFragmentSimple, RepeatDataRecord repeatDataRecord) {
        return moodShowFragmentSimple.getDataRecord(repeatDataRecord);
    }

    /**
     * Moves the time of day of a millisecond timestamp onto this page's date; see getNowTime.
     */
    public static String nowTimeOf(MoodShowFragmentSimple moodShowFragmentSimple, String time) {
        return moodShowFragmentSimple.getNowTime(time);
    }

    /**
     * Copies the entry of the shared row list at the given position as a to-do.
     */
    public static TodoDataRecord todoRecordAt(MoodShowFragmentSimple moodShowFragmentSimple, int position) {
        return moodShowFragmentSimple.getTodoDataRecord(position);
    }

    /**
     * Builds a to-do from the long-pressed treeItem and takes only the category from the given
     * row.
     */
    public static TodoDataRecord todoRecordFromTree(MoodShowFragmentSimple moodShowFragmentSimple, MoodDataRecordALL moodDataRecordALL) {
        return moodShowFragmentSimple.getTodoDataRecord(moodDataRecordALL);
    }

    /**
     * Format helpers: getUKHourText gives the hour and minute with a leading space, getUKMonthText
     * gives the day, English month name and year.
     */
    public static String getUKHourText(MoodShowFragmentSimple moodShowFragmentSimple, String date) {
        return moodShowFragmentSimple.getUKHour(date);
    }

    public static String getUKMonthText(MoodShowFragmentSimple moodShowFragmentSimple, String date) {
        return moodShowFragmentSimple.getUKMonth(date);
    }

    /**
     * Starts a background reload that reports to the given handler.
     */
    public static void initDataWith(MoodShowFragmentSimple moodShowFragmentSimple, Handler handler) {
        moodShowFragmentSimple.initData(handler);
    }

    /**
     * Recomputes the current week's seven to-do lists and stores them in preferences. It blocks
     * the caller while each day loads.
     */
    public static void notifyWidgetOf(MoodShowFragmentSimple moodShowFragmentSimple) {
        moodShowFragmentSimple.notifyWidget();
    }

    /**
     * Converts a mood record into a row with category MOOD.
     */
    public static MoodDataRecordALL recordToMood(MoodDataRecord moodDataRecord) {
        return getMoodDataRecordALL(moodDataRecord);
    }

    public static MoodDataRecordALL copyMoodRecord(MoodDataRecordALL moodDataRecordALL) {
        return getMoodDataRecordALL(moodDataRecordALL);
    }

    /**
     * Day shown by this page, in yyyy-MM-dd form, read from the arguments in onCreate. It keys the
     * database queries, is parsed for the repeat checks, is the entry added to a rule's cancel
     * list, and is matched against the suffix of update and addnew notices.
     */
    String dateIndex;
    /**
     * Message text of the last MoodNoticeEvent received.
     */
    String selectImg;
    MoodDao moodDao;
    /**
     * Outer list inside viewContent, looked up in loadUI. Inner row clicks pass it as the first
     * argument to the click listener.
     */
    private RecyclerView rv_img_dlALL;

    /**
     * Row picked up by the last long-press, taken from the shared row list.
     * getTodoDataRecord(MoodDataRecordALL) reads every field except the category from it.
     */
    MoodDataRecordALL treeItem;
    /**
     * Applies dim steps. A message whose what is 1 carries a Float alpha, which is rounded to two
     * decimals and handed to the activity's backgroundAlpha; other what values are ignored.
     */
    Handler mHandlerBG = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null || isDetached() || !isAdded()) {
                return;
            }
            if (msg.what == 1) {
                // new BigDecimal(float) keeps the exact binary value, so 0.9f arrives as
                // 0.89999997615814208984375. ROUND_HALF_DOWN at scale 2 turns that into 0.90
                // before it is applied.
                BigDecimal b = new BigDecimal((float) msg.obj);
                float a = b.setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue(); // 保留两位小数
                parentActivity.backgroundAlpha(a);

            }
        }
    };

    /**
     * Copies every field of the row into a new to-do, so the to-do carries the row's id and its
     * repeat settings.
     */
    private TodoDataRecord MtoT(MoodDataRecordALL moodDataRecordALL) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(moodDataRecordALL.getId());
        todoDataRecord.setAddnewtime(moodDataRecordALL.getAddnewtime());
        todoDataRecord.setImgInfoModels(moodDataRecordALL.getImgInfoModels());
        todoDataRecord.setModifytime(moodDataRecordALL.getModifytime());
        todoDataRecord.setMonthandweek(moodDataRecordALL.getMonthandweek());
        todoDataRecord.setMonthandyear(moodDataRecordALL.getMonthandyear());
        todoDataRecord.setMooddescribe(moodDataRecordALL.getMooddescribe());
        todoDataRecord.setMoodffheight(moodDataRecordALL.getMoodffheight());
        todoDataRecord.setMoodid(moodDataRecordALL.getMoodid());
        todoDataRecord.setMoodimg(moodDataRecordALL.getMoodimg());
        todoDataRecord.setMoodnowtime(moodDataRecordALL.getMoodnowtime());
        todoDataRecord.setMoodreserve1(moodDataRecordALL.getMoodreserve1());
        todoDataRecord.setMoodreserve2(moodDataRecordALL.getMoodreserve2());
        todoDataRecord.setMoodreserve3(moodDataRecordALL.getMoodreserve3());
        todoDataRecord.setMoodreserve4(moodDataRecordALL.getMoodreserve4());
        todoDataRecord.setMoodreserve5(moodDataRecordALL.getMoodreserve5());
        todoDataRecord.setDate(moodDataRecordALL.getDate());
        todoDataRecord.setRepeatContent(moodDataRecordALL.getRepeatContent());
        todoDataRecord.setTaskStatus(moodDataRecordALL.getTaskStatus());
        todoDataRecord.setTaskMode(moodDataRecordALL.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(moodDataRecordALL.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(moodDataRecordALL.getAddTaskTime());
        todoDataRecord.setRepeatDate(moodDataRecordALL.getRepeatDate());
        todoDataRecord.setRe1(moodDataRecordALL.getRe1());
        todoDataRecord.setRe2(moodDataRecordALL.getRe2());
        todoDataRecord.setRe3(moodDataRecordALL.getRe3());
        todoDataRecord.setRe5(moodDataRecordALL.getRe5());
        todoDataRecord.setRe4(moodDataRecordALL.getRe4());
        todoDataRecord.setSubTag(moodDataRecordALL.getSubTag());
        return todoDataRecord;
    }

    private MoodDataRecordALL TtoM(TodoDataRecord todoDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(todoDataRecord.getId());
        moodDataRecordALL.setAddnewtime(todoDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(todoDataRecord.getImgInfoModels());
        moodDataRecordALL.setModifytime(todoDataRecord.getModifytime());
        moodDataRecordALL.setMonthandweek(todoDataRecord.getMonthandweek());
        moodDataRecordALL.setMonthandyear(todoDataRecord.getMonthandyear());
        moodDataRecordALL.setMooddescribe(todoDataRecord.getMooddescribe());
        moodDataRecordALL.setMoodffheight(todoDataRecord.getMoodffheight());
        moodDataRecordALL.setMoodid(todoDataRecord.getMoodid());
        moodDataRecordALL.setMoodimg(todoDataRecord.getMoodimg());
        moodDataRecordALL.setMoodnowtime(todoDataRecord.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(todoDataRecord.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(todoDataRecord.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(todoDataRecord.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(todoDataRecord.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(todoDataRecord.getMoodreserve5());
        moodDataRecordALL.setDate(todoDataRecord.getDate());
        moodDataRecordALL.setRepeatContent(todoDataRecord.getRepeatContent());
        moodDataRecordALL.setTaskStatus(todoDataRecord.getTaskStatus());
        moodDataRecordALL.setTaskMode(todoDataRecord.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(todoDataRecord.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(todoDataRecord.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(todoDataRecord.getRepeatDate());
        moodDataRecordALL.setRe1(todoDataRecord.getRe1());
        moodDataRecordALL.setRe2(todoDataRecord.getRe2());
        moodDataRecordALL.setRe3(todoDataRecord.getRe3());
        moodDataRecordALL.setRe5(todoDataRecord.getRe5());
        moodDataRecordALL.setRe4(todoDataRecord.getRe4());
        moodDataRecordALL.setSubTag(todoDataRecord.getSubTag());
        return moodDataRecordALL;
    }

    /**
     * Creates a sticker from its saved info array and a drawable looked up by name in the app
     * package. It wires the delete, edit and raise callbacks, fills the container with the
     * sticker, and records it in mViews. getIdentifier returns 0 when no drawable has that name.
     */
    private void addStickerView(float[] info, RelativeLayout mContentRootView, String imgId) {
        StickerViewShow stickerView = new StickerViewShow(getContext(), img, info);
        stickerView.setImageResource(getResources().getIdentifier(imgId, "drawable", "com.dalbelia.moodbar"));
        stickerView.setOperationListener(new StickerViewShow.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The callbacks close over this sticker and its container, so delete removes
                // exactly this view from both the list and the layout.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerViewShow stickerViewShow) {
                // mCurrentView is non-null here: addStickerView makes each new sticker current
                // before any of its callbacks can fire.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerViewShow;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewShow stickerViewShow) {
                // Moves the sticker to the end of mViews, the top of the stacking order. A sticker
                // that is already last returns early, and only the list order changes in this
                // method.
                int position = mViews.indexOf(stickerViewShow);
                if (position == mViews.size() - 1) {
                    return;
                }
                // 移到列表末尾，置于最上层
                StickerViewShow topView = (StickerViewShow) mViews.remove(position);
                // After the removal has shortened the list by one, adding at index size appends
                // the sticker.
                mViews.add(mViews.size(), topView);
            }
        });
        // The sticker fills the row container, and its own info array places the image inside it.
        mContentRootView.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        // Making the sticker current first clears the edit mark on the previous one. The next call
        // then clears the mark on this sticker too, so stickers appear without an edit mark while
        // the newest one stays in mCurrentView.
        setCurrentEdit(stickerView);
        stickerView.setInEdit(false);
    }

    /**
     * Moves the edit mark: the old current sticker loses it, and the given sticker gains it and
     * becomes mCurrentView.
     */
    private void setCurrentEdit(StickerViewShow stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    // 把时间戳的时分秒移到 dateIndex 当天
    private String getNowTime(String time) {
        // Truncates the timestamp to its own local midnight, takes the remainder as the time of
        // day, and adds that to the midnight of dateIndex. For a time at 09:30 the offset is
        // 34,200,000 ms, so the result is dateIndex at 09:30, as epoch milliseconds in a string. A
        // non-numeric time throws NumberFormatException; an unparseable dateIndex throws a
        // RuntimeException.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(Long.parseLong(time)));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateIndex);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        long offset = Long.parseLong(time) - calendar.getTimeInMillis();
        return String.valueOf(date.getTime() + offset);
    }

    /**
     * Returns the parsed date as " HH:mm" with a leading space, or "" when it cannot be parsed.
     * A full yyyy-MM-dd HH:mm:ss input keeps its time; a plain yyyy-MM-dd gives midnight.
     */
    private String getUKHour(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The parser is chosen by length alone: more than 10 characters selects dateSdf,
            // anything shorter selects sdf.
            calendar.setTime(date.length() > 10 ? dateSdf.parse(date) : sdf.parse(date));
            Date time = calendar.getTime();
            return new SimpleDateFormat(" HH:mm", Locale.UK).format(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses the date part with sdf, formatted as day, full English month name and year.
     */
    private String getUKMonth(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // SimpleDateFormat.parse(String) stops at the end of the pattern and ignores the rest
            // of the text, so a full timestamp string also parses here.
            calendar.setTime(sdf.parse(date));
            Date time = calendar.getTime();
            return new SimpleDateFormat("dd MMMM yyyy", Locale.UK).format(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Dims the window behind the export popup. A new thread lowers alpha by 0.1 every 3 ms while
     * it is above 0.75 and posts each value to mHandlerBG. From 1.0 it sends about 0.9, 0.8 and
     * 0.7 and then stops, because 0.7 is not above 0.75; from 0.75 or below it sends nothing.
     */
    public void ala(Handler mHandlerBG) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (alpha > 0.75f) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = mHandlerBG.obtainMessage();
                    msg.what = 1;
                    // The compound assignment updates the shared field and also boxes the new
                    // value as a Float, which mHandlerBG casts back.
                    msg.obj = alpha -= 0.1f;
                    mHandlerBG.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Sticky subscription on the main thread: it receives the last sticky MoodNoticeEvent when the
     * fragment registers, and every posted one after that. Several message forms start initData
     * with the page handler; any other text is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(MoodNoticeEvent moodNoticeEvent) {
        selectImg = moodNoticeEvent.getExchangeEventMsg();
        Log.i("rv_img_dlALLrv_im", selectImg);
        if (selectImg != null) {


            // updateQT also starts with update, but its suffix QT fails the date pattern below, so
            // it causes exactly one reload.
            if (selectImg.equals("updateQT")) {
                initData(handler);
            }

            // update followed by any yyyy-MM-dd date reloads and returns, whichever day it names,
            // so it never reaches the checks below.
            if (selectImg.startsWith("update") && selectImg.length() > 6) {
                String dateStr = selectImg.substring(6); // 提取日期部分
                if (dateStr.matches("\\d{4}-\\d{2}-\\d{2}")) { // 验证日期格式
                    Log.i("MoodShowFragmentSimple", "收到日期更新通知: " + dateStr);
                    initData(handler);
                    return;
                }
            }

            // When dateIndex is in yyyy-MM-dd form, update plus dateIndex has already returned
            // above. This branch then reloads for addnew plus this page's date.
            if (selectImg.equals("update" + dateIndex) || selectImg.equals("addnew" + dateIndex)) {

                initData(handler);
            }
            // background reloads the page too and logs the stored add-task mode.
            if (selectImg.equals("background")) {


                initData(handler);

                Log.i("MoodNoticeEven3333333", "  " + sp.getAddTaskMode());
            }
        }


    }

    /**
     * Loads this page's day on a new thread, adds the repeat occurrences for that date, and posts
     * the result to the given handler as one TESTCLASS. Each call starts its own thread, so
     * several loads can overlap; whichever message arrives last decides what the page shows.
     */
    private void initData(Handler handler) {
        Log.i("zeroTime18888", String.valueOf(dateIndex));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取当前日期
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The week starts on Monday. getValue runs from 1 for Monday to 7 for
                        // Sunday, so a Thursday steps back 4 − 1 = 3 days.
                        LocalDate currentDate = LocalDate.now();

                        // 当前周的开始日期 (以周一为起点)
                        LocalDate startOfWeek = currentDate.minusDays(currentDate.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());

                        // 1周的所有日期
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

                        List<String> week = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            String titleString = startOfWeek.format(formatter);
                            // The week is built in a local list and then stored whole in dateWeek.
                            // notifyWidget reads indices 0 to 6 and needs seven entries.
                            week.add(titleString);
                            startOfWeek = startOfWeek.plusDays(1);
                        }
                        dateWeek = week;
                    }

                    // Each record kind is fetched for dateIndex with its own query. The repeat
                    // rules come back in full, and the loop below picks the ones that fall on this
                    // day.
                    List<MoodDataRecord> moodDataRecords = moodDao.findAllMoodRecordByDATE(dateIndex);
                    List<TextDataRecord> textDataRecords = moodDao.findAllTextDataRecordByDATE(dateIndex);
                    List<PhotoDataRecord> photoDataRecords = moodDao.findAllPhotoDataRecordByDATE(dateIndex);
                    List<SleepDataRecord> sleepDataRecords = moodDao.findAllSleepDataRecordByDATE(dateIndex);
                    List<TodoDataRecord> todoDataRecords = moodDao.findAllTodoDataRecordByDATE(dateIndex);
                    repeatDataRecords = moodDao.findAllRepeatRecord();

                    Calendar calendar = Calendar.getInstance();
                    Date dateIDs;

                    // dateIndex parses to local midnight of the page's day. dateIDs.getTime and
                    // startTime are both that instant, and they are compared with the rules'
                    // millisecond timestamps.
                    dateIDs = new SimpleDateFormat("yyyy-MM-dd").parse(dateIndex);
                    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, which isWeekB maps onto
                    // the stored codes. getActualMaximum gives the month's length, 28 to 31, which
                    // stands in for lastday in monthly rules.
                    calendar.setTime(dateIDs);
                    // 获取当前日期的星期几
                    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                    // 获取当前日期的几号
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                    // 获取当前月份的最后一天
                    int actualMaxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                    // 获取当前0点时间戳
                    long startTime = calendar.getTimeInMillis();

                    // Counts the repeat occurrences added for this day.
                    int countR = 0;

                    for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {

                        // A rule without a repeat type is never expanded.
                        if (repeatDataRecord.getCurrentRepeatPosition() == null) continue;
                        // 定义布尔变量用于判断是否符合条件
                        boolean isRepeatEndTime = true;

                        //是否已结束
                        if (repeatDataRecord.getMoodreserve1() != null) {
                            // moodreserve1, when set, is the rule's last timestamp, and the day
                            // qualifies while its midnight is at or before it. A non-numeric value
                            // throws NumberFormatException.
                            isRepeatEndTime = dateIDs.getTime() <= Long.parseLong(repeatDataRecord.getMoodreserve1());
                        }
                        List<String> cancelDateList = new ArrayList<>();
                        //是否已取消
                        boolean isCancel = true;
                        // re1 holds a JSON array of yyyy-MM-dd dates on which the rule was
                        // cancelled; updateRepeatRecord appends to it.
                        if (repeatDataRecord.getRe1() != null) {
                            cancelDateList = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
                        }
                        //检查取消列表中是否有当前选择的天数
                        for (String cancelDate : cancelDateList) {
                            // Despite its name, isCancel stays true while no entry equals
                            // dateIndex and turns false at the first match, where the loop stops.
                            // An empty or missing list leaves it true, so the occurrence stands.
                            isCancel = !cancelDate.equals(dateIndex);
                            if (!isCancel) break;

                        }
                        //当两项同时成立时 进行判断是否属于重复任务日期
                        if (isRepeatEndTime & isCancel) {
                            // Repeat types are 0 daily, 1 weekly, 2 monthly and 3 every two weeks;
                            // any other value adds nothing.
                            switch (repeatDataRecord.getCurrentRepeatPosition()) {
                                case "0": //每天
                                    // monthandweek is the rule's start timestamp. Subtracting one
                                    // day lets the start day count whatever the start time: for a
                                    // start at 15:00 on day D the bound is 15:00 on D − 1, which
                                    // is before D's midnight but after D − 1's midnight. So D
                                    // qualifies and D − 1 does not.
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - (24 * 60 * 60 * 1000) <= dateIDs.getTime()) {

                                        countR++;
                                        // The copy keeps the rule's id and fields, so every
                                        // occurrence of one rule carries the same id.
                                        TodoDataRecord todoDataRecord = repeatToTodo(repeatDataRecord);
                                        Log.i("todoDataRecord3333333", todoDataRecord.getAddnewtime());
                                        todoDataRecords.add(todoDataRecord);
                                    }

                                    break;
                                case "1": //每周
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - (24 * 60 * 60 * 1000) <= dateIDs.getTime()) {
                                        List<Integer> weekOfDay = new ArrayList<>();
                                        if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                            // Weekly content is a JSON array of weekday codes, 0
                                            // for Monday to 6 for Sunday. A missing or empty
                                            // string leaves the list empty, and then the rule
                                            // matches no day.
                                            weekOfDay = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);

                                        }
                                        //如果设定的重复日期中包含有当前选择的天数

                                        if (containsWeekday(weekOfDay, weekDay)) {
                                            countR++;
                                            todoDataRecords.add(repeatToTodo(repeatDataRecord));
                                        }
                                    }

                                    break;
                                case "2": //每月
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - (24 * 60 * 60 * 1000) <= dateIDs.getTime()) {
                                        List<String> monthOfDay = new ArrayList<>();
                                        if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                            // Monthly content is a JSON array of day numbers as
                                            // strings, or lastday.
                                            monthOfDay = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                                        }
                                        //如果设定的重复日期中包含有当前选择的天数
                                        boolean isContain = false;
                                        for (String day : monthOfDay) {
                                            // lastday stands for the month's final day. With 15
                                            // and lastday in a 30-day month the rule matches days
                                            // 15 and 30. A string that is neither a number nor
                                            // lastday throws NumberFormatException.
                                            int dayOfmonthNUM = day.equals("lastday") ? actualMaxDays : Integer.parseInt(day);
                                            if (dayOfmonthNUM == dayOfMonth) isContain = true;
                                        }
                                        if (isContain) {
                                            countR++;
                                            todoDataRecords.add(repeatToTodo(repeatDataRecord));
                                        }
                                    }

                                    break;


                                case "3": //每2周
                                    // Rule that repeats every two weeks, counted in days from the
                                    // calendar day of its start timestamp.
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - (24 * 60 * 60 * 1000) <= dateIDs.getTime()) {
                                        //取得记录日期的0点时间戳
                                        Calendar repeatCalendar = Calendar.getInstance();
                                        // Truncating the start to its own midnight means the
                                        // subtraction below differs from a whole number of days by
                                        // no more than a clock change.
                                        repeatCalendar.setTime(new Date(Long.parseLong(repeatDataRecord.getMonthandweek())));
                                        repeatCalendar.set(Calendar.SECOND, 0);
                                        repeatCalendar.set(Calendar.MINUTE, 0);
                                        repeatCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                        repeatCalendar.set(Calendar.MILLISECOND, 0);
                                        // 相隔的日历天数（四舍五入以抵消夏令时的一小时偏差）
                                        long daysApart = Math.round((startTime - repeatCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));

                                        // 记录日期等于当天 或 1、3、6、14天前
                                        boolean date7Days = daysApart == 0 || daysApart == 1 || daysApart == 3 || daysApart == 6 || daysApart == 14;
                                        // 相隔天数是否为14的整数倍
                                        boolean enough7days = daysApart % 14 == 0;
                                        // 是否相隔超过14天
                                        boolean morethan2week = daysApart > 14;

                                        // With the multiple-of-14 test past 14, the matching day
                                        // counts are 0, 1, 3, 6, 14, 28, 42 and so on. A count of
                                        // 20 does not match.
                                        boolean data2week = (date7Days | (enough7days & morethan2week));

                                        if (data2week) {
                                            countR++;
                                            TodoDataRecord todoDataRecord_1 = repeatToTodo(repeatDataRecord);
                                            todoDataRecords.add(todoDataRecord_1);
                                        }


                                    }
                                    break;

                            }


                        }

                    }


                    // recordSize only drives the placeholder and scroll-view switch in handler,
                    // which compares it with zero.
                    recordSize = moodDataRecords.size() +
                            textDataRecords.size() +
                            photoDataRecords.size() +
                            sleepDataRecords.size() +
                            todoDataRecords.size() + countR;


                    // Carries the five lists and the date to the handler's thread in one message
                    // object.
                    TESTCLASS testclass = new TESTCLASS();

                    // 使用 Collections.sort() 方法进行排序
                    Collections.sort(todoDataRecords, new Comparator<TodoDataRecord>() {
                        // Orders to-dos by addnewtime, a millisecond string, ascending, and by id
                        // when the times are equal. Long.parseLong throws on a null or non-numeric
                        // addnewtime. Repeat copies keep their rule's id, and because the sort is
                        // stable, equal pairs keep their input order.
                        @Override
                        public int compare(TodoDataRecord t1, TodoDataRecord t2) {
                            // 首先比较 addnewtime，升序排列
                            int timeComparison = Long.compare(Long.parseLong(t1.getAddnewtime()), Long.parseLong(t2.getAddnewtime()));
                            if (timeComparison == 0) {
                                // 如果 addnewtime 相同，则比较 id，升序排列
                                return Integer.compare(t1.getId(), t2.getId());
                            } else {
                                // 否则返回 addnewtime 的比较结果
                                return timeComparison;
                            }
                        }
                    });


                    // Mood, text, photo and sleep lists go on in the order the queries returned
                    // them; only the to-dos are sorted here.
                    testclass.setMoodDataRecords(moodDataRecords);
                    testclass.setTextDataRecords(textDataRecords);
                    testclass.setPhotoDataRecords(photoDataRecords);
                    testclass.setSleepDataRecords(sleepDataRecords);
                    testclass.setTodoDataRecords(todoDataRecords);
                    testclass.setDate(dateIndex);
                    // The day is handed to the UI thread, which replaces the list the adapter reads.
                    // The adapter always shows exactly one day.
                    // 发送消息通知UI线程更新
                    final Message msg = Message.obtain();
                    // Message.obtain takes a message from the pool. obj carries the TESTCLASS that
                    // handleMessage checks with instanceof.
                    msg.obj = testclass;
                    msg.setData(new Bundle());
                    handler.sendMessage(msg);

                } catch (ParseException e) {
                    // An unparseable dateIndex ends the worker with an unchecked exception before
                    // any message is sent.
                    throw new RuntimeException(e);
                }

            }

        }).start();
    }

    // 检查列表中是否包含某个星期几
    private static boolean isWeekB(List<Integer> list, int weekday) {
        // Converts each stored code, 0 for Monday through 6 for Sunday, into its Calendar constant
        // and reports a match with weekday. For codes 0 and 4 on a Friday, code 4 matches
        // Calendar.FRIDAY and the method returns true. Codes outside 0 to 6 match nothing, and an
        // empty list gives false.
        for (int day : list) {
            // 偏移量校正
            switch (day) {
                case 0:
                    if (weekday == Calendar.MONDAY) return true;
                    break;
                case 1:
                    if (weekday == Calendar.TUESDAY) return true;
                    break;
                case 2:
                    if (weekday == Calendar.WEDNESDAY) return true;
                    break;
                case 3:
                    if (weekday == Calendar.THURSDAY) return true;
                    break;
                case 4:
                    if (weekday == Calendar.FRIDAY) return true;
                    break;
                case 5:
                    if (weekday == Calendar.SATURDAY) return true;
                    break;
                case 6:
                    if (weekday == Calendar.SUNDAY) return true;
                    break;

            }

        }
        return false;
    }

    /**
     * Factory for a page that shows one day: param1 is that day as yyyy-MM-dd and ends up in
     * dateIndex.
     */
    public static MoodShowFragmentSimple newInstance(String param1) {
        MoodShowFragmentSimple fragment = new MoodShowFragmentSimple();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        Log.i("MoodShowFragmentMonth22", String.valueOf(param1));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up state that outlives the view: EventBus registration, the page date, preferences, the
     * DAO, the host activity, today's date, the outer adapter and a fresh sticker list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus rejects a second registration of the same subscriber, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            dateIndex = getArguments().getString(ARG_PARAM1);
        }

        sp = SharedPreferencesUtil.getInstance(getContext());
        moodDao = AppDataBase.getInstance(getContext()).getMoodDao();
        // The cast throws ClassCastException unless the host is a MainActivity. The click, export
        // and dim handlers below use its fields and methods.
        parentActivity = (MainActivity) getActivity();
        sp.setAddTaskMode(5);
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        dateNow = sdfDate.format(date);

        // onCreate runs once per fragment instance, so the outer adapter survives when the view is
        // recreated.
        if (imgAdapterDlALl_2 == null) {
            Log.i("zeroTimezeroTime", "imgAdapterDlALl");
            imgAdapterDlALl_2 = new imgAdapterDlALl();
        }
        mViews = new ArrayList<>();
        testclassList.clear();

    }

    /**
     * Host activity. The click, export and dim handlers read and write its fields and call its
     * methods.
     */
    MainActivity parentActivity;
    /**
     * Root view of the fragment, inflated once and returned again by later onCreateView calls.
     */
    private View viewContent;

    public static View getViewContent(MoodShowFragmentSimple moodShowFragmentSimple) {
        return moodShowFragmentSimple.viewContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing viewContent keeps the view tree, and the views that loadUI finds in it, across
        // onCreateView calls.
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.mood_show_fragment_simple, container, false);

        }
        // Turns export mode on before the first load, so the bound row shows the save button and
        // not the month block.
        print_pdf = true;
        initData(handler);
        return viewContent;
    }

    /**
     * Stops notices and drops queued messages from all three handlers. Workers still running may
     * post after this, and the attached check in each handler discards those messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.handlerUpdate != null) {
            this.handlerUpdate.removeCallbacksAndMessages(null);
        }

        if (this.mHandlerBG != null) {
            this.mHandlerBG.removeCallbacksAndMessages(null);
        }


    }

    /**
     * Pager visibility callback. When the page becomes visible while its view is shown, it stores
     * this page's date as the selected date and reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both conditions are needed: the hint can arrive before the view exists, and isVisible is
        // false until the view is shown.
        if (isVisibleToUser && isVisible()) {
            if (dateIndex != null) {
                sp.setSelectDate(dateIndex);
                initData(handler);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void updateRepeatRecord(MoodDataRecordALL moodDataRecordALL) {
        RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
        repeatDataRecord.setId(moodDataRecordALL.getId());//主键
        repeatDataRecord.setAddnewtime(moodDataRecordALL.getAddnewtime());//记录精确时间戳
        repeatDataRecord.setImgInfoModels(moodDataRecordALL.getImgInfoModels());//贴图信息
        repeatDataRecord.setModifytime(moodDataRecordALL.getModifytime());//事件图标码
        repeatDataRecord.setMonthandweek(moodDataRecordALL.getMonthandweek());//记录星期精确时间戳
        repeatDataRecord.setMonthandyear(moodDataRecordALL.getMonthandyear());//记录月份精确时间戳
        repeatDataRecord.setMooddescribe(moodDataRecordALL.getMooddescribe());//记录文字
        repeatDataRecord.setMoodffheight(moodDataRecordALL.getMoodffheight());//日记背景长度
        repeatDataRecord.setMoodid(moodDataRecordALL.getMoodid());//图标码
        repeatDataRecord.setMoodimg("TODOCONTENT");//图标
        repeatDataRecord.setMoodnowtime(moodDataRecordALL.getMoodnowtime());//当前位置的精确时间戳
        repeatDataRecord.setMoodreserve1(moodDataRecordALL.getMoodreserve1());//结束时间戳
        repeatDataRecord.setMoodreserve2(moodDataRecordALL.getMoodreserve2());//任务时间段
        repeatDataRecord.setMoodreserve3(moodDataRecordALL.getMoodreserve3());//提醒时间
        repeatDataRecord.setMoodreserve4(moodDataRecordALL.getMoodreserve4());//子任务时间记录
        repeatDataRecord.setMoodreserve5(moodDataRecordALL.getMoodreserve5());
        repeatDataRecord.setDate(moodDataRecordALL.getDate());//记录日期
        repeatDataRecord.setRepeatContent(moodDataRecordALL.getRepeatContent());//重复内容
        repeatDataRecord.setTaskStatus(moodDataRecordALL.getTaskStatus());//任务状态
        repeatDataRecord.setTaskMode(moodDataRecordALL.getTaskMode());//任务模式
        repeatDataRecord.setCurrentRepeatPosition(moodDataRecordALL.getCurrentRepeatPosition());
        repeatDataRecord.setAddTaskTime(moodDataRecordALL.getAddTaskTime());
        repeatDataRecord.setRepeatDate(moodDataRecordALL.getRepeatDate());
        repeatDataRecord.setRe2("重复");
        repeatDataRecord.setRe3(moodDataRecordALL.getRe3());// 备用3
        repeatDataRecord.setRe4(moodDataRecordALL.getRe4());// 备用4
        repeatDataRecord.setRe5(moodDataRecordALL.getRe5());// 备用5
        repeatDataRecord.setSubTag(moodDataRecordALL.getSubTag());
        List<String> cancelDateList = new ArrayList<>();
        String re1text = moodDataRecordALL.getRe1();
        //把所选择的天数放入记录 列表
        if (moodDataRecordALL.getRe1() != null) {
            // An re1 shorter than 5 characters, such as an empty JSON array, is treated as no
            // list, so the new list holds only dateIndex.
            if (moodDataRecordALL.getRe1().length() < 5) {
                cancelDateList.add(dateIndex);
            } else {
                // The loop counts entries that differ from dateIndex. When the count reaches the
                // list size, no entry matched and dateIndex is appended: with two entries that
                // both differ, i becomes 2 on the second pass and the date is added. A parsed list
                // that is empty skips the loop and gains nothing.
                cancelDateList = JSON.parseArray(re1text).toJavaList(String.class);
                int i = 0;
                for (String cancelDate : cancelDateList) {
                    if (cancelDate.equals(dateIndex)) break;
                    i++;
                    // The break right after add stops the for-each iterator from advancing over
                    // the list it has just changed; advancing would throw
                    // ConcurrentModificationException.
                    if (i == cancelDateList.size()) {
                        cancelDateList.add(dateIndex);
                        break;
                    }
                }
            }
        } else {
            cancelDateList.add(dateIndex);
        }

        // The cancel list is written back as JSON, and the DAO update replaces the whole rule by
        // id.
        repeatDataRecord.setRe1(JSON.toJSONString(cancelDateList));//例外项纪录
        moodDao.updateRepeatDataRecord(repeatDataRecord);

    }

    /**
     * Cancels an occurrence like updateRepeatRecord, but also restarts the rule at the row's
     * addTaskTime. monthandweek, monthandyear and the date are all taken from addTaskTime. A null
     * or non-numeric addTaskTime throws NumberFormatException.
     */
    public void updateRepeatRecordLL(MoodDataRecordALL moodDataRecordALL) {
        RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
        repeatDataRecord.setId(moodDataRecordALL.getId());//主键
        repeatDataRecord.setAddnewtime(moodDataRecordALL.getAddnewtime());
        repeatDataRecord.setImgInfoModels(moodDataRecordALL.getImgInfoModels());
        repeatDataRecord.setModifytime(moodDataRecordALL.getModifytime());
        // Both start fields take addTaskTime. The repeat checks compare monthandweek with each
        // day, so the rule's first day moves with it.
        repeatDataRecord.setMonthandweek(moodDataRecordALL.getAddTaskTime());
        repeatDataRecord.setMonthandyear(moodDataRecordALL.getAddTaskTime());
        repeatDataRecord.setMooddescribe(moodDataRecordALL.getMooddescribe());
        repeatDataRecord.setMoodffheight(moodDataRecordALL.getMoodffheight());
        repeatDataRecord.setMoodid(moodDataRecordALL.getMoodid());
        repeatDataRecord.setMoodimg("TODOCONTENT");
        repeatDataRecord.setMoodnowtime(moodDataRecordALL.getMoodnowtime());
        repeatDataRecord.setMoodreserve1(moodDataRecordALL.getMoodreserve1());
        repeatDataRecord.setMoodreserve2(moodDataRecordALL.getMoodreserve2());
        repeatDataRecord.setMoodreserve3(moodDataRecordALL.getMoodreserve3());
        repeatDataRecord.setMoodreserve4(moodDataRecordALL.getMoodreserve4());
        repeatDataRecord.setMoodreserve5(moodDataRecordALL.getMoodreserve5());
        // 记录日期取自添加任务的时间
        repeatDataRecord.setDate(sdf.format(Long.parseLong(moodDataRecordALL.getAddTaskTime())));
        repeatDataRecord.setRepeatContent(moodDataRecordALL.getRepeatContent());
        repeatDataRecord.setTaskStatus(moodDataRecordALL.getTaskStatus());
        repeatDataRecord.setTaskMode(moodDataRecordALL.getTaskMode());
        repeatDataRecord.setCurrentRepeatPosition(moodDataRecordALL.getCurrentRepeatPosition());
        repeatDataRecord.setAddTaskTime(moodDataRecordALL.getAddTaskTime());
        repeatDataRecord.setRepeatDate(moodDataRecordALL.getRepeatDate());
        // Same repeat marker as updateRepeatRecord, so the row keeps its repeat icon.
        repeatDataRecord.setRe2("重复");
        repeatDataRecord.setRe3(moodDataRecordALL.getRe3());
        repeatDataRecord.setRe4(moodDataRecordALL.getRe4());
        repeatDataRecord.setRe5(moodDataRecordALL.getRe5());
        repeatDataRecord.setSubTag(moodDataRecordALL.getSubTag());
        List<String> cancelDateList = new ArrayList<>();
        String re1text = moodDataRecordALL.getRe1();
        //把所选择的天数放入记录 列表
        if (moodDataRecordALL.getRe1() != null) {
            if (moodDataRecordALL.getRe1().length() < 5) {
                cancelDateList.add(dateIndex);
            } else {
                cancelDateList = JSON.parseArray(re1text).toJavaList(String.class);
                int i = 0;
                for (String cancelDate : cancelDateList) {
                    if (cancelDate.equals(dateIndex)) break;
                    i++;
                    if (i == cancelDateList.size()) {
                        cancelDateList.add(dateIndex);
                        break;
                    }
                }
            }
        } else {
            cancelDateList.add(dateIndex);
        }

        repeatDataRecord.setRe1(JSON.toJSONString(cancelDateList));//例外项纪录
        Log.i("lsllf2jjjjjjjj", repeatDataRecord.toString());
        moodDao.updateRepeatDataRecord(repeatDataRecord);

    }

    /**
     * 加载UI
     */
    public void loadUI() {

        // Looks the outer views up again on each call. handler calls loadUI after every load, so
        // the references always belong to the current viewContent.
        reboundScrollView_pdf = viewContent.findViewById(R.id.reboundScrollView_pdf);
        // Reaching either end of the rebound scroll posts a notice that other subscribers can act
        // on.
        reboundScrollView_pdf.setOnReboundEndListener(new ReboundScrollView.OnReboundEndListener() {
            @Override
            public void onReboundBottomComplete() {
                EventBus.getDefault().post(new MoodNoticeEvent("onReboundBottomComplete"));
            }
            @Override
            public void onReboundTopComplete() {
                EventBus.getDefault().post(new MoodNoticeEvent("onReboundTopComplete"));
            }
        });

        rv_img_dlALL = viewContent.findViewById(R.id.rv_img_dlALL);
        // 竖向分布
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            // The outer list never scrolls on its own; vertical scrolling is left to the
            // surrounding rebound scroll view.
            @Override
            public boolean canScrollVertically() {
                return false; // 禁用垂直滚动
            }
        };

        rv_img_dlALL.setLayoutManager(layoutManager);
        // Setting the adapter again, even the same instance, makes the list rebind its row; this
        // is how newly loaded data reaches the screen.
        rv_img_dlALL.setAdapter(imgAdapterDlALl_2);
        Log.i("rv_img_dlALLrv_im", "rv_img_dlALL");

        // The selected month is read and stored back unchanged.
        String date = sp.getSelectMonth();
        sp.setSelectMonth(date);
        // 加载上次记忆位置
        scrollToPosition();

    }

    private void scrollToPosition() {
        // The guard reads the field lastPosition, which nothing in this class assigns, so it keeps
        // its initial 0. The target position comes from preferences.
        if (rv_img_dlALL.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rv_img_dlALL.getLayoutManager())
                    .scrollToPositionWithOffset(sp.getLastPosition(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sends the same action to three widget receiver classes in this package. Each intent names
     * its component, so it is delivered straight to that receiver and not through implicit
     * matching.
     */
    private void extracted() {
        // 集中管理广播发送
        Intent small = new Intent("com.skywang.test.DATA_UPDATE_ACTION").setComponent(
                new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
        // Broadcasts go through the host activity, which onCreate stored in parentActivity.
        parentActivity.sendBroadcast(small);

        Intent medium = new Intent("com.skywang.test.DATA_UPDATE_ACTION").setComponent(
                new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
        parentActivity.sendBroadcast(medium);

        Intent large = new Intent("com.skywang.test.DATA_UPDATE_ACTION").setComponent(
                new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
        parentActivity.sendBroadcast(large);
    }

    /**
     * For each of the seven dates in dateWeek, Monday to Sunday, builds that day's to-dos with
     * initDataD, keeps them in the matching mListLarge field and writes them to the matching
     * preference slot. initDataD waits for its own worker, so the seven loads run in sequence and
     * block the calling thread until all are stored.
     */
    private void notifyWidget() {
        // 数据源
        mListLarge0 = initDataD(dateWeek.get(0));
        // Each preference slot holds the fastjson serialisation of that day's list.
        String mListLarge0s = JSON.toJSONString(mListLarge0);
        sp.setMListLarge0(mListLarge0s);

        mListLarge1 = initDataD(dateWeek.get(1));
        String mListLarge1s = JSON.toJSONString(mListLarge1);
        sp.setMListLarge1(mListLarge1s);

        mListLarge2 = initDataD(dateWeek.get(2));
        String mListLarge2s = JSON.toJSONString(mListLarge2);
        sp.setMListLarge2(mListLarge2s);

        mListLarge3 = initDataD(dateWeek.get(3));
        String mListLarge3s = JSON.toJSONString(mListLarge3);
        sp.setMListLarge3(mListLarge3s);

        mListLarge4 = initDataD(dateWeek.get(4));
        String mListLarge4s = JSON.toJSONString(mListLarge4);
        sp.setMListLarge4(mListLarge4s);

        mListLarge5 = initDataD(dateWeek.get(5));
        String mListLarge5s = JSON.toJSONString(mListLarge5);
        sp.setMListLarge5(mListLarge5s);

        mListLarge6 = initDataD(dateWeek.get(6));
        String mListLarge6s = JSON.toJSONString(mListLarge6);
        sp.setMListLarge6(mListLarge6s);

    }

    /**
     * 读取指定日期的待办及重复任务
     */
    public List<TodoDataRecord> initDataD(String today) {
        // The day's list is read on a worker (Room refuses the main thread) and waited for, so the
        // list returned is this day's and not the one the previous call left.
        Thread loader = new Thread(new Runnable() {
            // Repeats initData's expansion of repeat rules for the given day, with the same end,
            // cancel and type checks, but counts nothing and uses the instance converter for the
            // copies.
            @Override
            public void run() {
                // Both results go into fields, not locals. notifyWidget calls initDataD one day at
                // a time, and each call's join completes before the next call starts.
                repeatDataRecordsLarge = moodDao.findAllRepeatRecord();
                mListLargeIn = moodDao.findAllTodoDataRecordByDATE(today);
                try {
                    Calendar calendar = Calendar.getInstance();
                    // today must be in yyyy-MM-dd form; it parses to that day's local midnight.
                    Date dateIDs = new SimpleDateFormat("yyyy-MM-dd").parse(today);
                    calendar.setTime(dateIDs);
                    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    int actualMaxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    long startTime = calendar.getTimeInMillis();

                    for (RepeatDataRecord repeatDataRecord : repeatDataRecordsLarge) {

                        // Rules without a repeat type are skipped, as in initData.
                        if (repeatDataRecord.getCurrentRepeatPosition() == null) continue;
                        //是否已结束
                        boolean isRepeatEndTime = true;
                        if (repeatDataRecord.getMoodreserve1() != null) {
                            isRepeatEndTime = dateIDs.getTime() <= Long.parseLong(repeatDataRecord.getMoodreserve1());
                        }
                        List<String> cancelDateList = new ArrayList<>();
                        //是否已取消
                        boolean isCancel = true;
                        if (repeatDataRecord.getRe1() != null) {
                            cancelDateList = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
                        }
                        for (String cancelDate : cancelDateList) {
                            // isCancel ends false only if some entry equals today.
                            isCancel = !cancelDate.equals(today);
                            if (!isCancel) break;
                        }
                        if (isRepeatEndTime & isCancel) {
                            // Same repeat types as initData: 0 daily, 1 weekly, 2 monthly, 3 every
                            // two weeks; other values fall to default and add nothing.
                            switch (repeatDataRecord.getCurrentRepeatPosition()) {
                                case "0": //每天
                                    // Start check: the rule's start minus one day must not be
                                    // later than this day's midnight, so the start day itself
                                    // counts.
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - (24 * 60 * 60 * 1000) <= dateIDs.getTime()) {
                                        mListLargeIn.add(repeatToTodoRecord(MoodShowFragmentSimple.this, repeatDataRecord));
                                    }
                                    break;
                                case "1": //每周
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - (24 * 60 * 60 * 1000) <= dateIDs.getTime()) {
                                        List<Integer> weekOfDay = new ArrayList<>();
                                        if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                            weekOfDay = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                                        }
                                        Log.i("weekOfDay44", String.valueOf(weekOfDay.toString()));
                                        // Weekday codes run Monday first, 0 to 6, and are checked
                                        // against Calendar's Sunday-first DAY_OF_WEEK.
                                        if (containsWeekday(weekOfDay, weekDay)) {
                                            mListLargeIn.add(repeatToTodoRecord(MoodShowFragmentSimple.this, repeatDataRecord));
                                        }
                                    }
                                    break;
                                case "2": //每月
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - (24 * 60 * 60 * 1000) <= dateIDs.getTime()) {
                                        List<String> monthOfDay = new ArrayList<>();
                                        if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                            monthOfDay = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                                        }
                                        boolean isContain = false;
                                        for (String day : monthOfDay) {
                                            // lastday resolves to this month's length, 28 to 31.
                                            int dayOfmonthNUM = day.equals("lastday") ? actualMaxDays : Integer.parseInt(day);
                                            if (dayOfmonthNUM == dayOfMonth) isContain = true;
                                        }
                                        if (isContain) {
                                            mListLargeIn.add(repeatToTodoRecord(MoodShowFragmentSimple.this, repeatDataRecord));
                                        }
                                    }
                                    break;
                                case "3": //每2周
                                    Log.i("newllTODOR122", repeatDataRecord.toString());
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - (24 * 60 * 60 * 1000) <= dateIDs.getTime()) {
                                        Calendar repeatCalendar = Calendar.getInstance();
                                        repeatCalendar.setTime(new Date(Long.parseLong(repeatDataRecord.getMonthandweek())));
                                        repeatCalendar.set(Calendar.SECOND, 0);
                                        repeatCalendar.set(Calendar.MINUTE, 0);
                                        repeatCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                        repeatCalendar.set(Calendar.MILLISECOND, 0);
                                        Log.i("weekOfDay", String.valueOf(weekDay));
                                        // 相隔的日历天数（四舍五入以抵消夏令时的一小时偏差）
                                        long daysApart = Math.round((startTime - repeatCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
                                        // 记录日期等于当天 或 1、3、6、14天前
                                        boolean date7Days = daysApart == 0 || daysApart == 1 || daysApart == 3 || daysApart == 6 || daysApart == 14;
                                        // Same pattern as initData: day counts 0, 1, 3, 6 and 14,
                                        // then each later multiple of 14.
                                        boolean enough7days = daysApart % 14 == 0;
                                        boolean morethan2week = daysApart > 14;
                                        if (date7Days | (enough7days & morethan2week)) {
                                            mListLargeIn.add(repeatToTodoRecord(MoodShowFragmentSimple.this, repeatDataRecord));
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                // Sorts by addnewtime only. Equal times keep their relative order, because
                // Collections.sort is stable.
                Collections.sort(mListLargeIn, new Comparator<TodoDataRecord>() {
                    @Override
                    public int compare(TodoDataRecord t1, TodoDataRecord t2) {
                        return Long.compare(Long.parseLong(t1.getAddnewtime()), Long.parseLong(t2.getAddnewtime()));
                    }
                });
            }
        });
        // join makes initDataD synchronous: the caller waits until the list has been fetched,
        // expanded and sorted.
        loader.start();
        try {
            loader.join();
        } catch (InterruptedException e) {
            // On interruption the interrupt flag is restored, and whatever mListLargeIn holds at
            // that moment is returned.
            Thread.currentThread().interrupt();
        }
        return mListLargeIn;
    }

    /**
     * Read only by the guard in scrollToPosition.
     */
    int lastPosition;

    /**
     * Copies a repeat rule into a to-do for one occurrence. monthandyear is filled from
     * monthandweek, the start timestamp, and moodimg is not copied.
     */
    @NonNull
    private TodoDataRecord getDataRecord(RepeatDataRecord repeatDataRecord) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(repeatDataRecord.getId());
        todoDataRecord.setModifytime(repeatDataRecord.getModifytime());
        todoDataRecord.setAddnewtime(repeatDataRecord.getAddnewtime());
        todoDataRecord.setImgInfoModels(repeatDataRecord.getImgInfoModels());
        todoDataRecord.setMonthandweek(repeatDataRecord.getMonthandweek());
        todoDataRecord.setMonthandyear(repeatDataRecord.getMonthandweek());
        todoDataRecord.setMooddescribe(repeatDataRecord.getMooddescribe());
        todoDataRecord.setMoodffheight(repeatDataRecord.getMoodffheight());
        todoDataRecord.setMoodid(repeatDataRecord.getMoodid());
        todoDataRecord.setMoodnowtime(repeatDataRecord.getMoodnowtime());
        todoDataRecord.setMoodreserve1(repeatDataRecord.getMoodreserve1());
        todoDataRecord.setMoodreserve2(repeatDataRecord.getMoodreserve2());
        todoDataRecord.setMoodreserve3(repeatDataRecord.getMoodreserve3());
        todoDataRecord.setMoodreserve4(repeatDataRecord.getMoodreserve4());
        todoDataRecord.setMoodreserve5(repeatDataRecord.getMoodreserve5());
        todoDataRecord.setDate(repeatDataRecord.getDate());
        todoDataRecord.setRepeatContent(repeatDataRecord.getRepeatContent());
        todoDataRecord.setTaskStatus(repeatDataRecord.getTaskStatus());
        todoDataRecord.setTaskMode(repeatDataRecord.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(repeatDataRecord.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(repeatDataRecord.getAddTaskTime());
        todoDataRecord.setRepeatDate(repeatDataRecord.getRepeatDate());
        todoDataRecord.setRe1(repeatDataRecord.getRe1());
        todoDataRecord.setRe2(repeatDataRecord.getRe2());
        todoDataRecord.setRe3(repeatDataRecord.getRe3());
        todoDataRecord.setRe4(repeatDataRecord.getRe4());
        todoDataRecord.setRe5(repeatDataRecord.getRe5());
        todoDataRecord.setSubTag(repeatDataRecord.getSubTag());
        return todoDataRecord;
    }

    /**
     * Static twin of getDataRecord with the same field mapping; initData reaches it through
     * repeatToTodo.
     */
    @NonNull
    private static TodoDataRecord getTodoDataRecord(RepeatDataRecord repeatDataRecord) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(repeatDataRecord.getId());
        todoDataRecord.setModifytime(repeatDataRecord.getModifytime());
        todoDataRecord.setAddnewtime(repeatDataRecord.getAddnewtime());
        todoDataRecord.setImgInfoModels(repeatDataRecord.getImgInfoModels());
        todoDataRecord.setMonthandweek(repeatDataRecord.getMonthandweek());
        todoDataRecord.setMonthandyear(repeatDataRecord.getMonthandweek());
        todoDataRecord.setMooddescribe(repeatDataRecord.getMooddescribe());
        todoDataRecord.setMoodffheight(repeatDataRecord.getMoodffheight());
        todoDataRecord.setMoodid(repeatDataRecord.getMoodid());
        todoDataRecord.setMoodnowtime(repeatDataRecord.getMoodnowtime());
        todoDataRecord.setMoodreserve1(repeatDataRecord.getMoodreserve1());
        todoDataRecord.setMoodreserve2(repeatDataRecord.getMoodreserve2());
        todoDataRecord.setMoodreserve3(repeatDataRecord.getMoodreserve3());
        todoDataRecord.setMoodreserve4(repeatDataRecord.getMoodreserve4());
        todoDataRecord.setMoodreserve5(repeatDataRecord.getMoodreserve5());
        todoDataRecord.setDate(repeatDataRecord.getDate());
        todoDataRecord.setRepeatContent(repeatDataRecord.getRepeatContent());
        todoDataRecord.setTaskStatus(repeatDataRecord.getTaskStatus());
        todoDataRecord.setTaskMode(repeatDataRecord.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(repeatDataRecord.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(repeatDataRecord.getAddTaskTime());
        todoDataRecord.setRepeatDate(repeatDataRecord.getRepeatDate());
        todoDataRecord.setRe1(repeatDataRecord.getRe1());
        todoDataRecord.setRe2(repeatDataRecord.getRe2());
        todoDataRecord.setRe3(repeatDataRecord.getRe3());
        todoDataRecord.setRe4(repeatDataRecord.getRe4());
        todoDataRecord.setRe5(repeatDataRecord.getRe5());
        todoDataRecord.setSubTag(repeatDataRecord.getSubTag());
        return todoDataRecord;
    }

    /**
     * Converts a sleep record into a row. The category is forced to SLEEP in place of the record's
     * own modifytime, and the to-do and repeat fields stay unset.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(SleepDataRecord sleepDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(sleepDataRecord.getId());
        moodDataRecordALL.setAddnewtime(sleepDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(sleepDataRecord.getImgInfoModels());
        moodDataRecordALL.setModifytime("SLEEP");
        moodDataRecordALL.setMonthandweek(sleepDataRecord.getMonthandweek());
        moodDataRecordALL.setMonthandyear(sleepDataRecord.getMonthandyear());
        moodDataRecordALL.setMooddescribe(sleepDataRecord.getMooddescribe());
        moodDataRecordALL.setMoodffheight(sleepDataRecord.getMoodffheight());
        moodDataRecordALL.setMoodid(sleepDataRecord.getMoodid());
        moodDataRecordALL.setMoodimg(sleepDataRecord.getMoodimg());
        moodDataRecordALL.setMoodnowtime(sleepDataRecord.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(sleepDataRecord.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(sleepDataRecord.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(sleepDataRecord.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(sleepDataRecord.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(sleepDataRecord.getMoodreserve5());
        moodDataRecordALL.setDate(sleepDataRecord.getDate());
        return moodDataRecordALL;
    }

    /**
     * Converts a photo record into a row with category PHOTO; the to-do and repeat fields stay
     * unset.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(PhotoDataRecord photoDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(photoDataRecord.getId());
        moodDataRecordALL.setAddnewtime(photoDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(photoDataRecord.getImgInfoModels());
        moodDataRecordALL.setModifytime("PHOTO");
        moodDataRecordALL.setMonthandweek(photoDataRecord.getMonthandweek());
        moodDataRecordALL.setMonthandyear(photoDataRecord.getMonthandyear());
        moodDataRecordALL.setMooddescribe(photoDataRecord.getMooddescribe());
        moodDataRecordALL.setMoodffheight(photoDataRecord.getMoodffheight());
        moodDataRecordALL.setMoodid(photoDataRecord.getMoodid());
        moodDataRecordALL.setMoodimg(photoDataRecord.getMoodimg());
        moodDataRecordALL.setMoodnowtime(photoDataRecord.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(photoDataRecord.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(photoDataRecord.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(photoDataRecord.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(photoDataRecord.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(photoDataRecord.getMoodreserve5());
        moodDataRecordALL.setDate(photoDataRecord.getDate());
        return moodDataRecordALL;
    }

    // 以长按选中的 treeItem 为数据源生成待办记录
    @NonNull
    private TodoDataRecord getTodoDataRecord(MoodDataRecordALL moodDataRecordALL) {
        // treeItem must have been set by a long-press before this runs, or the first read throws
        // NullPointerException. id, moodreserve4, moodreserve5, re3 and subTag are left unset.
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setAddnewtime(treeItem.getAddnewtime());
        todoDataRecord.setImgInfoModels(treeItem.getImgInfoModels());
        // The category is the only value taken from the argument.
        todoDataRecord.setModifytime(moodDataRecordALL.getModifytime());
        todoDataRecord.setMonthandweek(treeItem.getMonthandweek());
        todoDataRecord.setMonthandyear(treeItem.getMonthandyear());
        todoDataRecord.setMooddescribe(treeItem.getMooddescribe());
        todoDataRecord.setMoodffheight(treeItem.getMoodffheight());
        todoDataRecord.setMoodid(treeItem.getMoodid());
        todoDataRecord.setMoodimg(treeItem.getMoodimg());
        todoDataRecord.setMoodnowtime(treeItem.getMoodnowtime());
        todoDataRecord.setMoodreserve1(treeItem.getMoodreserve1());
        todoDataRecord.setMoodreserve2(treeItem.getMoodreserve2());
        todoDataRecord.setMoodreserve3(treeItem.getMoodreserve3());
        todoDataRecord.setDate(treeItem.getDate());
        todoDataRecord.setRepeatContent(treeItem.getRepeatContent());
        todoDataRecord.setTaskStatus(treeItem.getTaskStatus());
        todoDataRecord.setTaskMode(treeItem.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(treeItem.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(treeItem.getAddTaskTime());
        todoDataRecord.setRepeatDate(treeItem.getRepeatDate());
        todoDataRecord.setRe1(treeItem.getRe1());
        todoDataRecord.setRe2(treeItem.getRe2());
        todoDataRecord.setRe4(treeItem.getRe4());
        todoDataRecord.setRe5(treeItem.getRe5());
        return todoDataRecord;
    }

    /**
     * Converts a text record into a row with category TEXT; the to-do and repeat fields stay
     * unset.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(TextDataRecord textDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(textDataRecord.getId());
        moodDataRecordALL.setAddnewtime(textDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(textDataRecord.getImgInfoModels());
        moodDataRecordALL.setModifytime("TEXT");
        moodDataRecordALL.setMonthandweek(textDataRecord.getMonthandweek());
        moodDataRecordALL.setMonthandyear(textDataRecord.getMonthandyear());
        moodDataRecordALL.setMooddescribe(textDataRecord.getMooddescribe());
        moodDataRecordALL.setMoodffheight(textDataRecord.getMoodffheight());
        moodDataRecordALL.setMoodid(textDataRecord.getMoodid());
        moodDataRecordALL.setMoodimg(textDataRecord.getMoodimg());
        moodDataRecordALL.setMoodnowtime(textDataRecord.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(textDataRecord.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(textDataRecord.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(textDataRecord.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(textDataRecord.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(textDataRecord.getMoodreserve5());
        moodDataRecordALL.setDate(textDataRecord.getDate());
        return moodDataRecordALL;
    }

    /**
     * Converts a mood record into a row with category MOOD; the to-do and repeat fields stay
     * unset.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecord moodDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(moodDataRecord.getId());
        moodDataRecordALL.setAddnewtime(moodDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(moodDataRecord.getImgInfoModels());
        moodDataRecordALL.setModifytime("MOOD");
        moodDataRecordALL.setMonthandweek(moodDataRecord.getMonthandweek());
        moodDataRecordALL.setMonthandyear(moodDataRecord.getMonthandyear());
        moodDataRecordALL.setMooddescribe(moodDataRecord.getMooddescribe());
        moodDataRecordALL.setMoodffheight(moodDataRecord.getMoodffheight());
        moodDataRecordALL.setMoodid(moodDataRecord.getMoodid());
        moodDataRecordALL.setMoodimg(moodDataRecord.getMoodimg());
        moodDataRecordALL.setMoodnowtime(moodDataRecord.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(moodDataRecord.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(moodDataRecord.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(moodDataRecord.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(moodDataRecord.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(moodDataRecord.getMoodreserve5());
        moodDataRecordALL.setDate(moodDataRecord.getDate());
        return moodDataRecordALL;
    }

    @NonNull
    private static TodoDataRecord getTodoDataRecord(MoodDataRecordALL idSource, MoodDataRecordALL dataSource, String subTasks) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        // Only the id comes from idSource. Together with subTasks replacing moodreserve4, this
        // merges one row's identity with another row's content.
        todoDataRecord.setId(idSource.getId());
        todoDataRecord.setAddnewtime(dataSource.getAddnewtime());
        todoDataRecord.setImgInfoModels(dataSource.getImgInfoModels());
        todoDataRecord.setModifytime(dataSource.getModifytime());
        todoDataRecord.setMonthandweek(dataSource.getMonthandweek());
        // monthandyear takes dataSource's monthandweek, not its monthandyear.
        todoDataRecord.setMonthandyear(dataSource.getMonthandweek());
        todoDataRecord.setMooddescribe(dataSource.getMooddescribe());
        todoDataRecord.setMoodffheight(dataSource.getMoodffheight());
        todoDataRecord.setMoodid(dataSource.getMoodid());
        todoDataRecord.setMoodimg(dataSource.getMoodimg());
        todoDataRecord.setMoodnowtime(dataSource.getMoodnowtime());
        todoDataRecord.setMoodreserve1(dataSource.getMoodreserve1());
        todoDataRecord.setMoodreserve2(dataSource.getMoodreserve2());
        todoDataRecord.setMoodreserve3(dataSource.getMoodreserve3());
        todoDataRecord.setMoodreserve4(subTasks);
        todoDataRecord.setMoodreserve5(dataSource.getMoodreserve5());
        todoDataRecord.setDate(dataSource.getDate());
        todoDataRecord.setRepeatContent(dataSource.getRepeatContent());
        todoDataRecord.setTaskStatus(dataSource.getTaskStatus());
        todoDataRecord.setTaskMode(dataSource.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(dataSource.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(dataSource.getAddTaskTime());
        todoDataRecord.setRepeatDate(dataSource.getRepeatDate());
        todoDataRecord.setRe1(dataSource.getRe1());
        todoDataRecord.setRe2(dataSource.getRe2());
        todoDataRecord.setRe3(dataSource.getRe3());
        todoDataRecord.setRe4(dataSource.getRe4());
        todoDataRecord.setRe5(dataSource.getRe5());
        todoDataRecord.setSubTag(dataSource.getSubTag());
        return todoDataRecord;
    }

    // 子任务：事件分类取自父任务
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecordALL parent, TodoDataRecord todoDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(todoDataRecord.getId());
        moodDataRecordALL.setAddnewtime(todoDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(todoDataRecord.getImgInfoModels());
        moodDataRecordALL.setModifytime(parent.getModifytime());
        moodDataRecordALL.setMonthandweek(todoDataRecord.getMonthandweek());
        moodDataRecordALL.setMonthandyear(todoDataRecord.getMonthandyear());
        moodDataRecordALL.setMooddescribe(todoDataRecord.getMooddescribe());
        moodDataRecordALL.setMoodffheight(todoDataRecord.getMoodffheight());
        moodDataRecordALL.setMoodid(todoDataRecord.getMoodid());
        moodDataRecordALL.setMoodimg("TODOCONTENT");
        moodDataRecordALL.setMoodnowtime(todoDataRecord.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(todoDataRecord.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(todoDataRecord.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(todoDataRecord.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(todoDataRecord.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(todoDataRecord.getMoodreserve5());
        moodDataRecordALL.setDate(todoDataRecord.getDate());
        moodDataRecordALL.setRepeatContent(todoDataRecord.getRepeatContent());
        moodDataRecordALL.setTaskStatus(todoDataRecord.getTaskStatus());
        moodDataRecordALL.setTaskMode(todoDataRecord.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(todoDataRecord.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(todoDataRecord.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(todoDataRecord.getRepeatDate());
        moodDataRecordALL.setRe1(todoDataRecord.getRe1());
        moodDataRecordALL.setRe2(todoDataRecord.getRe2());
        moodDataRecordALL.setRe3(todoDataRecord.getRe3());
        moodDataRecordALL.setRe4(todoDataRecord.getRe4());
        moodDataRecordALL.setRe5(todoDataRecord.getRe5());
        moodDataRecordALL.setSubTag(todoDataRecord.getSubTag());
        return moodDataRecordALL;
    }

    /**
     * Snapshot of one row of the shared list as a to-do. position must be a valid index into
     * moodDataRecordALLLists.
     */
    @NonNull
    private TodoDataRecord getTodoDataRecord(int position2) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(moodDataRecordALLLists.get(position2).getId());
        todoDataRecord.setAddnewtime(moodDataRecordALLLists.get(position2).getAddnewtime());
        todoDataRecord.setImgInfoModels(moodDataRecordALLLists.get(position2).getImgInfoModels());
        todoDataRecord.setModifytime(moodDataRecordALLLists.get(position2).getModifytime());
        todoDataRecord.setMonthandweek(moodDataRecordALLLists.get(position2).getMonthandweek());
        todoDataRecord.setMonthandyear(moodDataRecordALLLists.get(position2).getMonthandyear());
        todoDataRecord.setMooddescribe(moodDataRecordALLLists.get(position2).getMooddescribe());
        todoDataRecord.setMoodffheight(moodDataRecordALLLists.get(position2).getMoodffheight());
        todoDataRecord.setMoodid(moodDataRecordALLLists.get(position2).getMoodid());
        todoDataRecord.setMoodimg(moodDataRecordALLLists.get(position2).getMoodimg());
        todoDataRecord.setMoodnowtime(moodDataRecordALLLists.get(position2).getMoodnowtime());
        todoDataRecord.setMoodreserve1(moodDataRecordALLLists.get(position2).getMoodreserve1());
        todoDataRecord.setMoodreserve2(moodDataRecordALLLists.get(position2).getMoodreserve2());
        todoDataRecord.setMoodreserve3(moodDataRecordALLLists.get(position2).getMoodreserve3());
        todoDataRecord.setMoodreserve4(moodDataRecordALLLists.get(position2).getMoodreserve4());
        todoDataRecord.setMoodreserve5(moodDataRecordALLLists.get(position2).getMoodreserve5());
        todoDataRecord.setDate(moodDataRecordALLLists.get(position2).getDate());
        todoDataRecord.setRepeatContent(moodDataRecordALLLists.get(position2).getRepeatContent());
        todoDataRecord.setTaskStatus(moodDataRecordALLLists.get(position2).getTaskStatus());
        todoDataRecord.setTaskMode(moodDataRecordALLLists.get(position2).getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(moodDataRecordALLLists.get(position2).getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(moodDataRecordALLLists.get(position2).getAddTaskTime());
        todoDataRecord.setRepeatDate(moodDataRecordALLLists.get(position2).getRepeatDate());
        todoDataRecord.setRe1(moodDataRecordALLLists.get(position2).getRe1());
        todoDataRecord.setRe2(moodDataRecordALLLists.get(position2).getRe2());
        todoDataRecord.setRe3(moodDataRecordALLLists.get(position2).getRe3());
        todoDataRecord.setRe4(moodDataRecordALLLists.get(position2).getRe4());
        todoDataRecord.setRe5(moodDataRecordALLLists.get(position2).getRe5());
        todoDataRecord.setSubTag(moodDataRecordALLLists.get(position2).getSubTag());

        return todoDataRecord;
    }

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecordALL source) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(source.getId());
        moodDataRecordALL.setAddnewtime(source.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(source.getImgInfoModels());
        moodDataRecordALL.setModifytime(source.getModifytime());
        moodDataRecordALL.setMonthandweek(source.getMonthandweek());
        moodDataRecordALL.setMonthandyear(source.getMonthandyear());
        moodDataRecordALL.setMooddescribe(source.getMooddescribe());
        moodDataRecordALL.setMoodffheight(source.getMoodffheight());
        moodDataRecordALL.setMoodid(source.getMoodid());
        moodDataRecordALL.setMoodimg("TODOCONTENT");
        moodDataRecordALL.setMoodnowtime(source.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(source.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(source.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(source.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(source.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(source.getMoodreserve5());
        moodDataRecordALL.setDate(source.getDate());
        moodDataRecordALL.setRepeatContent(source.getRepeatContent());
        moodDataRecordALL.setTaskStatus(source.getTaskStatus());
        moodDataRecordALL.setTaskMode(source.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(source.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(source.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(source.getRepeatDate());
        moodDataRecordALL.setRe1(source.getRe1());
        moodDataRecordALL.setRe2(source.getRe2());
        moodDataRecordALL.setRe3(source.getRe3());
        moodDataRecordALL.setRe4(source.getRe4());
        moodDataRecordALL.setRe5(source.getRe5());
        moodDataRecordALL.setSubTag(source.getSubTag());
        return moodDataRecordALL;
    }

    @NonNull
    private static TodoDataRecord getTodoDataRecord(List<MoodDataRecordALL> list, int position, List<String> addTimes) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(list.get(position).getId());
        // addTimes may be shorter than list. With three times, position 1 uses addTimes.get(1),
        // while position 4 keeps the row's own addnewtime.
        if (position >= addTimes.size()) {
            todoDataRecord.setAddnewtime(list.get(position).getAddnewtime());
        } else {
            todoDataRecord.setAddnewtime(addTimes.get(position));
        }
        todoDataRecord.setImgInfoModels(list.get(position).getImgInfoModels());
        todoDataRecord.setModifytime(list.get(position).getModifytime());
        todoDataRecord.setMonthandweek(list.get(position).getMonthandweek());
        todoDataRecord.setMonthandyear(list.get(position).getMonthandyear());
        todoDataRecord.setMooddescribe(list.get(position).getMooddescribe());
        todoDataRecord.setMoodffheight(list.get(position).getMoodffheight());
        todoDataRecord.setMoodid(list.get(position).getMoodid());
        todoDataRecord.setMoodimg(list.get(position).getMoodimg());
        todoDataRecord.setMoodnowtime(list.get(position).getMoodnowtime());
        todoDataRecord.setMoodreserve1(list.get(position).getMoodreserve1());
        todoDataRecord.setMoodreserve2(list.get(position).getMoodreserve2());
        todoDataRecord.setMoodreserve3(list.get(position).getMoodreserve3());
        todoDataRecord.setDate(list.get(position).getDate());
        todoDataRecord.setRepeatContent(list.get(position).getRepeatContent());
        todoDataRecord.setTaskStatus(list.get(position).getTaskStatus());
        todoDataRecord.setTaskMode(list.get(position).getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(list.get(position).getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(list.get(position).getAddTaskTime());
        todoDataRecord.setRepeatDate(list.get(position).getRepeatDate());
        todoDataRecord.setRepeatContent(list.get(position).getRepeatContent());
        todoDataRecord.setTaskStatus(list.get(position).getTaskStatus());
        todoDataRecord.setTaskMode(list.get(position).getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(list.get(position).getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(list.get(position).getAddTaskTime());
        todoDataRecord.setRepeatDate(list.get(position).getRepeatDate());
        todoDataRecord.setRe1(list.get(position).getRe1());
        todoDataRecord.setRe2(list.get(position).getRe2());
        todoDataRecord.setRe3(list.get(position).getRe3());
        todoDataRecord.setRe4(list.get(position).getRe4());
        todoDataRecord.setRe5(list.get(position).getRe5());
        todoDataRecord.setSubTag(list.get(position).getSubTag());
        todoDataRecord.setMoodreserve4(list.get(position).getMoodreserve4());
        todoDataRecord.setMoodreserve5(list.get(position).getMoodreserve5());
        return todoDataRecord;
    }

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(TodoDataRecord todoDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(todoDataRecord.getId());
        moodDataRecordALL.setAddnewtime(todoDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(todoDataRecord.getImgInfoModels());
        if (todoDataRecord.getModifytime() == null) {
            moodDataRecordALL.setModifytime("TO DO");
        } else if (todoDataRecord.getModifytime().equals("TODO")) {
            moodDataRecordALL.setModifytime("TO DO");
        } else {
            moodDataRecordALL.setModifytime(todoDataRecord.getModifytime());
        }
        moodDataRecordALL.setMonthandweek(todoDataRecord.getMonthandweek());
        moodDataRecordALL.setMonthandyear(todoDataRecord.getMonthandyear());
        moodDataRecordALL.setMooddescribe(todoDataRecord.getMooddescribe());
        moodDataRecordALL.setMoodffheight(todoDataRecord.getMoodffheight());
        moodDataRecordALL.setMoodid(todoDataRecord.getMoodid());
        moodDataRecordALL.setMoodimg(todoDataRecord.getMoodimg());
        moodDataRecordALL.setMoodnowtime(todoDataRecord.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(todoDataRecord.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(todoDataRecord.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(todoDataRecord.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(todoDataRecord.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(todoDataRecord.getMoodreserve5());
        moodDataRecordALL.setDate(todoDataRecord.getDate());
        moodDataRecordALL.setRepeatContent(todoDataRecord.getRepeatContent());
        moodDataRecordALL.setTaskStatus(todoDataRecord.getTaskStatus());
        moodDataRecordALL.setTaskMode(todoDataRecord.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(todoDataRecord.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(todoDataRecord.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(todoDataRecord.getRepeatDate());
        moodDataRecordALL.setRe1(todoDataRecord.getRe1());
        moodDataRecordALL.setRe2(todoDataRecord.getRe2());
        moodDataRecordALL.setRe3(todoDataRecord.getRe3());
        moodDataRecordALL.setRe4(todoDataRecord.getRe4());
        moodDataRecordALL.setRe5(todoDataRecord.getRe5());
        moodDataRecordALL.setSubTag(todoDataRecord.getSubTag());
        return moodDataRecordALL;
    }

    /**
     * 按日期展示当天所有记录的外层适配器
     */
    public class imgAdapterDlALl extends RecyclerView.Adapter<imgAdapterDlALl.ViewHolder> {

        /**
         * The fragment this adapter belongs to, for the drag callback and its worker, which live in
         * their own files.
         */
        final MoodShowFragmentSimple fragment = MoodShowFragmentSimple.this;

        /**
         * Inner list of the most recently created outer holder. The holder's constructor assigns
         * it, and every bind uses it.
         */
        SwipeRecyclerViewSimple rv_img_Dl;
        /**
         * Single-column grid, created anew on each bind.
         */
        GridLayoutManager layoutManager;
        private OnItemClickListener onItemClickListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int theme) {
            // Inflates the day row; its holder hands its inner list to rv_img_Dl.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_date_simple, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Binds the day. It flattens the day's records into the shared row list with title rows,
         * attaches a new inner adapter, wires the export popup and the date header, and installs
         * row clicks, long-press drag and an ItemTouchHelper on the inner list. This runs again
         * each time loadUI sets the adapter.
         */
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position1) {
            if (testclassList == null) {
                return;
            }

            // While the outer list holds its single day, position1 is 0 and this is the loaded
            // day.
            TESTCLASS testclass = testclassList.get(position1);
            layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_img_Dl.setLayoutManager(layoutManager);
            // 记录标题项的位置
            List<Integer> integerList = new ArrayList<>();
            // Collects the indices of title rows in moodDataRecordALLListsT. They go to the inner
            // list with false now and with true on long-press, and to the drag callback.
            for (int j = 0; j < getMoodRecordsT(MoodShowFragmentSimple.this).size(); j++) {
                String eventType = getMoodRecordsT(MoodShowFragmentSimple.this).get(j).getModifytime();

                if (eventType.contains("TITLE")) {
                    integerList.add(j);
                }
            }
            rv_img_Dl.lIstGet(integerList, false);

            // Order of the flattened list: to-do groups with their titles and sub-tasks first,
            // then the MOOD, TEXT, PHOTO and SLEEP sections, each under its own title row.
            List<MoodDataRecordALL> moodDataRecordList = new ArrayList<>();
            if (!testclassList.isEmpty() && testclass.getTodoDataRecords() != null && !testclass.getTodoDataRecords().isEmpty()) {
                List<TodoDataRecord> todoDataRecordsT = testclass.getTodoDataRecords();
                List<MoodDataRecordALL> moodDataRecordTALL = new ArrayList<>();//收纳所有todo数据

                for (TodoDataRecord todoDataRecord : todoDataRecordsT) {
                    MoodDataRecordALL moodDataRecordALL = toMood(todoDataRecord);
                    moodDataRecordTALL.add(moodDataRecordALL);
                }
                // Groups to-do rows by category. toMood has already turned null categories into TO
                // DO, so no key is null.
                Map<String, List<MoodDataRecordALL>> tagMap = moodDataRecordTALL.stream().collect(Collectors.groupingBy(MoodDataRecordALL::getModifytime));
                List<MoodHalfBean> tagBarGroup = new ArrayList<>();
                // The saved tag group, a JSON array of MoodHalfBean, sets the preferred group
                // order. With nothing saved, the order comes from the map alone.
                if (!sp.getTagGroup().isEmpty()) {
                    tagBarGroup = JSON.parseArray(sp.getTagGroup()).toJavaList(MoodHalfBean.class);
                }

                // Saved tags are named by getImageId, and below these names are looked up as to-do
                // categories.
                List<String> groupTodo = tagBarGroup.stream().map(MoodHalfBean::getImageId).collect(Collectors.toList());
                Collection<List<MoodDataRecordALL>> values1 = tagMap.values();

                // Adds the categories present in the day's to-dos, each taken from the first row
                // of its group, in the map's iteration order.
                List<String> groupMap = values1.stream()
                        .filter(list -> !list.isEmpty())
                        .map(v -> v.get(0).getModifytime())
                        .collect(Collectors.toList());
                groupTodo.addAll(groupMap);
                // Saved order comes first, then any categories found only in the day; duplicates
                // are dropped at their later position. With saved Work and Home and to-dos in Home
                // and Gym, the order is Work, Home, Gym, and Work is skipped below because it has
                // no rows.
                List<String> uniqueGroups = groupTodo.stream()
                        .filter(Objects::nonNull) // 过滤掉null值
                        .distinct() // 对列表进行去重
                        .collect(Collectors.toList());

                for (String todoTag : uniqueGroups) {
                    List<MoodDataRecordALL> tagMoodDataRecord = tagMap.get(todoTag);
                    if (tagMoodDataRecord == null || tagMoodDataRecord.isEmpty()) continue;
                    MoodDataRecordALL moodDataRecordALL = tagMoodDataRecord.get(0);
                    MoodDataRecordALL moodDataRecordALL_2 = new MoodDataRecordALL();
                    moodDataRecordALL_2.setModifytime("TODOTITLE" + todoTag);
                    moodDataRecordALL_2.setId(moodDataRecordALL.getId());
                    moodDataRecordList.add(moodDataRecordALL_2);

                    for (MoodDataRecordALL moodDataRecordALL1 : tagMoodDataRecord) {
                        // Each to-do is followed directly by its own sub-task rows. onClose
                        // assumes this layout when it removes the rows after a parent.
                        moodDataRecordList.add(copyMoodRecord(moodDataRecordALL1));
                        // A moodreserve4 longer than 5 characters holds the sub-task list as JSON.
                        // If parsing fails, the error is logged and the to-do gets no sub-task
                        // rows.
                        if (moodDataRecordALL1.getMoodreserve4() != null && moodDataRecordALL1.getMoodreserve4().length() > 5) {
                            try {
                                List<TodoDataRecord> todoDataRecords = JSON.parseArray(moodDataRecordALL1.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                List<MoodDataRecordALL> subGroup = todoDataRecords.stream().map(s -> subTodoToMood(moodDataRecordALL1, s)).collect(Collectors.toList());
                                moodDataRecordList.addAll(subGroup);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


            // Each remaining kind gets a title row with only its category set, followed by its
            // records converted into rows.
            if (!testclassList.isEmpty() && testclass.getMoodDataRecords() != null && !testclass.getMoodDataRecords().isEmpty()) {
                MoodDataRecordALL moodDataRecordALL1 = new MoodDataRecordALL();
                moodDataRecordALL1.setModifytime("MOODTITLE");
                moodDataRecordList.add(moodDataRecordALL1);
                for (MoodDataRecord moodDataRecord : testclass.getMoodDataRecords()) {
                    MoodDataRecordALL moodDataRecordALL = recordToMood(moodDataRecord);
                    moodDataRecordList.add(moodDataRecordALL);
                }
            }

            if (!testclassList.isEmpty() && testclass.getMoodDataRecords() != null && !testclass.getTextDataRecords().isEmpty()) {
                MoodDataRecordALL moodDataRecordALL1 = new MoodDataRecordALL();
                moodDataRecordALL1.setModifytime("TEXTTITLE");
                moodDataRecordList.add(moodDataRecordALL1);
                for (TextDataRecord textDataRecord : testclass.getTextDataRecords()) {
                    MoodDataRecordALL moodDataRecordALL = textToMood(textDataRecord);
                    moodDataRecordList.add(moodDataRecordALL);
                }
            }
            if (!testclassList.isEmpty() && testclass.getMoodDataRecords() != null && !testclass.getPhotoDataRecords().isEmpty()) {
                MoodDataRecordALL moodDataRecordALL1 = new MoodDataRecordALL();
                moodDataRecordALL1.setModifytime("PHOTOTITLE");
                moodDataRecordList.add(moodDataRecordALL1);
                for (PhotoDataRecord photoDataRecord : testclass.getPhotoDataRecords()) {
                    MoodDataRecordALL moodDataRecordALL = photoToMood(photoDataRecord);
                    moodDataRecordList.add(moodDataRecordALL);
                }
            }

            if (!testclassList.isEmpty() && testclass.getMoodDataRecords() != null && !testclass.getSleepDataRecords().isEmpty()) {
                MoodDataRecordALL moodDataRecordALL1 = new MoodDataRecordALL();
                moodDataRecordALL1.setModifytime("SLEEPTITLE");
                moodDataRecordList.add(moodDataRecordALL1);
                for (SleepDataRecord sleepDataRecord : testclass.getSleepDataRecords()) {
                    MoodDataRecordALL moodDataRecordALL = sleepToMood(sleepDataRecord);
                    moodDataRecordList.add(moodDataRecordALL);
                }
            }

            // Must run before the inner adapter is created, because that adapter reads the shared
            // list that this call fills.
            this.showImageItem(moodDataRecordList);

            // 初始化内层RV
            adapterDl = new imgAdapterDl();


            // Each bind creates a new inner adapter, and the click listener set below captures
            // this bind's moodDataRecordList and date.
            rv_img_Dl.setAdapter(adapterDl);
            // Export button: opens a bottom popup with export and cancel, dims the window, and
            // reloads the page after the popup closes.
            holder.save_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 获取自定义布局mainView

                    View contentView = getLayoutInflater().inflate(R.layout.set_popup_pdf, null);
                    PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


                    // The popup's container is also stored on the activity.
                    parentActivity.more_select_rl_pdf = (RelativeLayout) contentView.findViewById(R.id.more_select_rl_pdf);

                    TextView export_pdf = (TextView) contentView.findViewById(R.id.export_pdf);
                    TextView cancel_pdf = contentView.findViewById(R.id.cancel_pdf);
                    cancel_pdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();

                        }
                    });
                    export_pdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Export is allowed for members, or while the stored counter is below
                            // 3. Each allowed export posts a pdf notice and raises the counter by
                            // one, so a non-member gets three exports, at counter values 0, 1 and
                            // 2. Otherwise the upgrade prompt opens.
                            if ((sp.isMember() | sp.getStrokeSearchCount() < 3)) {
                                popupWindow.dismiss();
                                EventBus.getDefault().post(new MoodNoticeEvent("pdf"));

                                sp.setStrokeSearchCount(sp.getStrokeSearchCount() + 1);
                            } else {

                                parentActivity.showUpdate();

                            }

                        }
                    });

                    // 设置动画
                    popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
                    // 设置此参数获得焦点，否则无法点击
                    popupWindow.setFocusable(true);
                    // The popup is focusable and accepts outside touches, so a tap outside closes
                    // it and fires the dismiss listener.
                    popupWindow.setOutsideTouchable(true);
                    // Dimming starts just before the popup is shown.
                    ala(mHandlerBG);
                    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    // On dismiss, a thread raises alpha back up in steps of 0.01, about thirty
                    // steps from 0.7, and then starts a reload.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (alpha < 1f) {
                                        try {
                                            Thread.sleep(3);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        Log.d("HeadPortrait2", "alpha:" + alpha);
                                        Message msg = mHandlerBG.obtainMessage();
                                        msg.what = 1;
                                        // mHandlerBG rounds each step to two decimals before
                                        // applying it to the window.
                                        msg.obj = alpha += 0.01f;
                                        mHandlerBG.sendMessage(msg);

                                    }


                                    // The reload starts its own worker, and this thread ends once
                                    // it has started it.
                                    initDataWith(MoodShowFragmentSimple.this, handler);

                                }
                            }).start();
                        }

                    });


                }
            });


            // Day string from TESTCLASS, the dateIndex of the load that produced it.
            String date = testclass.getDate();

            // print_pdf switches between the month block and the save button; exactly one of them
            // is shown.
            holder.month_pdf_rl.setVisibility(print_pdf ? View.GONE : View.VISIBLE);

            holder.save_pdf.setVisibility(print_pdf ? View.VISIBLE : View.GONE);

            if (!print_pdf) {
                if (date != null && date.length() >= 8) {
                    // For yyyy-MM-dd, substring(8) is the two-digit day and substring(0, 4) is the
                    // year.
                    holder.showDate.setText(date.substring(8));
                    holder.month_pdf.setText(date.substring(0, 4));
                } else {
                    holder.showDate.setText("");
                    holder.month_pdf.setText("");
                }
            } else {
                holder.showDate.setText("");
                holder.month_pdf.setText("");
            }


            // Routes row clicks by content. To-do rows go to the activity's task handling. The
            // other kinds open their edit screen with the row's id, description, moodreserve2 as
            // url and moodreserve4 as moodtagBgColor.
            adapterDl.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Both activity modes are set on every click, before routing.
                    parentActivity.todoMonthMode = "MOOD";
                    parentActivity.modifyMode = "update";

                    // 初始化总图标控制
                    if (moodDataRecordList.get(position).getMoodimg() != null && moodDataRecordList.get(position).getMoodimg().contains("TODOCONTENT")) {
                        // This is the same object held in the shared row list, so the date set
                        // next also changes that row.
                        parentActivity.moodDataRecordALLa = moodDataRecordList.get(position);
                        // The day tapped on, as the weekly handlers hand it (a repeat row keeps its rule's start date).
                        parentActivity.moodDataRecordALLa.setDate(date);
                        // Only a subTag equal to sub marks a sub-task; any other value, including
                        // null, clears subGroup.
                        if (moodDataRecordList.get(position).getSubTag() != null) {
                            if (moodDataRecordList.get(position).getSubTag().equals("sub")) {
                                parentActivity.subGroup = "sub";
                            } else {
                                parentActivity.subGroup = null;
                            }
                        } else {
                            parentActivity.subGroup = null;
                        }

                        // The status icon passes itself as the view, so tapping it completes the
                        // task at once. Taps on the text or body call taskTagDataInit instead.
                        if (view != null && view.getId() == R.id.task_img_item_TODO) {
                            parentActivity.completeTaskDirect();
                        } else {
                            parentActivity.taskTagDataInit();
                        }
                    }
                    // Rows that are not to-dos open an edit activity chosen by category; the four
                    // blocks differ only in the activity class.
                    if (moodDataRecordList.get(position).getModifytime() != null && moodDataRecordList.get(position).getModifytime().equals("TEXT")) {
                        Intent intent = new Intent(getActivity(), EditUpdateTextActivity.class);
                        intent.putExtra("imgId", moodDataRecordList.get(position).getId());
                        intent.putExtra("discribe", moodDataRecordList.get(position).getMooddescribe());
                        intent.putExtra("url", moodDataRecordList.get(position).getMoodreserve2());
                        intent.putExtra("moodtagBgColor", moodDataRecordList.get(position).getMoodreserve4());
                        startActivity(intent);
                    }
                    if (moodDataRecordList.get(position).getModifytime() != null && moodDataRecordList.get(position).getModifytime().equals("SLEEP")) {
                        Intent intent = new Intent(getActivity(), EditUpdateSleepActivity.class);
                        intent.putExtra("imgId", moodDataRecordList.get(position).getId());
                        intent.putExtra("discribe", moodDataRecordList.get(position).getMooddescribe());
                        intent.putExtra("url", moodDataRecordList.get(position).getMoodreserve2());
                        intent.putExtra("moodtagBgColor", moodDataRecordList.get(position).getMoodreserve4());
                        startActivity(intent);
                    }
                    if (moodDataRecordList.get(position).getModifytime() != null && moodDataRecordList.get(position).getModifytime().equals("MOOD")) {

                        Intent intent = new Intent(getActivity(), EditUpdateMoodBookActivity.class);

                        intent.putExtra("imgId", moodDataRecordList.get(position).getId());
                        intent.putExtra("discribe", moodDataRecordList.get(position).getMooddescribe());
                        intent.putExtra("url", moodDataRecordList.get(position).getMoodreserve2());
                        intent.putExtra("moodtagBgColor", moodDataRecordList.get(position).getMoodreserve4());
                        startActivity(intent);
                    }

                    Log.i("升级211pphto", moodDataRecordList.get(position).toString());
                    if (moodDataRecordList.get(position).getModifytime() != null && moodDataRecordList.get(position).getModifytime().equals("PHOTO")) {
                        Intent intent = new Intent(getActivity(), EditUpdatePhotoActivity.class);
                        intent.putExtra("imgId", moodDataRecordList.get(position).getId());
                        intent.putExtra("discribe", moodDataRecordList.get(position).getMooddescribe());
                        intent.putExtra("url", moodDataRecordList.get(position).getMoodreserve2());
                        intent.putExtra("moodtagBgColor", moodDataRecordList.get(position).getMoodreserve4());
                        startActivity(intent);
                    }
                    // 记住外层列表的位置，用于返回时滚动
                    ps = position1;
                    // Stores the outer position; with a single outer row this is 0.
                    sp.setMoodImgId(ps);

                }

            });
            // Only long-press acts here. Plain taps reach the row views' own click listeners.
            rv_img_Dl.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_img_Dl) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {

                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    // The same title indices go to the inner list again, this time with true.
                    rv_img_Dl.lIstGet(integerList, true);

                    // The pressed row becomes treeItem, the source for building a to-do from the
                    // tree.
                    treeItem = getMoodRecords(MoodShowFragmentSimple.this).get(vh.getAdapterPosition());
                    // Counts to-do rows and to-do title rows across the whole shared list, for
                    // countT.
                    int todoTag = 0;
                    int todoGroup = 0;
                    for (int i = 0; i < getMoodRecords(MoodShowFragmentSimple.this).size(); i++) {
                        if (getMoodRecords(MoodShowFragmentSimple.this).get(i).getMoodimg() != null && getMoodRecords(MoodShowFragmentSimple.this).get(i).getMoodimg().equals("TODOCONTENT")) {
                            todoTag++;
                        }
                        if (getMoodRecords(MoodShowFragmentSimple.this).get(i).getModifytime() != null && getMoodRecords(MoodShowFragmentSimple.this).get(i).getModifytime().contains("TODOTITLE")) {
                            todoGroup++;
                        }
                    }

                    List<TodoDataRecord> todoDataRecords = new ArrayList<>();
                    // Sub-tasks of the pressed row are parsed when moodreserve4 has more than 3
                    // characters. Example: 5 to-do rows, 2 titles and 2 sub-tasks give countT = 5
                    // + 2 + 1 − 2 = 6.
                    if ((treeItem.getMoodreserve4() != null && treeItem.getMoodreserve4().length() > 3))
                        todoDataRecords = JSON.parseArray(treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    // 隐藏父节点带来的毁损序号问题
                    countT = todoTag + todoGroup + 1 - todoDataRecords.size();
                    // A drag starts only for rows that have a description and a task mode of task,
                    // note, event or reservation. Title rows are built with only category and id
                    // set.
                    if (treeItem.getMooddescribe() != null) {
                        if (treeItem.getTaskMode() != null) {
                            if ((treeItem.getTaskMode().equals("task") | treeItem.getTaskMode().equals("note") | treeItem.getTaskMode().equals("event") | treeItem.getTaskMode().equals("reservation"))) {
                                // Outer scrolling is turned off, so a vertical drag moves the row
                                // and not the page.
                                reboundScrollView_pdf.setScroll(false);
                                getItemTouchHelper(MoodShowFragmentSimple.this).startDrag(vh);
                                startIndex = vh.getAdapterPosition();

                                // Before the drag, the pressed parent's sub-task rows are removed
                                // from under it, so the parent moves alone.
                                adapterDl.onClose(getMoodRecords(MoodShowFragmentSimple.this).get(vh.getAdapterPosition()), vh.getAdapterPosition());
                                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(70);
                            }
                        }

                    }

                }
            });

            // Each bind builds a new drag helper with this adapter and the title indices.
            // Attaching it to the inner list lets the long-press handler call startDrag.
            setItemTouchHelper(MoodShowFragmentSimple.this, new ItemTouchHelper(new MoodTaskTouchCallback(this, integerList)));
            getItemTouchHelper(MoodShowFragmentSimple.this).attachToRecyclerView(rv_img_Dl);

        }

        @Override
        public int getItemCount() {
            return testclassList == null ? 0 : testclassList.size();
        }

        /**
         * Replaces the shared list's contents in place, keeping the list object that other classes
         * hold through getMoodRecords, and then records the id of the last row of each kind. With
         * mood rows of ids 7 and 9, lastMOOD becomes 9 and row 9 shows no divider. A kind absent
         * from the day keeps its previous last id.
         */
        public void showImageItem(List<MoodDataRecordALL> moodDataRecordALLList) {
            getMoodRecords(MoodShowFragmentSimple.this).clear();
            getMoodRecords(MoodShowFragmentSimple.this).addAll(moodDataRecordALLList);

            List<MoodDataRecordALL> moodDataRecordALLListM = new ArrayList<>();//收纳所有MOOD数据
            List<MoodDataRecordALL> moodDataRecordALLListP = new ArrayList<>();//收纳所有PHOTO数据
            List<MoodDataRecordALL> moodDataRecordALLListT = new ArrayList<>();//收纳所有TEXT数据
            List<MoodDataRecordALL> moodDataRecordALLListS = new ArrayList<>();//收纳所有SLEEP数据
            for (MoodDataRecordALL moodDataRecord : getMoodRecords(MoodShowFragmentSimple.this)) {
                if (moodDataRecord.getModifytime() != null) {

                    String modifytime = moodDataRecord.getModifytime();
                    switch (modifytime) {
                        case "MOOD":
                            moodDataRecordALLListM.add(moodDataRecord);
                            break;
                        case "TEXT":
                            moodDataRecordALLListT.add(moodDataRecord);
                            break;
                        case "SLEEP":
                            moodDataRecordALLListS.add(moodDataRecord);
                            break;
                        case "PHOTO":
                            moodDataRecordALLListP.add(moodDataRecord);
                            break;
                    }
                }
            }

            if (moodDataRecordALLListM.size() > 0)
                lastMOOD = String.valueOf(moodDataRecordALLListM.get(moodDataRecordALLListM.size() - 1).getId());
            if (moodDataRecordALLListP.size() > 0)
                lastPHOTO = String.valueOf(moodDataRecordALLListP.get(moodDataRecordALLListP.size() - 1).getId());
            if (moodDataRecordALLListT.size() > 0)
                lastTEXT = String.valueOf(moodDataRecordALLListT.get(moodDataRecordALLListT.size() - 1).getId());
            if (moodDataRecordALLListS.size() > 0)
                lastSLEEP = String.valueOf(moodDataRecordALLListS.get(moodDataRecordALLListS.size() - 1).getId());
        }

        /**
         * Outer holder. Constructing it points the adapter's rv_img_Dl at this holder's inner
         * list.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);

                rv_img_Dl = itemView.findViewById(R.id.rv_img);

                showDate = itemView.findViewById(R.id.showDate);
                showDate_bg_rl = itemView.findViewById(R.id.showDate_bg_rl);
                save_pdf = itemView.findViewById(R.id.save_pdf);
                month_pdf = itemView.findViewById(R.id.month_pdf);
                month_pdf_rl = (RelativeLayout) itemView.findViewById(R.id.month_pdf_rl);


            }

            TextView showDate;
            TextView showDate_bg_rl;
            TextView save_pdf;
            TextView month_pdf;

            RelativeLayout month_pdf_rl;
        }
    }

    /**
     * 当天记录列表的适配器
     */
    public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> implements TreeStateChangeListener {
        /**
         * Set by the outer bind. Every row click goes through it with the outer list, the tapped
         * view and the row position captured at bind time.
         */
        private OnItemClickListener onItemClickListener;

        public imgAdapterDl() {
        }

        /**
         * HH:mm in the default time zone; a timestamp at 14:05 gives 14:05.
         */
        private String formatTime(long time) {
            return new SimpleDateFormat("HH:mm").format(time);
        }

        /**
         * Pads to two digits: 7 gives 07, 12 gives 12.
         */
        private String formatTimeValue(int value) {
            if (value < 10) {
                return "0" + value;
            }
            return String.valueOf(value);
        }

        /**
         * Whole hours print on their own: 480 gives 8h, 450 gives 7h30m, 45 gives 0h45m.
         */
        private String formatTotalTime(int minutes) {
            int rest = minutes % 60;
            if (rest == 0) {
                return minutes / 60 + "h";
            }
            return minutes / 60 + "h" + rest + "m";
        }

        /**
         * Event icons by status: 1 open, 2 done, 3 cancelled with struck-through text, 4
         * forwarded; done, cancelled and forwarded rows are dimmed and grey. Other statuses leave
         * the row as it was, and a null status throws NullPointerException in the switch.
         */
        private void handleEvent(ViewHolder holder, MoodDataRecordALL moodDataRecordALL, String taskStatus) {
            switch (taskStatus) {
                case "1":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.event_incomplete, R.color.main_bottom_bg, false);
                    return;
                case "2":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.event_complete, R.color.gray75, true);
                    return;
                case "3":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.event_cancel, R.color.gray75, true);
                    // The strike-through comes after setTaskUI, which clears it, so only cancelled
                    // rows keep it.
                    holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    return;
                case "4":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.forward, R.color.gray75, true);
                    return;
                default:
                    return;
            }
        }

        /**
         * Notes have no status: one icon and the normal colour, never dimmed.
         */
        private void handleNote(ViewHolder holder, MoodDataRecordALL moodDataRecordALL) {
            setTaskUI(holder, moodDataRecordALL, R.drawable.note, R.color.main_bottom_bg, false);
        }

        /**
         * Reservation statuses follow the event scheme with appointment icons.
         */
        private void handleReservation(ViewHolder holder, MoodDataRecordALL moodDataRecordALL, String taskStatus) {
            switch (taskStatus) {
                case "1":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.appointment_incomplete, R.color.main_bottom_bg, false);
                    return;
                case "2":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.appointment_complete, R.color.gray75, true);
                    return;
                case "3":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.appointment_cancel, R.color.gray75, true);
                    holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    return;
                case "4":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.forward, R.color.gray75, true);
                    return;
                default:
                    return;
            }
        }

        /**
         * Tasks add status 0, in progress, which is shown undimmed like status 1.
         */
        private void handleTask(ViewHolder holder, MoodDataRecordALL moodDataRecordALL, String taskStatus) {
            switch (taskStatus) {
                case "0":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.task_inprogress, R.color.main_bottom_bg, false);
                    return;
                case "1":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.task_incomplete, R.color.main_bottom_bg, false);
                    return;
                case "2":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.task_complete, R.color.gray75, true);
                    return;
                case "3":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.task_cancel, R.color.gray75, true);
                    holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    return;
                case "4":
                    setTaskUI(holder, moodDataRecordALL, R.drawable.forward, R.color.gray75, true);
                    return;
                default:
                    return;
            }
        }

        // 是否为表情图标
        private boolean isMoodIcon(String moodImg) {
            // True when any listed model's getFaceIdToName equals moodImg; the list is rebuilt on
            // every call. The mood row gives matching icons the large scale.
            List<MoodImgInfoModel> faces = Arrays.asList(new MoodImgInfoModel("happy", "happy"),
                    new MoodImgInfoModel("calm", "good"), new MoodImgInfoModel("funny", "smug"),
                    new MoodImgInfoModel("proud", "excited"), new MoodImgInfoModel("curious", "surprise"),
                    new MoodImgInfoModel("amazing", "astonished"), new MoodImgInfoModel("disgust", "disgust"),
                    new MoodImgInfoModel("afraid", "scared"), new MoodImgInfoModel("sad", "sad"),
                    new MoodImgInfoModel("cardialgia", "crying"), new MoodImgInfoModel("angry", "angry"),
                    new MoodImgInfoModel("bottle", "angry"));
            for (MoodImgInfoModel face : faces) {
                if (face.getFaceIdToName().equals(moodImg)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Sets a task row's text, status icon and text colour, then its icon alpha and
         * strike-through.
         */
        private void setTaskUI(ViewHolder holder, MoodDataRecordALL moodDataRecordALL, int iconRes, int colorRes, boolean dim) {
            holder.mooddescribe_TODO.setText(moodDataRecordALL.getMooddescribe());
            holder.task_img_item_TODO.setBackgroundResource(iconRes);
            holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(colorRes));
            // Only dimmed states lower the icon alpha. Other states restore it to 1 and clear the
            // strike-through, since rows are reused.
            if (dim) {
                holder.task_img_item_TODO.setAlpha(0.4F);
            } else {
                holder.task_img_item_TODO.setAlpha(1F);
            }
            holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public int getItemCount() {
            return getMoodRecords(MoodShowFragmentSimple.this) == null ? 0 : getMoodRecords(MoodShowFragmentSimple.this).size();
        }

        // 收起父任务下的子任务
        @Override
        public void onClose(MoodDataRecordALL moodDataRecordALL, int showM) {

            // Collapses a parent's sub-tasks. It counts rows whose re3 equals the parent id,
            // removes that many rows directly after showM from the shared list, and notifies the
            // inner list. Rows with a subTag do nothing. For a parent at 4 with id 12 and three
            // matching rows, rows 5 to 7 are removed and notifyItemRangeRemoved(5, 3) follows.
            reboundScrollView_pdf.setScroll(false);
            if (moodDataRecordALL.getSubTag() == null) {

                int itemCount = 0;

                for (int i = 0; i < getMoodRecords(MoodShowFragmentSimple.this).size(); i++) {
                    if (("" + moodDataRecordALL.getId()).equals(getMoodRecords(MoodShowFragmentSimple.this).get(i).getRe3())) {
                        itemCount++;
                    }
                }
                int itemCount2 = getMoodRecords(MoodShowFragmentSimple.this).size() - 1;
                // Skipped when showM is the last row, since no row follows it.
                if (itemCount2 > showM) {
                    getMoodRecords(MoodShowFragmentSimple.this).subList((showM + 1), itemCount + showM + 1).clear();
                    notifyItemRangeRemoved(showM + 1, itemCount);
                }
            }

        }

        /**
         * Opening does nothing in this adapter.
         */
        @Override
        public void onOpen(MoodDataRecordALL moodDataRecordALL, int position) {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int theme) {
            // One layout holds the views of every row kind; binding shows the matching block and
            // hides the others.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_dl, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Binds one row of the shared list. A title row shows its title block, and MOOD, TEXT,
         * SLEEP, to-do and PHOTO rows fill their own block. Holders are reused, so each block
         * resets the visibility, text, scale and stickers it uses.
         */
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position1) {
            int position = position1;
            MoodDataRecordALL moodDataRecordALL = getMoodRecords(MoodShowFragmentSimple.this).get(position);
            // All five title blocks are hidden first, and at most one is shown again below.
            holder.task_photo_title_rl.setVisibility(View.GONE);
            holder.task_sleep_title_rl.setVisibility(View.GONE);
            holder.task_text_title_rl.setVisibility(View.GONE);
            holder.task_mood_title_rl.setVisibility(View.GONE);
            holder.task_todo_title_rl.setVisibility(View.GONE);

            String eventType = moodDataRecordALL.getModifytime();
            if (eventType != null) {
                switch (eventType) {
                    case "SLEEPTITLE":
                        holder.task_sleep_title_rl.setVisibility(View.VISIBLE);
                        holder.task_sleep_title.setText(getResources().getString(R.string.sleep_title));
                        break;
                    case "TEXTTITLE":
                        holder.task_text_title_rl.setVisibility(View.VISIBLE);
                        holder.task_text_title.setText(getResources().getString(R.string.text_title));
                        break;
                    case "PHOTOTITLE":
                        holder.task_photo_title_rl.setVisibility(View.VISIBLE);
                        holder.task_photo_title.setText(getResources().getString(R.string.image_title));
                        break;
                    case "MOODTITLE":
                        holder.task_mood_title_rl.setVisibility(View.VISIBLE);
                        holder.task_mood_title.setText(getResources().getString(R.string.mood_title));
                        break;
                    default:
                        if (eventType.contains("TODOTITLE")) {
                            holder.task_todo_title_rl.setVisibility(View.VISIBLE);
                            holder.task_todo_title.setText(eventType.substring(9));
                        }

                        break;
                }
            }

            // The kind checks below are separate ifs; a row's category and moodimg decide which
            // blocks run.
            if (moodDataRecordALL.getModifytime() != null) {

                if (moodDataRecordALL.getModifytime().equals("MOOD")) {
                    String ID = String.valueOf(moodDataRecordALL.getId());
                    holder.img_split_MOOD.setVisibility(ID.equals(lastMOOD) ? View.GONE : View.VISIBLE);
                    // A mood row with no description returns here, before its content and click
                    // handling are set.
                    if (moodDataRecordALL.getMooddescribe() == null) return;

                    String mooddescribe = moodDataRecordALL.getMooddescribe();

                    holder.mooddescribe.setVisibility(mooddescribe.isEmpty() ? View.GONE : View.VISIBLE);

                    holder.content.setVisibility(View.VISIBLE);
                    holder.content_PHOTO.setVisibility(View.GONE);
                    holder.content_TEXT.setVisibility(View.GONE);
                    holder.content_TODO.setVisibility(View.GONE);
                    holder.content_SLEEP.setVisibility(View.GONE);

                    if (getMoodRecords(MoodShowFragmentSimple.this) != null) {
                        // monthandweek holds the record's timestamp in milliseconds. It is
                        // formatted into a full date-time string, which the two UK helpers parse
                        // back for the time and the date.
                        String time = moodDataRecordALL.getMonthandweek();

                        String date = dateSdf.format(Long.parseLong(time));

                        holder.monthandweek.setText(getUKHourText(MoodShowFragmentSimple.this, date));

                        holder.showDate.setText(getUKMonthText(MoodShowFragmentSimple.this, date));
                        if (moodDataRecordALL.getMoodimg() != null) {
                            int moodImgId = getResources().getIdentifier(moodDataRecordALL.getMoodimg(), "drawable", "com.dalbelia.moodbar");
                            holder.moodimg.setImageResource(moodImgId);
                            // The scale is reset to 0.8 on each bind and raised to 2.2 for names
                            // that contain ic_ but not basic, and for face icons.
                            holder.moodimg.setScaleX(0.8f);
                            holder.moodimg.setScaleY(0.8f);
                            boolean tagF = (moodDataRecordALL.getMoodimg().contains("ic_") && !moodDataRecordALL.getMoodimg().contains("basic"));
                            boolean face = isMoodIcon(moodDataRecordALL.getMoodimg());
                            if (tagF || face) {

                                holder.moodimg.setScaleX(2.2f);
                                holder.moodimg.setScaleY(2.2f);
                            }
                        }


                        holder.moodTag.setText(moodDataRecordALL.getMoodreserve3());
                        holder.moodTag.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                        holder.mooddescribe.setText(moodDataRecordALL.getMooddescribe());

                        // Text alignment comes from moodreserve5: 1 aligns to the start, 3 to the
                        // end, anything else is centred.
                        int textGravity = Gravity.CENTER;
                        String moodreserve5 = moodDataRecordALL.getMoodreserve5();
                        if (moodreserve5 != null) {
                            if (moodreserve5.equals("1")) {
                                textGravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            } else if (moodreserve5.equals("3")) {
                                textGravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            }
                        }
                        holder.mooddescribe.setGravity(textGravity);

                        String moodreserve2 = moodDataRecordALL.getMoodreserve2();
                        // moodreserve2 is the image URI, and the card shows only when it is set.
                        // Glide loads it at 650 by 650 with rounded corners and skips the memory
                        // cache.
                        holder.cardView.setVisibility(moodreserve2 != null ? View.VISIBLE : View.GONE);
                        if (moodreserve2 != null) {

                            Glide.with(getActivity())
                                    .load(moodreserve2)
                                    .override(650, 650)
                                    .skipMemoryCache(true)
                                    .transform(new RoundTransformation(getActivity(), 10))
                                    .into(holder.img_view_min);


                        }

                        holder.mooddescribe.setBackgroundColor(getResources().getColor(R.color.png));

                        // Removes stickers left by the row's previous binding from the layout and
                        // from mViews. Iterating backwards keeps the indices still to be visited
                        // stable while children are removed.
                        for (int i = holder.content.getChildCount() - 1; i >= 0; i--) {
                            View child = holder.content.getChildAt(i);
                            if (child instanceof StickerViewShow) {
                                mViews.remove(child);
                                holder.content.removeViewAt(i);
                            }
                        }

                        List<ImgInfoModel> imgInfoModels = moodDataRecordALL.getImgInfoModels();
                        if (imgInfoModels != null) {
                            // Whether there is an image and whether the description is empty
                            // choose the sticker offset and the height. The sixth value of each
                            // cloned info array rises by 20 with image and text, 18 with neither,
                            // and 15 with only one of them. clone leaves the stored arrays
                            // untouched.
                            int img = moodDataRecordALL.getMoodreserve2() != null ? 1 : 0; // 情绪图片
                            boolean tag = moodDataRecordALL.getMooddescribe().isEmpty(); //情绪文字为空
                            for (ImgInfoModel imgInfoModel : imgInfoModels) {

                                float[] infoArrays = imgInfoModel.getInfo().clone();
                                if (img != 0 && !tag) {

                                    infoArrays[5] = infoArrays[5] + 20;

                                } else if (img == 0 && tag) {

                                    infoArrays[5] = infoArrays[5] + 10 + 8;

                                } else if (img != 0 && tag) {

                                    infoArrays[5] = infoArrays[5] + 5 + 10;

                                } else if (img == 0 && !tag) {

                                    infoArrays[5] = infoArrays[5] + 15;

                                } else {

                                    infoArrays[5] = infoArrays[5] + 10;

                                }


                                addStickerFromShow(MoodShowFragmentSimple.this, infoArrays, holder.content, imgInfoModel.getImgId());

                            }
                            // The container height is moodffheight adjusted in the same way: +10
                            // with image and text, −50 with neither, −60 with only an image,
                            // unchanged with only text. A non-numeric moodffheight throws
                            // NumberFormatException.
                            int contentHeight = Integer.parseInt(moodDataRecordALL.getMoodffheight());

                            if (img != 0 && !tag) {
                                holder.LP_FW.height = contentHeight + 10;
                            } else if (img == 0 && tag) {
                                holder.LP_FW.height = contentHeight - 50;
                            } else if (img != 0 && tag) {
                                holder.LP_FW.height = contentHeight - 60;
                            } else if (img == 0 && !tag) {
                                holder.LP_FW.height = contentHeight;
                            } else {
                                holder.LP_FW.height = contentHeight;
                            }


                            // The container is removed and added back with its params, which
                            // applies the new height. Adding a view that still has a parent would
                            // throw IllegalStateException.
                            holder.rl_content_root1_ff.removeView(holder.content);
                            holder.rl_content_root1_ff.addView(holder.content, holder.LP_FW);
                        }
                        // position is the value captured when this row was bound.
                        View.OnClickListener onClickListener = v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(rv_img_dlALL, holder.content, position);
                            }
                        };
                        holder.mooddescribe.setOnClickListener(onClickListener);
                        holder.content.setOnClickListener(onClickListener);
                    }


                }
                // Text rows use the text block. Their stickers move up by 95, and the block is 50
                // below moodffheight.
                if (moodDataRecordALL.getModifytime() != null && moodDataRecordALL.getModifytime().equals("TEXT")) {
                    String ID = String.valueOf(moodDataRecordALL.getId());
                    holder.img_split_TEXT.setVisibility(ID.equals(lastTEXT) ? View.GONE : View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.content_PHOTO.setVisibility(View.GONE);
                    holder.content_TEXT.setVisibility(View.VISIBLE);
                    holder.content_TODO.setVisibility(View.GONE);
                    holder.content_SLEEP.setVisibility(View.GONE);

                    String time = moodDataRecordALL.getMonthandweek();

                    if (time != null) {
                        String date = dateSdf.format(Long.parseLong(time));

                        holder.monthandweek_TEXT.setText(getUKHourText(MoodShowFragmentSimple.this, date));

                        holder.showDate.setText(getUKMonthText(MoodShowFragmentSimple.this, date));
                    }

                    holder.mooddescribe_TEXT.setText(moodDataRecordALL.getMooddescribe());


                    int textGravity = Gravity.CENTER;
                    String moodreserve5 = moodDataRecordALL.getMoodreserve5();
                    if (moodreserve5 != null) {
                        if (moodreserve5.equals("1")) {
                            textGravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        } else if (moodreserve5.equals("3")) {
                            textGravity = Gravity.END | Gravity.CENTER_VERTICAL;
                        }
                    }
                    holder.mooddescribe_TEXT.setGravity(textGravity);

                    holder.mooddescribe_TEXT.setBackgroundColor(getResources().getColor(R.color.png));

                    for (int i = holder.content_TEXT.getChildCount() - 1; i >= 0; i--) {
                        View child = holder.content_TEXT.getChildAt(i);
                        if (child instanceof StickerViewShow) {
                            mViews.remove(child);
                            holder.content_TEXT.removeViewAt(i);
                        }
                    }

                    List<ImgInfoModel> imgInfoModels = moodDataRecordALL.getImgInfoModels();
                    if (imgInfoModels != null) {


                        for (ImgInfoModel imgInfoModel : imgInfoModels) {
                            float[] infoArrays = imgInfoModel.getInfo().clone();
                            infoArrays[5] = infoArrays[5] - 90 - 5;

                            addStickerFromShow(MoodShowFragmentSimple.this, infoArrays, holder.content_TEXT, imgInfoModel.getImgId());
                        }
                        int contentHeight = Integer.parseInt(moodDataRecordALL.getMoodffheight());
                        holder.LP_FW_TEXT.height = contentHeight - 50;
                        holder.rl_content_root1_ff.removeView(holder.content_TEXT);
                        holder.rl_content_root1_ff.addView(holder.content_TEXT, holder.LP_FW_TEXT);
                    }


                    // Clicks on the text and the block both report the block as the tapped view.
                    View.OnClickListener onClickListener = v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TEXT, position);
                        }
                    };
                    holder.mooddescribe_TEXT.setOnClickListener(onClickListener);
                    holder.content_TEXT.setOnClickListener(onClickListener);
                }
                // Sleep rows parse moodreserve1 and moodreserve2 into downTime and moodreserve3
                // and moodreserve4 into upTime, as integers. A null or non-numeric value throws
                // NumberFormatException.
                if (moodDataRecordALL.getModifytime() != null && moodDataRecordALL.getModifytime().equals("SLEEP")) {
                    String ID = String.valueOf(moodDataRecordALL.getId());
                    holder.img_split_SLEEP.setVisibility(ID.equals(lastSLEEP) ? View.GONE : View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.content_PHOTO.setVisibility(View.GONE);
                    holder.content_TEXT.setVisibility(View.GONE);
                    holder.content_TODO.setVisibility(View.GONE);
                    holder.content_SLEEP.setVisibility(View.VISIBLE);

                    String time = moodDataRecordALL.getMonthandweek();

                    if (time != null) {
                        String date = dateSdf.format(Long.parseLong(time));

                        holder.monthandweek_SLEEP.setText(getUKHourText(MoodShowFragmentSimple.this, date));

                        holder.showDate.setText(getUKMonthText(MoodShowFragmentSimple.this, date));
                    }
                    int downTimeHour = Integer.parseInt(moodDataRecordALL.getMoodreserve1());
                    int downTimeMinute = Integer.parseInt(moodDataRecordALL.getMoodreserve2());
                    int upTimeHour = Integer.parseInt(moodDataRecordALL.getMoodreserve3());
                    int upTimeMinute = Integer.parseInt(moodDataRecordALL.getMoodreserve4());

                    // 格式化时间显示 睡眠时段格式化
                    String formattedUpHour = formatTimeValue(upTimeHour);
                    String formattedUpMinute = formatTimeValue(upTimeMinute);
                    String formattedDownHour = formatTimeValue(downTimeHour);
                    String formattedDownMinute = formatTimeValue(downTimeMinute);

                    holder.upTime.setText(formattedUpHour + ":" + formattedUpMinute);
                    holder.downTime.setText(formattedDownHour + ":" + formattedDownMinute);

                    // 计算睡眠总时长
                    int sleepDuration = calculateSleepTime(upTimeHour, upTimeMinute, downTimeHour, downTimeMinute);
                    // The duration is in minutes; calculateSleepTime handles the wrap past
                    // midnight.
                    String formattedDuration = formatTotalTime(sleepDuration);
                    holder.total_time.setText(formattedDuration);

                    View.OnClickListener onClickListener = v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(rv_img_dlALL, holder.content_SLEEP, position);
                        }
                    };

                    holder.content_SLEEP.setOnClickListener(onClickListener);
                }
                // To-do rows are recognised by moodimg, not by category, because their category
                // holds the group name.
                if (moodDataRecordALL.getMoodimg() != null) {
                    if (moodDataRecordALL.getMoodimg().contains("TODOCONTENT")) {
                        String reminderTime = moodDataRecordALL.getMoodreserve3();
                        if (reminderTime != null && !reminderTime.equals("0")) {

                            holder.remind_time_TODO.setVisibility(View.VISIBLE);
                            holder.remind_time_TODO.setText("提醒于：" + new SimpleDateFormat("HH:mm:ss yyyy-MM-dd").format(Long.parseLong(reminderTime)));

                        } else {
                            holder.remind_time_TODO.setVisibility(View.GONE);
                        }

                        holder.remind_time_TODO.setVisibility(View.GONE);

                        String subTag = moodDataRecordALL.getSubTag();
                        // Rows with any subTag show sub_mar_TODO; other to-do rows hide it.
                        holder.sub_mar_TODO.setVisibility(subTag == null ? View.GONE : View.VISIBLE);


                        String timeTodo = moodDataRecordALL.getMoodreserve2();


                        //记录时间段
                        if (timeTodo != null && !timeTodo.equals("0-0")) {
                            // moodreserve2 holds start and end in milliseconds, joined by a dash;
                            // 0-0 means no time slot. Equal start and end show one time: 09:00 and
                            // 09:00 give 09:00, 09:00 and 10:30 give 09:00-10:30.
                            holder.content_time_TODO.setVisibility(View.VISIBLE);

                            String[] timeTodo_1 = timeTodo.split("-");

                            String time1 = formatTime(Long.parseLong(timeTodo_1[0]));
                            String time2 = formatTime(Long.parseLong(timeTodo_1[1]));
                            String result = (!time1.equals(time2)) ? (time1 + "-" + time2) : time1;

                            holder.content_time_TODO.setText(result);

                        } else {
                            holder.content_time_TODO.setVisibility(View.GONE);
                        }


                        String repeat = moodDataRecordALL.getRe2();
                        // The repeat icon shows when re2 contains the marker that
                        // updateRepeatRecord writes.
                        holder.task_repeat_img_TODO.setVisibility(repeat != null && repeat.contains("重复") ? View.VISIBLE : View.GONE);


                        holder.content.setVisibility(View.GONE);
                        holder.content_PHOTO.setVisibility(View.GONE);
                        holder.content_TEXT.setVisibility(View.GONE);
                        holder.content_TODO.setVisibility(View.VISIBLE);
                        holder.content_SLEEP.setVisibility(View.GONE);

                        if (getMoodRecords(MoodShowFragmentSimple.this) == null) return;

                        // The task mode picks the icon scheme. A null mode returns before any
                        // click listener is set, and an unknown mode leaves the icon and text as
                        // they were.
                        String taskMode = moodDataRecordALL.getTaskMode();
                        String taskStatus = moodDataRecordALL.getTaskStatus();
                        if (taskMode == null) return;
                        switch (taskMode) {
                            case "reservation":
                                handleReservation(holder, moodDataRecordALL, taskStatus);
                                break;
                            case "note":
                                handleNote(holder, moodDataRecordALL);
                                break;
                            case "task":
                                handleTask(holder, moodDataRecordALL, taskStatus);
                                break;
                            case "event":
                                handleEvent(holder, moodDataRecordALL, taskStatus);
                                break;
                        }


                        // The text, the body and the status icon all report clicks. Only the icon
                        // passes itself as the view, which the outer click handler checks to
                        // complete the task directly.
                        holder.mooddescribe_TODO.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TODO, position);
                                }
                            }
                        });


                        holder.content_TODO.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TODO, position);
                                }
                            }
                        });


                        holder.task_img_item_TODO.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(rv_img_dlALL, holder.task_img_item_TODO, position);
                                }
                            }
                        });


                    }

                    // The photo block sits inside the moodimg check, so it runs only for rows
                    // whose moodimg is set.
                    if (moodDataRecordALL.getModifytime() != null && moodDataRecordALL.getModifytime().equals("PHOTO")) {
                        String ID = String.valueOf(moodDataRecordALL.getId());

                        holder.img_split_PHOTO.setVisibility(ID.equals(lastPHOTO) ? View.GONE : View.VISIBLE);

                        holder.content.setVisibility(View.GONE);
                        holder.content_PHOTO.setVisibility(View.VISIBLE);
                        holder.content_TEXT.setVisibility(View.GONE);
                        holder.content_TODO.setVisibility(View.GONE);
                        holder.content_SLEEP.setVisibility(View.GONE);

                        String time = moodDataRecordALL.getMonthandweek();
                        if (time != null) {
                            String date = dateSdf.format(Long.parseLong(time));

                            holder.monthandweek_PHOTO.setText(getUKHourText(MoodShowFragmentSimple.this, date));

                            holder.showDate.setText(getUKMonthText(MoodShowFragmentSimple.this, date));
                        }


                        int textGravity = Gravity.CENTER;
                        String moodreserve5 = moodDataRecordALL.getMoodreserve5();
                        if (moodreserve5 != null) {
                            if (moodreserve5.equals("1")) {
                                textGravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            } else if (moodreserve5.equals("3")) {
                                textGravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            }
                        }
                        holder.mooddescribe_PHOTO.setGravity(textGravity);

                        String moodreserve2 = moodDataRecordALL.getMoodreserve2();
                        holder.cardView_PHOTO.setVisibility(moodreserve2 != null ? View.VISIBLE : View.GONE);
                        // With no image URI, Glide is given an empty string while the card stays
                        // hidden.
                        String appHeadUrl = moodreserve2 != null ? moodreserve2 : "";

                        Glide.with(getActivity())
                                .load(appHeadUrl)
                                .override(650, 650)
                                .skipMemoryCache(true)
                                .transform(new RoundTransformation(getActivity(), 10))
                                .into(holder.img_view_min_PHOTO);


                        holder.mooddescribe_PHOTO.setBackgroundColor(getResources().getColor(R.color.png));

                        String mooddescribe = moodDataRecordALL.getMooddescribe();// 描述

                        // The description must be non-null here; an empty one hides the text view.
                        holder.mooddescribe_PHOTO.setVisibility(mooddescribe.isEmpty() ? View.GONE : View.VISIBLE);
                        if (!mooddescribe.isEmpty()) {
                            holder.mooddescribe_PHOTO.setText(mooddescribe);
                        }

                        for (int i = holder.content_PHOTO.getChildCount() - 1; i >= 0; i--) {
                            View child = holder.content_PHOTO.getChildAt(i);
                            if (child instanceof StickerViewShow) {
                                mViews.remove(child);
                                holder.content_PHOTO.removeViewAt(i);
                            }
                        }

                        List<ImgInfoModel> imgInfoModels = moodDataRecordALL.getImgInfoModels();
                        if (imgInfoModels != null) {
                            // A photo block is 100 taller than moodffheight when it has a
                            // description, and its stickers move up by 137.
                            int contentHeight = Integer.parseInt(moodDataRecordALL.getMoodffheight());

                            // 有描述文字时加高
                            holder.LP_FW_PHOTO.height = !mooddescribe.isEmpty() ? contentHeight + 100 : contentHeight;

                            // Here the block is reattached before its stickers are added, the
                            // reverse of the mood row; both orders leave the stickers inside the
                            // block.
                            holder.rl_content_root1_ff.removeView(holder.content_PHOTO);
                            holder.rl_content_root1_ff.addView(holder.content_PHOTO, holder.LP_FW_PHOTO);
                            for (ImgInfoModel imgInfoModel : imgInfoModels) {
                                float[] infoArrays = imgInfoModel.getInfo().clone();
                                infoArrays[5] = infoArrays[5] - 92 - 45;

                                addStickerFromShow(MoodShowFragmentSimple.this, infoArrays, holder.content_PHOTO, imgInfoModel.getImgId());
                            }
                        }


                        View.OnClickListener onClickListener = v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(rv_img_dlALL, holder.content_PHOTO, position);
                            }
                        };
                        holder.mooddescribe_PHOTO.setOnClickListener(onClickListener);
                        holder.content_PHOTO.setOnClickListener(onClickListener);
                    }
                }
            }

        }

        /**
         * The outer bind calls this right after it creates the adapter.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        // 起床与入睡时间之差（分钟），跨零点时加一天
        private int calculateSleepTime(int upHour, int upMinute, int downHour, int downMinute) {
            // Both times become minutes since midnight, and a wake time earlier than the start
            // wraps into the next day. A start of 23:30 and a wake of 07:15 give 1410 and 435, so
            // 435 + 1440 − 1410 = 465 minutes, shown as 7h45m. Equal times give 0.
            int upTotal = upHour * 60 + upMinute;
            int downTotal = downHour * 60 + downMinute;
            if (upTotal >= downTotal) {
                return upTotal - downTotal;
            }
            upTotal += 1440;
            return upTotal - downTotal;
        }


        /**
         * Holder with references to the views of every row kind, found once; binding switches
         * between the blocks. Each LayoutParams belongs to its holder, and binding rewrites its
         * height before the block is reattached.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rl_content_root1_ff;
            RelativeLayout.LayoutParams LP_FW;
            ImageView moodimg;
            TextView monthandweek;
            TextView mooddescribe;
            RelativeLayout content;
            ImageView img_view_min;
            TextView showDate;
            TextView moodTag;
            ShadowLayout cardView;
            ImageView img_split_MOOD;

            TextView monthandweek_TEXT;
            TextView mooddescribe_TEXT;
            RelativeLayout content_TEXT;
            TextView img_split_TEXT;
            RelativeLayout newSingleRL_TEXT;
            RelativeLayout.LayoutParams LP_FW_TEXT;

            TextView monthandweek_PHOTO;
            TextView mooddescribe_PHOTO;
            RelativeLayout content_PHOTO;
            ImageView img_view_min_PHOTO;
            ShadowLayout cardView_PHOTO;
            ImageView img_split_PHOTO;
            RelativeLayout newSingleRL_PHOTO;
            RelativeLayout.LayoutParams LP_FW_PHOTO;

            TextView monthandweek_SLEEP;
            RelativeLayout content_SLEEP;
            TextView downTime;
            TextView upTime;
            TextView total_time;
            TextView img_split_SLEEP;
            RelativeLayout.LayoutParams LP_FW_SLEEP;

            ImageView task_img_item_TODO;
            TextView monthandweek_TODO;
            TextView content_time_TODO;
            TextView mooddescribe_TODO;
            ImageView task_repeat_img_TODO;
            TextView remind_time_TODO;
            public RelativeLayout content_TODO;
            TextView sub_mar_TODO;
            RelativeLayout.LayoutParams LP_FW_TODO;

            TextView task_mood_title, task_todo_title, task_text_title, task_sleep_title, task_photo_title;
            RelativeLayout task_mood_title_rl, task_todo_title_rl, task_text_title_rl, task_sleep_title_rl, task_photo_title_rl;


            public ViewHolder(View itemView) {
                super(itemView);
                rl_content_root1_ff = (RelativeLayout) itemView.findViewById(R.id.theme_rl);
                LP_FW = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                moodimg = itemView.findViewById(R.id.moodimg);
                monthandweek = itemView.findViewById(R.id.monthandweek);
                mooddescribe = itemView.findViewById(R.id.mooddescribe);
                content = (RelativeLayout) itemView.findViewById(R.id.content);
                img_view_min = itemView.findViewById(R.id.img_view_min);
                showDate = itemView.findViewById(R.id.showDate);
                moodTag = itemView.findViewById(R.id.moodTag);
                cardView = itemView.findViewById(R.id.cardView);
                img_split_MOOD = itemView.findViewById(R.id.img_split_MOOD);

                monthandweek_TEXT = itemView.findViewById(R.id.monthandweek_TEXT);
                mooddescribe_TEXT = itemView.findViewById(R.id.mooddescribe_TEXT);
                content_TEXT = (RelativeLayout) itemView.findViewById(R.id.content_TEXT);
                img_split_TEXT = itemView.findViewById(R.id.img_split_TEXT);
                // newSingleRL_TEXT and newSingleRL_PHOTO refer to the same objects as content_TEXT
                // and content_PHOTO.
                newSingleRL_TEXT = content_TEXT;
                LP_FW_TEXT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


                monthandweek_PHOTO = itemView.findViewById(R.id.monthandweek_PHOTO);
                mooddescribe_PHOTO = itemView.findViewById(R.id.mooddescribe_PHOTO);
                content_PHOTO = (RelativeLayout) itemView.findViewById(R.id.content_PHOTO);
                img_view_min_PHOTO = itemView.findViewById(R.id.img_view_min_PHOTO);
                cardView_PHOTO = itemView.findViewById(R.id.cardView_PHOTO);
                img_split_PHOTO = itemView.findViewById(R.id.img_split_PHOTO);
                newSingleRL_PHOTO = content_PHOTO;
                LP_FW_PHOTO = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                monthandweek_SLEEP = itemView.findViewById(R.id.monthandweek_SLEEP);
                content_SLEEP = (RelativeLayout) itemView.findViewById(R.id.content_SLEEP);
                downTime = itemView.findViewById(R.id.downTime);
                upTime = itemView.findViewById(R.id.upTime);
                total_time = itemView.findViewById(R.id.total_time);
                img_split_SLEEP = itemView.findViewById(R.id.img_split_SLEEP);
                LP_FW_SLEEP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                task_img_item_TODO = itemView.findViewById(R.id.task_img_item_TODO);
                monthandweek_TODO = itemView.findViewById(R.id.monthandweek_TODO);
                content_time_TODO = itemView.findViewById(R.id.content_time_TODO);
                mooddescribe_TODO = itemView.findViewById(R.id.mooddescribe_TODO);
                task_repeat_img_TODO = itemView.findViewById(R.id.task_repeat_img_TODO);
                remind_time_TODO = itemView.findViewById(R.id.remind_time_TODO);
                content_TODO = (RelativeLayout) itemView.findViewById(R.id.content_TODO);
                sub_mar_TODO = itemView.findViewById(R.id.sub_mar_TODO);
                LP_FW_TODO = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                task_mood_title = itemView.findViewById(R.id.task_mood_title);
                task_todo_title = itemView.findViewById(R.id.task_todo_title);
                task_text_title = itemView.findViewById(R.id.task_text_title);
                task_sleep_title = itemView.findViewById(R.id.task_sleep_title);
                task_photo_title = itemView.findViewById(R.id.task_photo_title);

                task_mood_title_rl = itemView.findViewById(R.id.task_mood_title_rl);
                task_todo_title_rl = itemView.findViewById(R.id.task_todo_title_rl);
                task_text_title_rl = itemView.findViewById(R.id.task_text_title_rl);
                task_sleep_title_rl = itemView.findViewById(R.id.task_sleep_title_rl);
                task_photo_title_rl = itemView.findViewById(R.id.task_photo_title_rl);

            }
        }
    }

    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    public interface OnItemClickListenerCa {
        void onItemClick(View view, int years, int weeks);
    }

    /**
     * Row click callback. via is the outer list, viewC the tapped view, and position the row's
     * index in the shared row list when it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView via, View viewC, int position);
    }

}
