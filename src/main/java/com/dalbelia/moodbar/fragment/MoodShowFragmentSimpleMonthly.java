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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment instance covers exactly one date, dateIndex. State below is shared by the worker
 * thread that initData starts, the three main-thread handlers and both adapters; the worker
 * changes testclassListMonthly only inside a runnable it posts to the handler it was given, while
 * moodDataRecordALLLists is filled and read on the main thread by the adapters.
 */
public class MoodShowFragmentSimpleMonthly extends Fragment {
    /**
     * Bundle key for the date string: newInstance stores its argument here and onCreate copies it
     * into dateIndex, so the value must follow the yyyy-MM-dd pattern that initData and getNowTime
     * parse.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * dateNow is set in onCreate to today's date; dateIndex is the day this fragment shows, and it
     * is the key for every DAO query, for the repeat exclusion check and for the EventBus notice
     * names this fragment reacts to.
     */
    String dateNow;
    String dateIndex;

    /**
     * Inflated once in onCreateView and returned again on later calls, so handler and loadUI can
     * look views up in it after the first layout pass.
     */
    private View viewContent;

    /**
     * The outer list that hosts the single day card; loadUI gives it a layout manager that refuses
     * vertical scrolling, so the surrounding ReboundScrollView does the scrolling.
     */
    private RecyclerView rv_img_dlALL;

    protected SharedPreferencesUtil sp;
    /**
     * Set to true in onCreateView; the outer adapter then shows the save_pdf button and hides the
     * month_pdf_rl header and its date texts.
     */
    boolean print_pdf;
    MainActivity parentActivity;
    /**
     * imgAdapterDlALlMonthly_2 is made once in onCreate and stays attached to rv_img_dlALL;
     * adapterDl is replaced by a new inner adapter on every outer bind, so listeners set on it
     * have to be set again after each bind, which the outer onBindViewHolder does.
     */
    imgAdapterDlALlMonthly imgAdapterDlALlMonthly_2;
    imgAdapterDl adapterDl;
    String selectImg;
    ImageView img;
    /**
     * ps receives the outer adapter position on each inner tap and is saved with sp.setMoodImgId;
     * lastPosition is only tested for being non-negative before scrollToPosition reads the saved
     * position from sp.
     */
    int ps = 0;
    int lastPosition;
    MoodDao moodDao;
    /**
     * countT and startIndex are written by the long-press handler: countT from the counts of to-do
     * and title rows, startIndex from the dragged row's adapter position.
     */
    int countT = 0;
    int startIndex;
    /**
     * Every repeat rule read by initData's worker, whatever its date; the loop decides per rule
     * whether it produces a row for dateIndex.
     */
    List<RepeatDataRecord> repeatDataRecords;
    /**
     * The row last long-pressed, taken from moodDataRecordALLLists;
     * getTodoDataRecord(MoodDataRecordALL) copies most of its fields from here, so a long press
     * must have set it before that method runs.
     */
    MoodDataRecordALL treeItem;
    /**
     * Backing list of the outer adapter. initData's posted runnable clears it and adds one
     * TESTCLASS, so after a load it holds exactly one entry and the outer list shows one card.
     */
    List<TESTCLASS> testclassListMonthly = new ArrayList<>();
    /**
     * True from the start of a long press until ItemTouchHelper calls clearView; while it is true,
     * taps on inner rows are ignored, so a drag does not also open an editor.
     */
    private boolean isLongPressHandled = false;

    /**
     * Ids of the last MOOD, PHOTO, TEXT and SLEEP row, kept as strings by showImageItem; the inner
     * adapter compares String.valueOf(row id) with these to hide the split line under the final
     * row of each section.
     */
    String lastMOOD;
    String lastPHOTO;
    String lastTEXT;
    String lastSLEEP;

    /**
     * Found by loadUI; the long-press handler and onClose turn its scrolling off during a drag,
     * and the drag helper's clearView turns it back on.
     */
    ReboundScrollView reboundScrollView_pdf;

    /**
     * Receives the empty message that initData's worker sends after posting the day's data, so by
     * the time handleMessage runs the card list already holds the new TESTCLASS.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker can finish after the user has left the fragment; this check keeps
            // getActivity and viewContent lookups from running against a detached fragment.
            if (getActivity() == null || isDetached() || !isAdded()) {
                return;
            }
            // loadUI must run first: it assigns reboundScrollView_pdf, which the lines after it
            // dereference.
            loadUI();
            RelativeLayout cap_view_rl = viewContent.findViewById(R.id.cap_view_rl);
            // recordSize counts the rows found for the day; zero shows the cap_view_rl placeholder
            // and hides the scroll view, and any positive count does the reverse.
            cap_view_rl.setVisibility(recordSize > 0 ? View.GONE : View.VISIBLE);
            reboundScrollView_pdf.setVisibility(recordSize > 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Shows MainActivity's update prompt through showUpdate when a message arrives, but only while
     * the fragment is still attached to its activity.
     */
    public Handler handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (getActivity() == null || isDetached() || !isAdded()) {
                return;
            } else {
                parentActivity.showUpdate();
            }
        }
    };

    int recordSize = 0;

    /**
     * sdf parses and prints bare dates and dateSdf full timestamps; getUKHour picks between them
     * by input length, and the inner adapter uses dateSdf to turn stored millisecond strings into
     * text.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MoodShowFragmentSimpleMonthly() {
        // Required empty public constructor
    }

    /**
     * Puts param1 in the arguments bundle under ARG_PARAM1, where onCreate reads it back as
     * dateIndex; arguments are restored when the system re-creates the fragment through its empty
     * constructor, unlike constructor parameters.
     */
    public static MoodShowFragmentSimpleMonthly newInstance(String param1) {
        MoodShowFragmentSimpleMonthly fragment = new MoodShowFragmentSimpleMonthly();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        Log.i("MoodShowFragmentMonth22", String.valueOf(param1));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Background dim level shared by the ala thread, which lowers it, and the popup's dismiss
     * thread, which raises it back; each step is sent to mHandlerBG, which passes it to
     * MainActivity.backgroundAlpha.
     */
    float alpha = 1.0f;

    /**
     * One list per day of the current week, Monday first, filled by notifyWidget through initDataD
     * and saved as JSON strings through sp.
     */
    List<TodoDataRecord> mListLarge0 = new ArrayList<>();
    List<TodoDataRecord> mListLarge1 = new ArrayList<>();
    List<TodoDataRecord> mListLarge2 = new ArrayList<>();
    List<TodoDataRecord> mListLarge3 = new ArrayList<>();
    List<TodoDataRecord> mListLarge4 = new ArrayList<>();
    List<TodoDataRecord> mListLarge5 = new ArrayList<>();
    List<TodoDataRecord> mListLarge6 = new ArrayList<>();
    /**
     * The seven yyyy-MM-dd strings of the current week from Monday to Sunday, rebuilt by
     * initData's worker on API 26 and up; notifyWidget reads indexes 0 to 6, so it needs this list
     * filled first.
     */
    List<String> dateWeek = new ArrayList<>();
    /**
     * repeatDataRecordsLarge and mListLargeIn are the working lists of initDataD; mListLargeIn is
     * replaced by each call and returned to the caller.
     */
    List<RepeatDataRecord> repeatDataRecordsLarge;
    List<TodoDataRecord> mListLargeIn = new ArrayList<>();

    /**
     * The only message code mHandlerBG acts on; both fade threads send it with the current alpha
     * as a Float in msg.obj.
     */
    private static final int FADE_IN = 1;

    /**
     * Removes every StickerViewShow child from layout and drops it from mViewsMonthly, leaving
     * other children such as the text and image views in place. The inner adapter calls it before
     * adding stickers, since a recycled holder still carries the stickers of the row it showed
     * before.
     */
    private void removeStickerViews(RelativeLayout layout) {
        // Walking from the last index down keeps the indexes of children not yet visited valid
        // after removeViewAt shifts the later ones.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child instanceof StickerViewShow) {
                layout.removeViewAt(i);
                mViewsMonthly.remove(child);
            }
        }
    }

    /**
     * Builds a sticker from info and the drawable named imgId, adds it to newSingleRL and
     * registers it in mViewsMonthly. The sticker becomes mCurrentView but ends with edit mode off,
     * because setCurrentEdit turns edit mode on and the last line turns it off again.
     */
    private void addStickerView(float[] info, RelativeLayout newSingleRL, String imgId) {
        StickerViewShow stickerView = new StickerViewShow(getContext(), img, info);
        // getIdentifier looks the drawable up by name at run time and returns 0 when no drawable
        // has that name.
        int drawableId = getResources().getIdentifier(imgId, "drawable", "com.dalbelia.moodbar");
        stickerView.setImageResource(drawableId);
        // Callbacks from the sticker itself: delete removes it from both the list and the layout,
        // edit moves edit mode to the touched sticker, and top moves it to the end of
        // mViewsMonthly.
        stickerView.setOperationListener(new StickerViewShow.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViewsMonthly.remove(stickerView);
                newSingleRL.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerViewShow stickerView) {
                // mCurrentView is not null here, since addStickerView sets it through
                // setCurrentEdit before any sticker can send onEdit.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewShow stickerView) {
                // A sticker already last in mViewsMonthly stays put; any other is removed from its
                // index and appended, e.g. index 1 in a list of four ends at index 3.
                int position = mViewsMonthly.indexOf(stickerView);
                if (position == mViewsMonthly.size() - 1) {
                    return;
                }
                StickerViewShow stickerTmp = (StickerViewShow) mViewsMonthly.remove(position);
                mViewsMonthly.add(mViewsMonthly.size(), stickerTmp);
            }
        });

        // The sticker view is sized to fill its container on both axes.
        newSingleRL.addView(stickerView, new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewsMonthly.add(stickerView);
        setCurrentEdit(stickerView);
        stickerView.setInEdit(false);
    }

    /**
     * Sends the same update action three times, each intent naming one receiver class in this
     * app's package, so each of the three receivers gets its own explicit broadcast.
     */
    private void extracted() {
        Intent intentSmall = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
        intentSmall.setComponent(new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
        parentActivity.sendBroadcast(intentSmall);
        Intent intentMedium = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
        intentMedium.setComponent(new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
        parentActivity.sendBroadcast(intentMedium);
        Intent intentLarge = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
        intentLarge.setComponent(new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
        parentActivity.sendBroadcast(intentLarge);
    }

    /**
     * For each of the seven dates in dateWeek, runs initDataD, which blocks until its worker
     * finishes, and stores the JSON form of the result through sp. dateWeek must already hold
     * seven entries, which only initData's worker provides; with an empty list the first get(0)
     * throws IndexOutOfBoundsException.
     */
    private void notifyWidget() {
        mListLarge0 = initDataD(dateWeek.get(0));
        // Each list is stored right after it is computed, and dateWeek runs Monday first, so
        // setMListLarge0 receives Monday's rows and setMListLarge6 Sunday's.
        sp.setMListLarge0(JSON.toJSONString(mListLarge0));
        mListLarge1 = initDataD(dateWeek.get(1));
        sp.setMListLarge1(JSON.toJSONString(mListLarge1));
        mListLarge2 = initDataD(dateWeek.get(2));
        sp.setMListLarge2(JSON.toJSONString(mListLarge2));
        mListLarge3 = initDataD(dateWeek.get(3));
        sp.setMListLarge3(JSON.toJSONString(mListLarge3));
        mListLarge4 = initDataD(dateWeek.get(4));
        sp.setMListLarge4(JSON.toJSONString(mListLarge4));
        mListLarge5 = initDataD(dateWeek.get(5));
        sp.setMListLarge5(JSON.toJSONString(mListLarge5));
        mListLarge6 = initDataD(dateWeek.get(6));
        sp.setMListLarge6(JSON.toJSONString(mListLarge6));
    }

    /**
     * Sticky main-thread subscriber, so EventBus also hands it the last MoodNoticeEvent posted
     * before registration. It reloads the day for the notices "updateQT" and "background" and for
     * "update" or "addnew" followed by this fragment's dateIndex, so a notice for another date
     * leaves this page alone; any other notice only updates selectImg.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(MoodNoticeEvent eventMsg) {
        selectImg = eventMsg.getExchangeEventMsg();
        Log.i("rv_img_dlALLrv_im", selectImg);
        // "updateQT" is also the notice that the drag helper's onSwiped posts.
        if (selectImg.equals("updateQT")) {
            initData(handler);
        }
        // The single | evaluates both equals calls; the outcome is the same as with || because
        // neither call has side effects.
        if (selectImg.equals("update" + dateIndex) | selectImg.equals("addnew" + dateIndex)) {
            initData(handler);
        }

        if (selectImg.equals("background")) {
            initData(handler);
            Log.i("MoodNoticeEven3333333", "  " + sp.getAddTaskMode());
        }
    }

    /**
     * Applies each FADE_IN step from the fade threads to MainActivity on the main thread, since
     * those threads post values instead of touching views themselves.
     */
    Handler mHandlerBG = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null || isDetached() || !isAdded()) {
                return;
            }
            if (msg.what == FADE_IN) {
                // new BigDecimal(float) holds the float's exact binary value; setScale(2,
                // ROUND_HALF_DOWN) trims the drift left by repeated 0.1 and 0.01 steps, e.g.
                // 0.849999 becomes 0.85.
                BigDecimal bigDecimal = new BigDecimal((Float) msg.obj);
                float f1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
                parentActivity.backgroundAlpha(f1);
            }
        }
    };

    /**
     * moodDataRecordALLLists is the flat row list the inner adapter draws and the drag code
     * indexes, refilled by showImageItem on each outer bind; moodDataRecordALLListsT is scanned by
     * the outer bind for title positions.
     */
    private List<MoodDataRecordALL> moodDataRecordALLLists = new ArrayList<>();
    private List<MoodDataRecordALL> moodDataRecordALLListsT = new ArrayList<>();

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

    /**
     * Field-for-field copy in the other direction; a record taken through MtoT and back keeps
     * every field listed in both methods.
     */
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
     * modifytime comes from the argument, while all other copied fields come from the treeItem
     * field, so a long press must have set treeItem before this runs.
     */
    @NonNull
    private TodoDataRecord getTodoDataRecord(MoodDataRecordALL treeItemRemote) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setAddnewtime(treeItem.getAddnewtime());
        todoDataRecord.setImgInfoModels(treeItem.getImgInfoModels());
        todoDataRecord.setModifytime(treeItemRemote.getModifytime());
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
     * Takes the id from treeItemRemote, moodreserve4 from the string argument and the remaining
     * fields from treeItem, yielding a record that carries treeItemRemote's id with treeItem's
     * content and the given moodreserve4.
     */
    @NonNull
    private static TodoDataRecord getTodoDataRecord(MoodDataRecordALL treeItemRemote, MoodDataRecordALL treeItem, String moodreserve4) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(treeItemRemote.getId());
        todoDataRecord.setAddnewtime(treeItem.getAddnewtime());
        todoDataRecord.setImgInfoModels(treeItem.getImgInfoModels());
        todoDataRecord.setModifytime(treeItem.getModifytime());
        todoDataRecord.setMonthandweek(treeItem.getMonthandweek());
        todoDataRecord.setMonthandyear(treeItem.getMonthandweek());
        todoDataRecord.setMooddescribe(treeItem.getMooddescribe());
        todoDataRecord.setMoodffheight(treeItem.getMoodffheight());
        todoDataRecord.setMoodid(treeItem.getMoodid());
        todoDataRecord.setMoodimg(treeItem.getMoodimg());
        todoDataRecord.setMoodnowtime(treeItem.getMoodnowtime());
        todoDataRecord.setMoodreserve1(treeItem.getMoodreserve1());
        todoDataRecord.setMoodreserve2(treeItem.getMoodreserve2());
        todoDataRecord.setMoodreserve3(treeItem.getMoodreserve3());
        todoDataRecord.setMoodreserve4(moodreserve4);
        todoDataRecord.setMoodreserve5(treeItem.getMoodreserve5());
        todoDataRecord.setDate(treeItem.getDate());
        todoDataRecord.setRepeatContent(treeItem.getRepeatContent());
        todoDataRecord.setTaskStatus(treeItem.getTaskStatus());
        todoDataRecord.setTaskMode(treeItem.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(treeItem.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(treeItem.getAddTaskTime());
        todoDataRecord.setRepeatDate(treeItem.getRepeatDate());
        todoDataRecord.setRe1(treeItem.getRe1());
        todoDataRecord.setRe2(treeItem.getRe2());
        todoDataRecord.setRe3(treeItem.getRe3());
        todoDataRecord.setRe4(treeItem.getRe4());
        todoDataRecord.setRe5(treeItem.getRe5());
        todoDataRecord.setSubTag(treeItem.getSubTag());
        return todoDataRecord;
    }

    /**
     * Copies the row at index i of moodDataRecordALLLists; i must be valid in that list as it
     * stands now, and the list changes whenever showImageItem or onClose runs.
     */
    @NonNull
    private TodoDataRecord getTodoDataRecord(int i) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(moodDataRecordALLLists.get(i).getId());
        todoDataRecord.setAddnewtime(moodDataRecordALLLists.get(i).getAddnewtime());
        todoDataRecord.setImgInfoModels(moodDataRecordALLLists.get(i).getImgInfoModels());
        todoDataRecord.setModifytime(moodDataRecordALLLists.get(i).getModifytime());
        todoDataRecord.setMonthandweek(moodDataRecordALLLists.get(i).getMonthandweek());
        todoDataRecord.setMonthandyear(moodDataRecordALLLists.get(i).getMonthandyear());
        todoDataRecord.setMooddescribe(moodDataRecordALLLists.get(i).getMooddescribe());
        todoDataRecord.setMoodffheight(moodDataRecordALLLists.get(i).getMoodffheight());
        todoDataRecord.setMoodid(moodDataRecordALLLists.get(i).getMoodid());
        todoDataRecord.setMoodimg(moodDataRecordALLLists.get(i).getMoodimg());
        todoDataRecord.setMoodnowtime(moodDataRecordALLLists.get(i).getMoodnowtime());
        todoDataRecord.setMoodreserve1(moodDataRecordALLLists.get(i).getMoodreserve1());
        todoDataRecord.setMoodreserve2(moodDataRecordALLLists.get(i).getMoodreserve2());
        todoDataRecord.setMoodreserve3(moodDataRecordALLLists.get(i).getMoodreserve3());
        todoDataRecord.setMoodreserve4(moodDataRecordALLLists.get(i).getMoodreserve4());
        todoDataRecord.setMoodreserve5(moodDataRecordALLLists.get(i).getMoodreserve5());
        todoDataRecord.setDate(moodDataRecordALLLists.get(i).getDate());
        todoDataRecord.setRepeatContent(moodDataRecordALLLists.get(i).getRepeatContent());
        todoDataRecord.setTaskStatus(moodDataRecordALLLists.get(i).getTaskStatus());
        todoDataRecord.setTaskMode(moodDataRecordALLLists.get(i).getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(moodDataRecordALLLists.get(i).getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(moodDataRecordALLLists.get(i).getAddTaskTime());
        todoDataRecord.setRepeatDate(moodDataRecordALLLists.get(i).getRepeatDate());
        todoDataRecord.setRe1(moodDataRecordALLLists.get(i).getRe1());
        todoDataRecord.setRe2(moodDataRecordALLLists.get(i).getRe2());
        todoDataRecord.setRe3(moodDataRecordALLLists.get(i).getRe3());
        todoDataRecord.setRe4(moodDataRecordALLLists.get(i).getRe4());
        todoDataRecord.setRe5(moodDataRecordALLLists.get(i).getRe5());
        todoDataRecord.setSubTag(moodDataRecordALLLists.get(i).getSubTag());
        return todoDataRecord;
    }

    /**
     * Wraps a mood record in the common row type and tags it by setting modifytime to "MOOD";
     * showImageItem, the inner adapter and the tap handler all branch on that tag. Task fields
     * such as taskMode and the repeat data are not copied.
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
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecordALL treeItemCurrent, TodoDataRecord todoDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(todoDataRecord.getId());
        moodDataRecordALL.setAddnewtime(todoDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(todoDataRecord.getImgInfoModels());
        moodDataRecordALL.setModifytime(treeItemCurrent.getModifytime());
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

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecordALL treeItemCurrent) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(treeItemCurrent.getId());
        moodDataRecordALL.setAddnewtime(treeItemCurrent.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(treeItemCurrent.getImgInfoModels());
        moodDataRecordALL.setModifytime(treeItemCurrent.getModifytime());
        moodDataRecordALL.setMonthandweek(treeItemCurrent.getMonthandweek());
        moodDataRecordALL.setMonthandyear(treeItemCurrent.getMonthandyear());
        moodDataRecordALL.setMooddescribe(treeItemCurrent.getMooddescribe());
        moodDataRecordALL.setMoodffheight(treeItemCurrent.getMoodffheight());
        moodDataRecordALL.setMoodid(treeItemCurrent.getMoodid());
        moodDataRecordALL.setMoodimg("TODOCONTENT");
        moodDataRecordALL.setMoodnowtime(treeItemCurrent.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(treeItemCurrent.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(treeItemCurrent.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(treeItemCurrent.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(treeItemCurrent.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(treeItemCurrent.getMoodreserve5());
        moodDataRecordALL.setDate(treeItemCurrent.getDate());
        moodDataRecordALL.setRepeatContent(treeItemCurrent.getRepeatContent());
        moodDataRecordALL.setTaskStatus(treeItemCurrent.getTaskStatus());
        moodDataRecordALL.setTaskMode(treeItemCurrent.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(treeItemCurrent.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(treeItemCurrent.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(treeItemCurrent.getRepeatDate());
        moodDataRecordALL.setRe1(treeItemCurrent.getRe1());
        moodDataRecordALL.setRe2(treeItemCurrent.getRe2());
        moodDataRecordALL.setRe3(treeItemCurrent.getRe3());
        moodDataRecordALL.setRe4(treeItemCurrent.getRe4());
        moodDataRecordALL.setRe5(treeItemCurrent.getRe5());
        moodDataRecordALL.setSubTag(treeItemCurrent.getSubTag());
        return moodDataRecordALL;
    }

    /**
     * Photo, sleep and text records are wrapped the same way as moods, differing only in the tag
     * put into modifytime ("PHOTO", "SLEEP" or "TEXT"), which selects their section, their row
     * branch and their editor.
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

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(TodoDataRecord todoDataRecord) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(todoDataRecord.getId());
        moodDataRecordALL.setAddnewtime(todoDataRecord.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(todoDataRecord.getImgInfoModels());
        if (todoDataRecord.getModifytime() == null) {
            moodDataRecordALL.setModifytime("TO DO");
        } else {
            if (todoDataRecord.getModifytime().equals("TODO")) {
                moodDataRecordALL.setModifytime("TO DO");
            } else {
                moodDataRecordALL.setModifytime(todoDataRecord.getModifytime());
            }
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

    @NonNull
    private static TodoDataRecord getTodoDataRecord(List<MoodDataRecordALL> todoDataRecordsIn, int i, List<String> todoDataRecords) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(todoDataRecordsIn.get(i).getId());
        todoDataRecord.setAddnewtime(todoDataRecords.get(i));
        todoDataRecord.setImgInfoModels(todoDataRecordsIn.get(i).getImgInfoModels());
        todoDataRecord.setModifytime(todoDataRecordsIn.get(i).getModifytime());
        todoDataRecord.setMonthandweek(todoDataRecordsIn.get(i).getMonthandweek());
        todoDataRecord.setMonthandyear(todoDataRecordsIn.get(i).getMonthandyear());
        todoDataRecord.setMooddescribe(todoDataRecordsIn.get(i).getMooddescribe());
        todoDataRecord.setMoodffheight(todoDataRecordsIn.get(i).getMoodffheight());
        todoDataRecord.setMoodid(todoDataRecordsIn.get(i).getMoodid());
        todoDataRecord.setMoodimg(todoDataRecordsIn.get(i).getMoodimg());
        todoDataRecord.setMoodnowtime(todoDataRecordsIn.get(i).getMoodnowtime());
        todoDataRecord.setMoodreserve1(todoDataRecordsIn.get(i).getMoodreserve1());
        todoDataRecord.setMoodreserve2(todoDataRecordsIn.get(i).getMoodreserve2());
        todoDataRecord.setMoodreserve3(todoDataRecordsIn.get(i).getMoodreserve3());
        todoDataRecord.setDate(todoDataRecordsIn.get(i).getDate());
        todoDataRecord.setRepeatContent(todoDataRecordsIn.get(i).getRepeatContent());
        todoDataRecord.setTaskStatus(todoDataRecordsIn.get(i).getTaskStatus());
        todoDataRecord.setTaskMode(todoDataRecordsIn.get(i).getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(todoDataRecordsIn.get(i).getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(todoDataRecordsIn.get(i).getAddTaskTime());
        todoDataRecord.setRepeatDate(todoDataRecordsIn.get(i).getRepeatDate());
        todoDataRecord.setRepeatContent(todoDataRecordsIn.get(i).getRepeatContent());
        todoDataRecord.setTaskStatus(todoDataRecordsIn.get(i).getTaskStatus());
        todoDataRecord.setTaskMode(todoDataRecordsIn.get(i).getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(todoDataRecordsIn.get(i).getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(todoDataRecordsIn.get(i).getAddTaskTime());
        todoDataRecord.setRepeatDate(todoDataRecordsIn.get(i).getRepeatDate());
        todoDataRecord.setRe1(todoDataRecordsIn.get(i).getRe1());
        todoDataRecord.setRe2(todoDataRecordsIn.get(i).getRe2());
        todoDataRecord.setRe3(todoDataRecordsIn.get(i).getRe3());
        todoDataRecord.setRe4(todoDataRecordsIn.get(i).getRe4());
        todoDataRecord.setRe5(todoDataRecordsIn.get(i).getRe5());
        todoDataRecord.setSubTag(todoDataRecordsIn.get(i).getSubTag());
        todoDataRecord.setMoodreserve4(todoDataRecordsIn.get(i).getMoodreserve4());
        todoDataRecord.setMoodreserve5(todoDataRecordsIn.get(i).getMoodreserve5());
        return todoDataRecord;
    }

    /**
     * getDataRecord and the static getTodoDataRecord(RepeatDataRecord) copy the same fields from a
     * repeat rule, and moodimg is not among them; initDataD uses this one and initData the static
     * one.
     */
    @NonNull
    private TodoDataRecord getDataRecord(RepeatDataRecord todoDataRecordsIn) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(todoDataRecordsIn.getId());
        todoDataRecord.setModifytime(todoDataRecordsIn.getModifytime());
        todoDataRecord.setAddnewtime(todoDataRecordsIn.getAddnewtime());
        todoDataRecord.setImgInfoModels(todoDataRecordsIn.getImgInfoModels());
        todoDataRecord.setMonthandweek(todoDataRecordsIn.getMonthandweek());
        todoDataRecord.setMonthandyear(todoDataRecordsIn.getMonthandweek());
        todoDataRecord.setMooddescribe(todoDataRecordsIn.getMooddescribe());
        todoDataRecord.setMoodffheight(todoDataRecordsIn.getMoodffheight());
        todoDataRecord.setMoodid(todoDataRecordsIn.getMoodid());
        todoDataRecord.setMoodnowtime(todoDataRecordsIn.getMoodnowtime());
        todoDataRecord.setMoodreserve1(todoDataRecordsIn.getMoodreserve1());
        todoDataRecord.setMoodreserve2(todoDataRecordsIn.getMoodreserve2());
        todoDataRecord.setMoodreserve3(todoDataRecordsIn.getMoodreserve3());
        todoDataRecord.setMoodreserve4(todoDataRecordsIn.getMoodreserve4());
        todoDataRecord.setMoodreserve5(todoDataRecordsIn.getMoodreserve5());
        todoDataRecord.setDate(todoDataRecordsIn.getDate());
        todoDataRecord.setRepeatContent(todoDataRecordsIn.getRepeatContent());
        todoDataRecord.setTaskStatus(todoDataRecordsIn.getTaskStatus());
        todoDataRecord.setTaskMode(todoDataRecordsIn.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(todoDataRecordsIn.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(todoDataRecordsIn.getAddTaskTime());
        todoDataRecord.setRepeatDate(todoDataRecordsIn.getRepeatDate());
        todoDataRecord.setRe1(todoDataRecordsIn.getRe1());
        todoDataRecord.setRe2(todoDataRecordsIn.getRe2());
        todoDataRecord.setRe3(todoDataRecordsIn.getRe3());
        todoDataRecord.setRe4(todoDataRecordsIn.getRe4());
        todoDataRecord.setRe5(todoDataRecordsIn.getRe5());
        todoDataRecord.setSubTag(todoDataRecordsIn.getSubTag());
        return todoDataRecord;
    }

    /**
     * Static twin of getDataRecord, used by initData and buildTodoFromRepeat to turn a matching
     * repeat rule into a to-do row for the shown day.
     */
    @NonNull
    private static TodoDataRecord getTodoDataRecord(RepeatDataRecord todoDataRecordsIn) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(todoDataRecordsIn.getId());
        todoDataRecord.setModifytime(todoDataRecordsIn.getModifytime());
        todoDataRecord.setAddnewtime(todoDataRecordsIn.getAddnewtime());
        todoDataRecord.setImgInfoModels(todoDataRecordsIn.getImgInfoModels());
        todoDataRecord.setMonthandweek(todoDataRecordsIn.getMonthandweek());
        todoDataRecord.setMonthandyear(todoDataRecordsIn.getMonthandweek());
        todoDataRecord.setMooddescribe(todoDataRecordsIn.getMooddescribe());
        todoDataRecord.setMoodffheight(todoDataRecordsIn.getMoodffheight());
        todoDataRecord.setMoodid(todoDataRecordsIn.getMoodid());
        todoDataRecord.setMoodnowtime(todoDataRecordsIn.getMoodnowtime());
        todoDataRecord.setMoodreserve1(todoDataRecordsIn.getMoodreserve1());
        todoDataRecord.setMoodreserve2(todoDataRecordsIn.getMoodreserve2());
        todoDataRecord.setMoodreserve3(todoDataRecordsIn.getMoodreserve3());
        todoDataRecord.setMoodreserve4(todoDataRecordsIn.getMoodreserve4());
        todoDataRecord.setMoodreserve5(todoDataRecordsIn.getMoodreserve5());
        todoDataRecord.setDate(todoDataRecordsIn.getDate());
        todoDataRecord.setRepeatContent(todoDataRecordsIn.getRepeatContent());
        todoDataRecord.setTaskStatus(todoDataRecordsIn.getTaskStatus());
        todoDataRecord.setTaskMode(todoDataRecordsIn.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(todoDataRecordsIn.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(todoDataRecordsIn.getAddTaskTime());
        todoDataRecord.setRepeatDate(todoDataRecordsIn.getRepeatDate());
        todoDataRecord.setRe1(todoDataRecordsIn.getRe1());
        todoDataRecord.setRe2(todoDataRecordsIn.getRe2());
        todoDataRecord.setRe3(todoDataRecordsIn.getRe3());
        todoDataRecord.setRe4(todoDataRecordsIn.getRe4());
        todoDataRecord.setRe5(todoDataRecordsIn.getRe5());
        todoDataRecord.setSubTag(todoDataRecordsIn.getSubTag());
        return todoDataRecord;
    }

    /**
     * Loads everything for dateIndex off the main thread and hands it to handlerIn. Order matters:
     * the posted runnable swaps in the new TESTCLASS and notifies the outer adapter, and the
     * message sent after it makes handleMessage run loadUI and the empty-state switch; both go
     * through the same queue in that order, so the list is updated first.
     */
    private void initData(Handler handlerIn) {
        Log.i("zeroTime18888", String.valueOf(dateIndex));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // java.time needs API 26; below that dateWeek keeps its last value, which is an
                // empty list unless an earlier run filled it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 获取当前日期-dateWeek
                    LocalDate today = LocalDate.now();
                    // 获取当前周的星期一
                    DayOfWeek dayOfWeek = today.getDayOfWeek();
                    // DayOfWeek values run from 1 for Monday to 7 for Sunday, so diff is the
                    // number of days back to Monday: Wednesday gives 2, Sunday 6. The week is
                    // built from the device's current date, not from dateIndex.
                    int diff = dayOfWeek.getValue() - DayOfWeek.MONDAY.getValue();
                    LocalDate monday = today.minusDays(diff);
                    DateTimeFormatter dayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                    // 获取一周的日期
                    List<String> week = new ArrayList<>();
                    // plusDays(0) through plusDays(6) give Monday to Sunday of the same week as
                    // yyyy-MM-dd strings.
                    for (int i = 0; i < 7; i++) {
                        LocalDate day = monday.plusDays(i);
                        String dayString = day.format(dayFormatter);
                        week.add(dayString);
                    }
                    // dateWeek is replaced by a new list rather than changed in place, so a caller
                    // holding the previous list still sees seven complete entries.
                    dateWeek = week;
                }
                List<MoodDataRecord> moodDataRecords = moodDao.findAllMoodRecordByDATE(dateIndex);
                List<TextDataRecord> textDataRecords = moodDao.findAllTextDataRecordByDATE(dateIndex);
                List<PhotoDataRecord> photoDataRecords = moodDao.findAllPhotoDataRecordByDATE(dateIndex);
                List<SleepDataRecord> sleepDataRecords = moodDao.findAllSleepDataRecordByDATE(dateIndex);
                List<TodoDataRecord> todoDataRecords = moodDao.findAllTodoDataRecordByDATE(dateIndex);
                // 重复添加
                repeatDataRecords = moodDao.findAllRepeatRecord();
                Calendar calendar = Calendar.getInstance();
                Date now = null;
                try {
                    // The parse fills missing time fields with zero, so calendar ends up at
                    // midnight of dateIndex; startOfDay and the weekday and month-day values below
                    // are all taken from it.
                    now = new SimpleDateFormat("yyyy-MM-dd").parse(dateIndex);
                    //设置当前时间
                    calendar.setTime(now);
                } catch (ParseException e) {
                    // An unparseable dateIndex throws out of the worker, so nothing is posted to
                    // handlerIn for this load.
                    throw new RuntimeException(e);
                }
                // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, and isWeekB
                // converts stored weekday entries to this scheme; daysInMonth is the real length
                // of the shown month, e.g. 29 for February in a leap year.
                int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                long startOfDay = calendar.getTimeInMillis();
                int repeatNum = 0;
                // Each rule must pass three tests before its kind is checked: it has a repeat
                // kind, the shown day is not past its limit in moodreserve1, and the day is not in
                // its exclusion list re1.
                for (int i = 0; i < repeatDataRecords.size(); i++) {
                    // A rule without a repeat kind produces no row and is not counted.
                    if (repeatDataRecords.get(i).getCurrentRepeatPosition() == null) {
                        continue;
                    }
                    // 截止时间之后不再重复
                    boolean createDate = true;
                    // moodreserve1, when set, is a millisecond limit compared with midnight of the
                    // shown day, so the day that contains the limit still passes and every later
                    // day fails; a non-numeric value throws NumberFormatException.
                    if (repeatDataRecords.get(i).getMoodreserve1() != null) {
                        createDate = now.getTime() <= Long.parseLong(repeatDataRecords.get(i).getMoodreserve1());
                    }
                    // 除期
                    boolean jumpDateList = true;
                    // re1 is a JSON array of date strings compared with dateIndex;
                    // updateRepeatRecord appends to it, and a single exact match drops the rule
                    // for this day only.
                    List<String> re1 = new ArrayList<>();
                    if (repeatDataRecords.get(i).getRe1() != null) {
                        re1 = JSON.parseArray(repeatDataRecords.get(i).getRe1()).toJavaList(String.class);
                    }
                    for (String jumpDate : re1) {
                        if (jumpDate.equals(dateIndex)) {
                            jumpDateList = false;
                        }
                    }

                    // The single & evaluates both flags and the switch runs only when both are
                    // true; the kinds are "0" daily, "1" weekly, "2" monthly and "3" interval, as
                    // the branch comments mark.
                    if (createDate & jumpDateList) {
                        // 每天
                        switch (repeatDataRecords.get(i).getCurrentRepeatPosition()) {
                            case "0":
                                // monthandweek holds the rule's start in milliseconds. Subtracting
                                // one day (86400000 ms) lets a start anywhere inside the shown day
                                // pass against that day's midnight: a start at 15:00 minus one day
                                // lies before that midnight, while the day before still fails.
                                // Every later day passes as well.
                                if (Long.parseLong(repeatDataRecords.get(i).getMonthandweek()) - 86400000 <= now.getTime()) {
                                    // repeatNum counts each repeat row added, whatever its kind.
                                    repeatNum++;
                                    TodoDataRecord todoDataRecord = getTodoDataRecord(repeatDataRecords.get(i));
                                    Log.i("todoDataRecord3333333", todoDataRecord.getAddnewtime());
                                    todoDataRecords.add(todoDataRecord);
                                }
                                break;
                            // 每周
                            case "1":
                                if (Long.parseLong(repeatDataRecords.get(i).getMonthandweek()) - 86400000 <= now.getTime()) {
                                    List<Integer> dayEventRepeatList2 = new ArrayList<>();
                                    // For a weekly rule repeatContent is a JSON array of weekday
                                    // numbers 0 to 6; a null or empty string leaves the list
                                    // empty, and an empty list never matches.
                                    if (repeatDataRecords.get(i).getRepeatContent() != null && !repeatDataRecords.get(i).getRepeatContent().isEmpty()) {
                                        dayEventRepeatList2 = JSON.parseArray(repeatDataRecords.get(i).getRepeatContent()).toJavaList(Integer.class);
                                    }
                                    // isWeekB maps the stored weekday numbers onto weekOfDay's
                                    // Calendar numbering.
                                    if (isWeekB(dayEventRepeatList2, weekOfDay)) {
                                        repeatNum++;
                                        todoDataRecords.add(getTodoDataRecord(repeatDataRecords.get(i)));
                                    }
                                }
                                break;

                            // 每月
                            case "2":
                                if (Long.parseLong(repeatDataRecords.get(i).getMonthandweek()) - 86400000 <= now.getTime()) {
                                    // For a monthly rule repeatContent is a JSON array of
                                    // month-day strings in which "lastday" stands for the month's
                                    // real last day. With ["15", "lastday"] in a 30-day month the
                                    // rule matches days 15 and 30, "31" never matches in that
                                    // month, and an entry that is not a number throws
                                    // NumberFormatException.
                                    List<String> dayEventRepeatList3 = new ArrayList<>();
                                    if (repeatDataRecords.get(i).getRepeatContent() != null && !repeatDataRecords.get(i).getRepeatContent().isEmpty()) {
                                        dayEventRepeatList3 = JSON.parseArray(repeatDataRecords.get(i).getRepeatContent()).toJavaList(String.class);
                                    }
                                    boolean isMonthByDay = false;
                                    for (String dayStr : dayEventRepeatList3) {
                                        int dayOfMonthI = 0;
                                        if (dayStr.equals("lastday")) {
                                            dayOfMonthI = daysInMonth;
                                        } else {
                                            dayOfMonthI = Integer.parseInt(dayStr);
                                        }
                                        if (dayOfMonthI == dayOfMonth) {
                                            isMonthByDay = true;
                                        }
                                    }

                                    if (isMonthByDay) {
                                        repeatNum++;
                                        todoDataRecords.add(getTodoDataRecord(repeatDataRecords.get(i)));
                                    }
                                }
                                break;

                            // 间隔重复：当天及第1、3、6、14天，之后每14天
                            case "3":
                                if (Long.parseLong(repeatDataRecords.get(i).getMonthandweek()) - 86400000 <= now.getTime()) {
                                    // The start time is cut down to midnight so it can be counted
                                    // in days from startOfDay.
                                    Calendar calendar2 = Calendar.getInstance();
                                    calendar2.setTime(new Date(Long.parseLong(repeatDataRecords.get(i).getMonthandweek())));
                                    calendar2.set(Calendar.SECOND, 0);
                                    calendar2.set(Calendar.MINUTE, 0);
                                    calendar2.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar2.set(Calendar.MILLISECOND, 0);
                                    // The interval schedule is the start day and the days 1, 3, 6
                                    // and 14 after it, then every 14 days. Example: a start of Jan
                                    // 1 shows on Jan 1, 2, 4, 7 and 15, then Jan 29, Feb 12 and so
                                    // on. daysApart counts whole calendar days since the start,
                                    // rounded so a daylight-saving hour does not shift it.
                                    long daysApart = Math.round((startOfDay - calendar2.getTimeInMillis()) / (1000 * 60 * 60 * 24.0));
                                    boolean createDatePer = daysApart == 0 | daysApart == 1 | daysApart == 3 | daysApart == 6 | daysApart == 14;
                                    // biweek2 requires more than 14 days, so day 14 itself comes
                                    // only from createDatePer.
                                    boolean biweek = daysApart % 14 == 0;
                                    boolean biweek2 = daysApart > 14;
                                    // & binds tighter than |, so the test reads (biweek & biweek2)
                                    // | createDatePer: day 28 passes through the first part (28 %
                                    // 14 == 0 and 28 > 14), day 21 fails both parts, and day 14
                                    // passes through createDatePer.
                                    if (biweek & biweek2 | createDatePer) {
                                        repeatNum++;
                                        todoDataRecords.add(getTodoDataRecord(repeatDataRecords.get(i)));
                                    }
                                }
                                break;
                        }
                    }

                }
                recordSize = moodDataRecords.size() + textDataRecords.size() + photoDataRecords.size() + sleepDataRecords.size() + todoDataRecords.size() + repeatNum;
                TESTCLASS testclass = new TESTCLASS();
                // Orders to-dos by addnewtime read as a long, with equal times ordered by id, so
                // the order does not depend on which query or rule added a row; addnewtime must be
                // a numeric string on every row, repeat rows included.
                Collections.sort(todoDataRecords, new Comparator<TodoDataRecord>() {
                    // 2.重写compare(T o1, T o2)方法
                    @Override
                    public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                        // 3.(升序排序)当o1对象大于o2对象，返回正整数
                        int result = Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
                        if (result == 0) {
                            // 如果ADDNEWTIME相等，则比较ID
                            result = Integer.compare(o1.getId(), o2.getId());
                        }
                        return result;
                    }

                });

                // The bundle carries each type's list plus the date; the outer adapter builds the
                // whole flat row list from it.
                testclass.setMoodDataRecords(moodDataRecords);
                testclass.setTextDataRecords(textDataRecords);
                testclass.setPhotoDataRecords(photoDataRecords);
                testclass.setSleepDataRecords(sleepDataRecords);
                testclass.setTodoDataRecords(todoDataRecords);
                testclass.setDate(dateIndex);
                // Runs on handlerIn's thread, so the outer list is only changed there, right next
                // to the notifyDataSetChanged that tells the adapter about it.
                handlerIn.post(() -> {
                    testclassListMonthly.clear();
                    testclassListMonthly.add(testclass);
                    imgAdapterDlALlMonthly_2.notifyDataSetChanged();
                });
                // The message carries an empty bundle; handleMessage does not read it, only reacts
                // to its arrival.
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                //把值放到bundle中
                msg.setData(bundle);
                //在启动新线程中调用handler的sendMessage()方法发送消息
                handlerIn.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Computes the to-do rows for one date, the day's stored to-dos plus matching repeat rules
     * with the same kinds and tests as initData, and returns them sorted by addnewtime. The work
     * runs on a new thread that is joined at once, so the caller waits until the queries finish.
     */
    public List<TodoDataRecord> initDataD(String today) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Both results go into fields rather than locals so the worker can hand them back;
                // mListLargeIn is the list returned at the end.
                repeatDataRecordsLarge = moodDao.findAllRepeatRecord();
                mListLargeIn = moodDao.findAllTodoDataRecordByDATE(today);
                try {
                    Calendar calendar = Calendar.getInstance();
                    Date now = new SimpleDateFormat("yyyy-MM-dd").parse(today);
                    calendar.setTime(now);
                    int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    long startOfDay = calendar.getTimeInMillis();
                    // Same loop as initData, but matches are converted with getDataRecord and
                    // added to mListLargeIn, and no count is kept.
                    for (RepeatDataRecord repeatRecord : repeatDataRecordsLarge) {
                        if (repeatRecord.getCurrentRepeatPosition() == null) {
                            continue;
                        }
                        // 截止时间之后不再重复
                        boolean createDate = true;
                        if (repeatRecord.getMoodreserve1() != null) {
                            createDate = now.getTime() <= Long.parseLong(repeatRecord.getMoodreserve1());
                        }
                        // 除期
                        boolean jumpDateList = true;
                        List<String> re1 = new ArrayList<>();
                        if (repeatRecord.getRe1() != null) {
                            re1 = JSON.parseArray(repeatRecord.getRe1()).toJavaList(String.class);
                        }
                        for (String jumpDate : re1) {
                            if (jumpDate.equals(today)) {
                                jumpDateList = false;
                            }
                        }

                        if (createDate & jumpDateList) {
                            switch (repeatRecord.getCurrentRepeatPosition()) {
                                // 每天
                                case "0":
                                    if (Long.parseLong(repeatRecord.getMonthandweek()) - 86400000 <= now.getTime()) {
                                        mListLargeIn.add(getDataRecord(repeatRecord));
                                    }
                                    break;
                                // 每周
                                case "1":
                                    if (Long.parseLong(repeatRecord.getMonthandweek()) - 86400000 <= now.getTime()) {
                                        List<Integer> dayEventRepeatList2 = new ArrayList<>();
                                        if (repeatRecord.getRepeatContent() != null && !repeatRecord.getRepeatContent().isEmpty()) {
                                            dayEventRepeatList2 = JSON.parseArray(repeatRecord.getRepeatContent()).toJavaList(Integer.class);
                                        }
                                        Log.i("weekOfDay44", String.valueOf(dayEventRepeatList2.toString()));
                                        if (isWeekB(dayEventRepeatList2, weekOfDay)) {
                                            mListLargeIn.add(getDataRecord(repeatRecord));
                                        }
                                    }
                                    break;
                                // 每月
                                case "2":
                                    if (Long.parseLong(repeatRecord.getMonthandweek()) - 86400000 <= now.getTime()) {
                                        List<String> dayEventRepeatList3 = new ArrayList<>();
                                        if (repeatRecord.getRepeatContent() != null && !repeatRecord.getRepeatContent().isEmpty()) {
                                            dayEventRepeatList3 = JSON.parseArray(repeatRecord.getRepeatContent()).toJavaList(String.class);
                                        }
                                        boolean isMonthByDay = false;
                                        for (String dayStr : dayEventRepeatList3) {
                                            // Same month-day rule as initData, written as a
                                            // conditional expression: "lastday" maps to
                                            // daysInMonth, and anything else must parse as an int.
                                            int dayOfMonthI = dayStr.equals("lastday") ? daysInMonth : Integer.parseInt(dayStr);
                                            if (dayOfMonthI == dayOfMonth) {
                                                isMonthByDay = true;
                                            }
                                        }
                                        if (isMonthByDay) {
                                            mListLargeIn.add(getDataRecord(repeatRecord));
                                        }
                                    }
                                    break;
                                // 间隔重复：当天及第1、3、6、14天，之后每14天
                                case "3":
                                    Log.i("newllTODOR122", repeatRecord.toString());
                                    if (Long.parseLong(repeatRecord.getMonthandweek()) - 86400000 <= now.getTime()) {
                                        Calendar calendar2 = Calendar.getInstance();
                                        calendar2.setTime(new Date(Long.parseLong(repeatRecord.getMonthandweek())));
                                        calendar2.set(Calendar.SECOND, 0);
                                        calendar2.set(Calendar.MINUTE, 0);
                                        calendar2.set(Calendar.HOUR_OF_DAY, 0);
                                        calendar2.set(Calendar.MILLISECOND, 0);
                                        Log.i("weekOfDay", String.valueOf(weekOfDay));
                                        long daysApart = Math.round((startOfDay - calendar2.getTimeInMillis()) / (1000 * 60 * 60 * 24.0));
                                        boolean createDatePer = daysApart == 0 | daysApart == 1 | daysApart == 3 | daysApart == 6 | daysApart == 14;
                                        boolean biweek = daysApart % 14 == 0;
                                        boolean biweek2 = daysApart > 14;
                                        if (biweek & biweek2 | createDatePer) {
                                            mListLargeIn.add(getDataRecord(repeatRecord));
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                // Sorts only by addnewtime, unlike initData, which also breaks ties by id;
                // Collections.sort is stable, so rows with equal times keep the order in which
                // they were added, stored to-dos before repeat rows.
                Collections.sort(mListLargeIn, new Comparator<TodoDataRecord>() {
                    @Override
                    public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                        return Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
                    }
                });
            }
        });
        // join makes the call synchronous. If the waiting thread is interrupted, the interrupt
        // flag is restored and the method returns whatever mListLargeIn holds at that moment,
        // which may be the previous date's list or one the worker is still filling.
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mListLargeIn;
    }

    /**
     * Returns true when any entry of dayEventRepeatList2 names the weekday weekOfDay. Entries
     * count from 0 for Monday to 6 for Sunday and are mapped to Calendar numbering (Sunday 1,
     * Monday 2, Saturday 7), so [0, 4] matches weekOfDay 2 and 6, Monday and Friday. An empty list
     * returns false, and an entry outside 0 to 6 adds no match because weekDayNum keeps a value
     * already tested or 0.
     */
    private static boolean isWeekB(List<Integer> dayEventRepeatList2, int weekOfDay) {
        boolean isWeekB = false;
        int weekDayNum = 0;
        for (Integer weekStr : dayEventRepeatList2) {
            switch (weekStr) {
                case 0:
                    weekDayNum = 2;
                    break;
                case 1:
                    weekDayNum = 3;
                    break;
                case 2:
                    weekDayNum = 4;
                    break;
                case 3:
                    weekDayNum = 5;
                    break;
                case 4:
                    weekDayNum = 6;
                    break;
                case 5:
                    weekDayNum = 7;
                    break;
                case 6:
                    weekDayNum = 1;
                    break;
            }
            if (weekDayNum == weekOfDay) {
                isWeekB = true;
            }
        }
        return isWeekB;
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" input keeps its time of day; a date-only input gives midnight. The
     * result starts with a space, e.g. " 14:30".
     */
    private String getUKHour(String word) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The length test picks the parser: a bare date has exactly 10 characters, and
            // anything longer is read with the date-and-time pattern.
            Date date = word.length() > 10 ? dateSdf.parse(word) : sdf.parse(word);
            calendar.setTime(date);
            Date dateTime = calendar.getTime();
            // HH is a 24-hour field, so afternoon times print as hours 12 to 23; a new formatter
            // is built on each call.
            SimpleDateFormat formatterNum = new SimpleDateFormat(" HH:mm", Locale.UK);
            String dateString = formatterNum.format(dateTime);
            return dateString;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats a date as two-digit day, full English month name and four-digit year. sdf.parse
     * reads only the leading yyyy-MM-dd, so a full timestamp string also works; text that does not
     * start with a date returns an empty string.
     */
    private String getUKMonth(String word) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = sdf.parse(word);
            calendar.setTime(date);
            Date dateTime = calendar.getTime();
            SimpleDateFormat formatterEN = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
            String dateString = formatterEN.format(dateTime);
            return dateString;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Drag helper for the inner list; the outer bind detaches the previous one before attaching a
     * new one, so only one is attached at a time.
     */
    private ItemTouchHelper mItemTouchHelper;

    /**
     * mViewsMonthly holds every sticker currently added to any row, in the order onTop maintains;
     * mCurrentView is the one sticker last put into edit mode.
     */
    private ArrayList<View> mViewsMonthly;
    private StickerViewShow mCurrentView;

    /**
     * These static accessors hand other classes the fragment's private members. The two list
     * getters return the fragment's own list objects, not copies, so changes made through them are
     * what the inner adapter draws on its next bind.
     */
    public static List<MoodDataRecordALL> getMoodDataRecordALLLists(MoodShowFragmentSimpleMonthly f) {
        return f.moodDataRecordALLLists;
    }

    public static List<MoodDataRecordALL> getMoodDataRecordALLListsT(MoodShowFragmentSimpleMonthly f) {
        return f.moodDataRecordALLListsT;
    }

    /**
     * The convert, copy and merge helpers below delegate straight to the private overloads above
     * and add no logic of their own.
     */
    public static MoodDataRecordALL convertMoodRecord(MoodDataRecord mood) {
        return getMoodDataRecordALL(mood);
    }

    public static MoodDataRecordALL copyMoodRecord(MoodDataRecordALL src) {
        return getMoodDataRecordALL(src);
    }

    public static MoodDataRecordALL mergeTodoIntoMoodRecord(MoodDataRecordALL base, TodoDataRecord todo) {
        return getMoodDataRecordALL(base, todo);
    }

    public static MoodDataRecordALL convertPhotoRecord(PhotoDataRecord photo) {
        return getMoodDataRecordALL(photo);
    }

    public static MoodDataRecordALL convertSleepRecord(SleepDataRecord sleep) {
        return getMoodDataRecordALL(sleep);
    }

    public static MoodDataRecordALL convertTextRecord(TextDataRecord text) {
        return getMoodDataRecordALL(text);
    }

    public static MoodDataRecordALL convertTodoToMoodRecord(TodoDataRecord todo) {
        return getMoodDataRecordALL(todo);
    }

    /**
     * src supplies the id, changed the content and merged the new moodreserve4 value, as in the
     * three-argument getTodoDataRecord.
     */
    public static TodoDataRecord buildTodoRecord(MoodDataRecordALL src, MoodDataRecordALL changed, String merged) {
        return getTodoDataRecord(src, changed, merged);
    }

    /**
     * Turns a repeat rule into a to-do row; moodimg is not copied.
     */
    public static TodoDataRecord buildTodoFromRepeat(RepeatDataRecord repeat) {
        return getTodoDataRecord(repeat);
    }

    /**
     * index must be valid in both list and dateWeek, since addnewtime comes from the string at the
     * same index.
     */
    public static TodoDataRecord buildTodoAt(List<MoodDataRecordALL> list, int index, List<String> dateWeek) {
        return getTodoDataRecord(list, index, dateWeek);
    }

    /**
     * Public entry to the weekday test used by both repeat expansions.
     */
    public static boolean isWeekMatch(List<Integer> weekDays, int weekOfDay) {
        return isWeekB(weekDays, weekOfDay);
    }

    /**
     * Instance wrappers take the fragment explicitly because the wrapped methods are private
     * instance methods.
     */
    public static TodoDataRecord convertMoodAllToTodo(MoodShowFragmentSimpleMonthly f, MoodDataRecordALL src) {
        return f.MtoT(src);
    }

    public static MoodDataRecordALL convertTodoToMoodAll(MoodShowFragmentSimpleMonthly f, TodoDataRecord src) {
        return f.TtoM(src);
    }

    /**
     * Used by the inner adapter for every sticker it places, so each one also lands in
     * mViewsMonthly and becomes mCurrentView.
     */
    public static void addStickerViewTo(MoodShowFragmentSimpleMonthly f, float[] info, RelativeLayout container, String imgId) {
        f.addStickerView(info, container, imgId);
    }

    /**
     * Sends the three explicit update broadcasts built in extracted.
     */
    public static void sendWidgetBroadcasts(MoodShowFragmentSimpleMonthly f) {
        f.extracted();
    }

    public static TodoDataRecord getDataRecordFromRepeat(MoodShowFragmentSimpleMonthly f, RepeatDataRecord repeat) {
        return f.getDataRecord(repeat);
    }

    /**
     * Moves a time of day onto the date this fragment shows, as getNowTime describes.
     */
    public static String getNowTimeOf(MoodShowFragmentSimpleMonthly f, String timeStr) {
        return f.getNowTime(timeStr);
    }

    /**
     * Reads the row at position in moodDataRecordALLLists; position must be valid in that list.
     */
    public static TodoDataRecord getTodoRecordAt(MoodShowFragmentSimpleMonthly f, int position) {
        return f.getTodoDataRecord(position);
    }

    /**
     * Needs treeItem set by a long press first, like the one-argument getTodoDataRecord it calls.
     */
    public static TodoDataRecord getTodoRecordFromAll(MoodShowFragmentSimpleMonthly f, MoodDataRecordALL src) {
        return f.getTodoDataRecord(src);
    }

    /**
     * Exposes the private time formatter; input rules are those of getUKHour.
     */
    public static String getUKHourOf(MoodShowFragmentSimpleMonthly f, String dateStr) {
        return f.getUKHour(dateStr);
    }

    public static String getUKMonthOf(MoodShowFragmentSimpleMonthly f, String dateStr) {
        return f.getUKMonth(dateStr);
    }

    /**
     * Reloads the day into handler h; the popup dismiss thread calls this after its fade-in ends.
     */
    public static void initDataWith(MoodShowFragmentSimpleMonthly f, Handler h) {
        f.initData(h);
    }

    /**
     * Rebuilds and stores the week lists; dateWeek must already be filled by initData.
     */
    public static void notifyWidgetData(MoodShowFragmentSimpleMonthly f) {
        f.notifyWidget();
    }

    /**
     * Inflates the layout only the first time and returns the same view after that, so views found
     * earlier stay valid; each call also starts a fresh load of the day.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.mood_show_fragment_simple, container, false);
        }

        // Export mode is always on once the view exists, which selects the save_pdf button over
        // the month_pdf_rl header in the card.
        print_pdf = true;

        // The load starts before this view is returned to the framework; its results reach the
        // screen through handler, which checks that the fragment is still added.
        initData(handler);

        return viewContent;
    }

    /**
     * Moves the time of day of a millisecond timestamp onto dateIndex: the offset from the
     * timestamp's own local midnight is added to midnight of dateIndex. A timestamp at 08:30 has
     * an offset of 30,600,000 ms, so the result is 08:30 on the shown day, returned as a
     * millisecond string.
     */
    private String getNowTime(String remindTimeStr) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(Long.parseLong(remindTimeStr)));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = null;
        try {
            date = sdf.parse(dateIndex);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        long version = (Long.parseLong(remindTimeStr) - calendar.getTimeInMillis());
        long valueRemind = date.getTime() + version;
        return String.valueOf(valueRemind);
    }

    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    public interface OnItemClickListenerCa {
        void onItemClick(View view, int position, int type);
    }

    /**
     * Tap callback from the inner adapter: recyclerView is rv_img_dlALL, view the content area
     * that was tapped and position the inner row index.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    /**
     * Outer adapter with one item per TESTCLASS, so one card for the day. Binding that card
     * rebuilds the flat row list, creates a new inner adapter on it and wires its taps, the
     * long-press drag and the export popup.
     */
    public class imgAdapterDlALlMonthly extends RecyclerView.Adapter<imgAdapterDlALlMonthly.ViewHolder> {
        /**
         * The fragment this adapter belongs to, for the drag callback and its worker, which live in
         * their own files.
         */
        final MoodShowFragmentSimpleMonthly fragment = MoodShowFragmentSimpleMonthly.this;
        private OnItemClickListener onItemClickListener;
        /**
         * The card's inner list, assigned by this adapter's ViewHolder constructor; with one card
         * it always refers to that card's list.
         */
        SwipeRecyclerViewSimple rv_img_Dl;
        GridLayoutManager layoutManager;
        private OnRecyclerItemClickListener itemTouchListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the activity's inflater, so getActivity must be non-null while
            // binding.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_date_simple, parent, false);

            return new ViewHolder(view);
        }

        /**
         * Runs for the single card each time the outer adapter is notified or reattached. It
         * rebuilds the flat row list from the TESTCLASS, makes a new inner adapter, and re-creates
         * the tap handler, the long-press listener and the drag helper, removing the previous
         * listener and helper first.
         */
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (testclassListMonthly != null) {
                TESTCLASS testitems = testclassListMonthly.get(position);
                // A one-column grid is set on every bind, replacing the previous layout manager.
                layoutManager = new GridLayoutManager(getActivity(), 1);
                rv_img_Dl.setLayoutManager(layoutManager);
                // Collects the positions in moodDataRecordALLListsT whose modifytime contains
                // "TITLE" and passes them to rv_img_Dl.lIstGet with false; the long-press handler
                // passes the same list with true, and clearView with false again.
                List<Integer> itemsM = new ArrayList<>();
                for (int i = 0; i < moodDataRecordALLListsT.size(); i++) {
                    if (moodDataRecordALLListsT.get(i).getModifytime().contains("TITLE")) {
                        itemsM.add(i);
                    }
                }
                rv_img_Dl.lIstGet(itemsM, false);
                // The flat list is built in a fixed order: to-do groups, then MOOD, TEXT, PHOTO
                // and SLEEP sections, each led by a title row whose modifytime ends in "TITLE".
                List<MoodDataRecordALL> moodDataRecordALLS = new ArrayList<>();
                if (!testclassListMonthly.isEmpty()) {
                    if (testitems.getTodoDataRecords() != null) {
                        if (!testitems.getTodoDataRecords().isEmpty()) {
                            List<TodoDataRecord> todoDataRecordsIn = testitems.getTodoDataRecords();
                            ArrayList<MoodDataRecordALL> todoDataRecordALL = new ArrayList<>();
                            for (TodoDataRecord todData : todoDataRecordsIn) {
                                // Wrapping gives each to-do a non-null modifytime group key, which
                                // the grouping below needs.
                                todoDataRecordALL.add(convertTodoToMoodRecord(todData));
                            }
                            Map<String, List<MoodDataRecordALL>> ldMap = todoDataRecordALL.stream().collect(Collectors.groupingBy(MoodDataRecordALL::getModifytime));
                            List<MoodHalfBean> annualA = new ArrayList<>();

                            // Starts the group order from the tag group saved in sp, a JSON array
                            // of MoodHalfBean whose imageId values name groups; an empty saved
                            // string gives an empty starting list.
                            List<String> existingModifyTimes = (sp.getTagGroup().isEmpty() ? annualA : JSON.parseArray(sp.getTagGroup()).toJavaList(MoodHalfBean.class)).stream().map(MoodHalfBean::getImageId).collect(Collectors.toList());

                            // Appends every group key present today after the saved ones, so
                            // groups missing from the saved order still appear, in the map's
                            // iteration order.
                            ldMap.values().stream().filter(list -> !list.isEmpty()).map(list -> list.get(0).getModifytime()).forEach(existingModifyTimes::add);

                            // distinct keeps the first occurrence, so a key found in both places
                            // stays at its saved position. Example: saved [A, B] and today's
                            // groups B and C give A, B, C; A has no rows today and is skipped
                            // below, so B and then C are shown.
                            List<String> modifyTimesWithoutNull = existingModifyTimes.stream().filter(Objects::nonNull).distinct()// 去除重复项
                                    .collect(Collectors.toList());
                            for (String modifyTime : modifyTimesWithoutNull) {

                                List<MoodDataRecordALL> ldList = ldMap.get(modifyTime);
                                if (ldList != null && !ldList.isEmpty()) {
                                    MoodDataRecordALL item = ldList.get(0);

                                    MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
                                    moodDataRecordALLT.setModifytime("TODOTITLE" + modifyTime);
                                    moodDataRecordALLT.setId(item.getId());

                                    moodDataRecordALLS.add(moodDataRecordALLT);
                                    for (MoodDataRecordALL ld : ldList) {
                                        moodDataRecordALLS.add(copyMoodRecord(ld));
                                        if (ld.getMoodreserve4() != null) {
                                            // Strings of five characters or fewer, such as "[]",
                                            // are skipped without parsing; a string that is not a
                                            // valid array is caught, so only that parent's
                                            // children are lost and the rest of the list is still
                                            // built.
                                            if (ld.getMoodreserve4().length() > 5) {
                                                try {
                                                    List<TodoDataRecord> treeLists = JSON.parseArray(ld.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                                    treeLists.stream().map(tree -> mergeTodoIntoMoodRecord(ld, tree)).forEach(moodDataRecordALLS::add);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                // Mood section: a "MOODTITLE" row, then each mood wrapped with the "MOOD" tag, in
                // the order the DAO returned them.
                if (!testclassListMonthly.isEmpty()) {
                    if (testitems.getMoodDataRecords() != null) {
                        if (!testitems.getMoodDataRecords().isEmpty()) {
                            MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
                            moodDataRecordALLT.setModifytime("MOODTITLE");
                            moodDataRecordALLS.add(moodDataRecordALLT);
                            for (MoodDataRecord mood : testitems.getMoodDataRecords()) {
                                MoodDataRecordALL moodDataRecordALL = convertMoodRecord(mood);
                                moodDataRecordALLS.add(moodDataRecordALL);
                            }
                        }
                    }
                }
                if (!testclassListMonthly.isEmpty()) {
                    if (testitems.getMoodDataRecords() != null) {
                        if (!testitems.getTextDataRecords().isEmpty()) {
                            // The text, photo and sleep sections follow the same pattern with
                            // their own title tag; a section with no records gets no title row.
                            MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
                            moodDataRecordALLT.setModifytime("TEXTTITLE");
                            moodDataRecordALLS.add(moodDataRecordALLT);
                            for (TextDataRecord textDataRecord : testitems.getTextDataRecords()) {
                                MoodDataRecordALL moodDataRecordALL = convertTextRecord(textDataRecord);
                                moodDataRecordALLS.add(moodDataRecordALL);
                            }
                        }
                    }
                }
                if (!testclassListMonthly.isEmpty()) {
                    if (testitems.getMoodDataRecords() != null) {
                        if (!testitems.getPhotoDataRecords().isEmpty()) {
                            MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
                            moodDataRecordALLT.setModifytime("PHOTOTITLE");
                            moodDataRecordALLS.add(moodDataRecordALLT);
                            for (PhotoDataRecord photoDataRecord : testitems.getPhotoDataRecords()) {
                                MoodDataRecordALL moodDataRecordALL = convertPhotoRecord(photoDataRecord);
                                moodDataRecordALLS.add(moodDataRecordALL);
                            }
                        }
                    }
                }

                if (!testclassListMonthly.isEmpty()) {
                    if (testitems.getMoodDataRecords() != null) {
                        if (!testitems.getSleepDataRecords().isEmpty()) {
                            MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
                            moodDataRecordALLT.setModifytime("SLEEPTITLE");
                            moodDataRecordALLS.add(moodDataRecordALLT);

                            for (SleepDataRecord sleepDataRecord : testitems.getSleepDataRecords()) {
                                MoodDataRecordALL moodDataRecordALL = convertSleepRecord(sleepDataRecord);
                                moodDataRecordALLS.add(moodDataRecordALL);
                            }

                        }
                    }
                }

                // showImageItem copies the built rows into moodDataRecordALLLists, the list the
                // new inner adapter reads, and records the last id of each typed section before
                // the adapter is created.
                showImageItem(moodDataRecordALLS);
                // A fresh inner adapter on each bind; it reads moodDataRecordALLLists directly, so
                // it takes no list argument.
                adapterDl = new imgAdapterDl();

                rv_img_Dl.setAdapter(adapterDl);
                // The listener is set again on every bind; the popup offers export and cancel and
                // dims the background while open.
                holder.save_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup layout is inflated anew on every tap of save_pdf.
                        View popupPdfView = getLayoutInflater().inflate(R.layout.set_popup_pdf, null);
                        // The final true makes the popup focusable, so it takes key and touch
                        // focus while shown.
                        PopupWindow popupPdfWindow = new PopupWindow(popupPdfView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        // MainActivity keeps a reference to the popup's container view through its
                        // more_select_rl_pdf field.
                        parentActivity.more_select_rl_pdf = popupPdfView.findViewById(R.id.more_select_rl_pdf);

                        TextView export_pdf = popupPdfView.findViewById(R.id.export_pdf);
                        TextView cancel_pdf = popupPdfView.findViewById(R.id.cancel_pdf);

                        cancel_pdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupPdfWindow.dismiss();
                            }
                        });

                        export_pdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Export is allowed for members, or for others while the stored
                                // count is below 3, and with | both sides are read. A non-member
                                // starting at 0 exports at counts 0, 1 and 2, and the fourth
                                // attempt shows the update prompt instead.
                                boolean isMember = sp.isMember() | sp.getStrokeSearchCount() < 3;
                                if (isMember) {
                                    popupPdfWindow.dismiss();
                                    // The "pdf" notice goes to EventBus subscribers, then the use
                                    // count rises by one, for members as well.
                                    EventBus.getDefault().post(new MoodNoticeEvent("pdf"));
                                    sp.setStrokeSearchCount(sp.getStrokeSearchCount() + 1);
                                } else {
                                    // Reached when export is not allowed; the count stays as it
                                    // is.
                                    parentActivity.showUpdate();
                                }
                            }
                        });

                        // Outside touches dismiss the popup, which then runs the dismiss listener
                        // below.
                        popupPdfWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
                        popupPdfWindow.setFocusable(true);
                        popupPdfWindow.setOutsideTouchable(true);
                        // ala starts dimming on its own thread just before the popup shows; both
                        // fade threads share the alpha field.
                        ala(mHandlerBG);
                        popupPdfWindow.showAtLocation(popupPdfView, Gravity.BOTTOM, 0, 0);
                        // After dismissal a thread raises alpha in 0.01 steps every 3 ms until it
                        // reaches 1; from the dim level of about 0.7 this takes about 30 steps.
                        // Only then does it reload the day, so the reload follows the fade.
                        popupPdfWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (alpha < 1) {
                                            try {
                                                Thread.sleep(3);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            Log.d("HeadPortrait2", "alpha:" + alpha);
                                            Message msg = mHandlerBG.obtainMessage();
                                            msg.what = FADE_IN;
                                            alpha += 0.01f;
                                            msg.obj = alpha;
                                            mHandlerBG.sendMessage(msg);
                                        }

                                        initDataWith(MoodShowFragmentSimpleMonthly.this, handler);
                                    }
                                }).start();
                            }
                        });
                    }
                });
                // 获取历史数据的时间 dateIndex
                String dateHis = testitems.getDate();
                // print_pdf decides the header: true shows save_pdf and hides month_pdf_rl, false
                // does the reverse.
                holder.month_pdf_rl.setVisibility(print_pdf ? View.GONE : View.VISIBLE);
                holder.save_pdf.setVisibility(print_pdf ? View.VISIBLE : View.GONE);
                // For a yyyy-MM-dd string, substring(8) is the two-digit day and substring(0, 4)
                // the year; in export mode both texts are cleared instead.
                if (!print_pdf && dateHis != null && dateHis.length() >= 8) {
                    // 设置展示年月日
                    holder.showDate.setText(dateHis.substring(8));
                    holder.month_pdf.setText(dateHis.substring(0, 4));
                } else {
                    holder.showDate.setText("");
                    holder.month_pdf.setText("");
                }
                // Handles taps on inner rows; index is the row position in moodDataRecordALLS,
                // which holds the same rows as moodDataRecordALLLists at bind time.
                adapterDl.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(RecyclerView item, View view, int index) {
                        // A tap arriving while a long-press drag is active is dropped.
                        if (isLongPressHandled) {
                            return;
                        }
                        // These MainActivity fields are set for every tap, before the row type is
                        // known.
                        parentActivity.todoMonthMode = "MOOD";
                        parentActivity.modifyMode = "update";
                        if (moodDataRecordALLS.get(index).getMoodimg() != null) {
                            if (moodDataRecordALLS.get(index).getMoodimg().contains("TODOCONTENT")) {
                                parentActivity.moodDataRecordALLa = moodDataRecordALLS.get(index);
                                // 是否含有分组
                                if (moodDataRecordALLS.get(index).getSubTag() != null) {
                                    if (moodDataRecordALLS.get(index).getSubTag().equals("sub")) {
                                        parentActivity.subGroup = "sub";
                                    } else {
                                        parentActivity.subGroup = null;
                                    }
                                } else {
                                    parentActivity.subGroup = null;
                                }
                                if (view != null) {
                                    if (view.getId() == R.id.task_img_item_TODO) {
                                        parentActivity.completeTaskDirect();
                                    } else {
                                        parentActivity.taskTagDataInit();
                                    }
                                } else {
                                    parentActivity.taskTagDataInit();
                                }
                            }
                        }

                        // 文字
                        if (moodDataRecordALLS.get(index).getModifytime() != null) {
                            // Typed rows open their editor activity with the row id, description,
                            // moodreserve2 and moodreserve4 as extras; title rows match none of
                            // the four tags, so tapping them opens nothing.
                            if (moodDataRecordALLS.get(index).getModifytime().equals("TEXT")) {
                                Intent intent = new Intent(getActivity(), EditUpdateTextActivity.class);
                                intent.putExtra("imgId", moodDataRecordALLS.get(index).getId());
                                intent.putExtra("discribe", moodDataRecordALLS.get(index).getMooddescribe());
                                intent.putExtra("url", moodDataRecordALLS.get(index).getMoodreserve2());
                                intent.putExtra("moodtagBgColor", moodDataRecordALLS.get(index).getMoodreserve4());
                                startActivity(intent);
                            }
                        }
                        // 睡眠
                        if (moodDataRecordALLS.get(index).getModifytime() != null) {
                            if (moodDataRecordALLS.get(index).getModifytime().equals("SLEEP")) {
                                Intent intent = new Intent(getActivity(), EditUpdateSleepActivity.class);
                                intent.putExtra("imgId", moodDataRecordALLS.get(index).getId());
                                intent.putExtra("discribe", moodDataRecordALLS.get(index).getMooddescribe());
                                intent.putExtra("url", moodDataRecordALLS.get(index).getMoodreserve2());
                                intent.putExtra("moodtagBgColor", moodDataRecordALLS.get(index).getMoodreserve4());
                                startActivity(intent);
                            }
                        }
                        // 心情
                        if (moodDataRecordALLS.get(index).getModifytime() != null) {
                            if (moodDataRecordALLS.get(index).getModifytime().equals("MOOD")) {
                                Intent intent = new Intent(getActivity(), EditUpdateMoodBookActivity.class);
                                intent.putExtra("imgId", moodDataRecordALLS.get(index).getId());
                                intent.putExtra("discribe", moodDataRecordALLS.get(index).getMooddescribe());
                                intent.putExtra("url", moodDataRecordALLS.get(index).getMoodreserve2());
                                intent.putExtra("moodtagBgColor", moodDataRecordALLS.get(index).getMoodreserve4());
                                startActivity(intent);
                            }
                        }
                        Log.i("升级211pphto", String.valueOf(moodDataRecordALLS.get(index).toString()));

                        // 图片
                        if (moodDataRecordALLS.get(index).getModifytime() != null) {
                            if (moodDataRecordALLS.get(index).getModifytime().equals("PHOTO")) {
                                Intent intent = new Intent(getActivity(), EditUpdatePhotoActivity.class);
                                intent.putExtra("imgId", moodDataRecordALLS.get(index).getId());
                                intent.putExtra("discribe", moodDataRecordALLS.get(index).getMooddescribe());
                                intent.putExtra("url", moodDataRecordALLS.get(index).getMoodreserve2());
                                intent.putExtra("moodtagBgColor", moodDataRecordALLS.get(index).getMoodreserve4());
                                startActivity(intent);
                            }
                        }

                        // ps gets the outer card position, not the inner row index, and is saved
                        // with sp.setMoodImgId.
                        ps = position;
                        sp.setMoodImgId(ps);
                    }
                });

                // The previous long-press listener is removed before a new one is added, so
                // repeated binds do not stack listeners on the same list.
                if (itemTouchListener != null) {
                    rv_img_Dl.removeOnItemTouchListener(itemTouchListener);
                }
                itemTouchListener = new OnRecyclerItemClickListener(rv_img_Dl) {
                    @Override
                    public void onItemLongClick(final RecyclerView.ViewHolder vh) {
                        // The flag goes up before any check, so taps are blocked from the moment
                        // of the long press.
                        isLongPressHandled = true;
                        rv_img_Dl.lIstGet(itemsM, true);
                        // The inner holder's adapter position indexes moodDataRecordALLLists,
                        // because the inner adapter binds from that list.
                        treeItem = moodDataRecordALLLists.get(vh.getAdapterPosition());
                        int treeItemImageCount = 0;
                        int textHead = 0;
                        for (int i = 0; i < moodDataRecordALLLists.size(); i++) {
                            if (moodDataRecordALLLists.get(i).getMoodimg() != null) {
                                if (moodDataRecordALLLists.get(i).getMoodimg().equals("TODOCONTENT")) {
                                    treeItemImageCount++;
                                }
                            }
                            if (moodDataRecordALLLists.get(i).getModifytime() != null) {
                                if (moodDataRecordALLLists.get(i).getModifytime().contains("TODOTITLE")) {
                                    textHead++;
                                }
                            }
                        }

                        // Sub-tasks of the pressed row come from moodreserve4 when it is longer
                        // than 3 characters. countT is to-do rows plus to-do titles plus one,
                        // minus those sub-tasks: 5 to-do rows, 2 titles and 2 sub-tasks give 5 + 2
                        // + 1 - 2 = 6.
                        List<TodoDataRecord> treeList = new ArrayList<>();
                        if (treeItem.getMoodreserve4() != null) {
                            if (treeItem.getMoodreserve4().length() > 3) {
                                treeList = JSON.parseArray(treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                            }
                        }
                        countT = treeItemImageCount + textHead + 1 - treeList.size();
                        if (treeItem.getMooddescribe() != null) {
                            if (treeItem.getTaskMode() != null) {
                                // Only rows with a description and a task mode of task, note,
                                // event or reservation can be dragged; title and mood rows have no
                                // task mode.
                                if (treeItem.getTaskMode().equals("task") | treeItem.getTaskMode().equals("note") | treeItem.getTaskMode().equals("event") | treeItem.getTaskMode().equals("reservation")) {
                                    reboundScrollView_pdf.setScroll(false);
                                    // Dragging starts here because isLongPressDragEnabled returns
                                    // false; the outer scroll view is frozen first so it does not
                                    // scroll while the row moves.
                                    mItemTouchHelper.startDrag(vh);
                                    startIndex = vh.getAdapterPosition();
                                    // onClose removes the pressed row's child rows from the list
                                    // as the drag begins.
                                    adapterDl.onClose(moodDataRecordALLLists.get(vh.getAdapterPosition()), vh.getAdapterPosition());
                                    // A 70 ms vibration confirms the drag start.
                                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(70);
                                }
                            }
                        }


                    }

                    @Override
                    public void onItemClick(final RecyclerView.ViewHolder vh) {

                    }

                };
                rv_img_Dl.addOnItemTouchListener(itemTouchListener);

                // Vertical drags only, with swipe flags 0; the move check compares view types, and
                // clearView undoes the long-press state.
                ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

                    @Override
                    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    }

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                        // The inner adapter defines no view types, so every source and target
                        // share one type and this returns true.
                        return source.getItemViewType() == target.getItemViewType();
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        // With swipe flags 0 the helper starts no swipe, so this notice is posted
                        // only if a swipe direction is enabled in getMovementFlags.
                        EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                    }

                    @Override
                    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        // 拖动结束后恢复滚动和点击
                        reboundScrollView_pdf.setScroll(true);
                        // The title positions are passed with false again, matching the state
                        // before the long press.
                        rv_img_Dl.lIstGet(itemsM, false);
                        isLongPressHandled = false;
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        // false keeps the helper from starting drags by itself, so the task-mode
                        // checks in onItemLongClick decide which rows can move.
                        return false;
                    }
                };

                // Detaching the old helper first leaves only one ItemTouchHelper on the list after
                // each bind.
                if (mItemTouchHelper != null) {
                    mItemTouchHelper.attachToRecyclerView(null);
                }
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(rv_img_Dl);
            }
        }

        /**
         * Replaces the contents of moodDataRecordALLLists while keeping the same list object,
         * which the static accessor hands out, and sorts rows of the four tagged types into
         * per-type lists to find each type's last row.
         */
        public void showImageItem(List<MoodDataRecordALL> imgList) {
            moodDataRecordALLLists.clear();
            moodDataRecordALLLists.addAll(imgList);
            List<MoodDataRecordALL> moodList = new ArrayList<>();
            List<MoodDataRecordALL> photoList = new ArrayList<>();
            List<MoodDataRecordALL> textList = new ArrayList<>();
            List<MoodDataRecordALL> sleepList = new ArrayList<>();

            // Title and to-do rows carry other modifytime values and fall through the switch
            // untouched.
            for (MoodDataRecordALL filteredEntry : moodDataRecordALLLists) {
                if (filteredEntry.getModifytime() != null) {
                    String modifyTime = filteredEntry.getModifytime();
                    switch (modifyTime) {
                        case "MOOD":
                            moodList.add(filteredEntry);
                            break;
                        case "TEXT":
                            textList.add(filteredEntry);
                            break;
                        case "PHOTO":
                            photoList.add(filteredEntry);
                            break;
                        case "SLEEP":
                            sleepList.add(filteredEntry);
                            break;
                    }
                }
            }

            // 记录每类最后一条的ID，用于隐藏分割线
            if (!moodList.isEmpty()) {
                // The last element is the last row of that type in display order, since the flat
                // list keeps each section together.
                lastMOOD = String.valueOf(moodList.get(moodList.size() - 1).getId());
            }
            if (!photoList.isEmpty()) {
                lastPHOTO = String.valueOf(photoList.get(photoList.size() - 1).getId());
            }
            if (!textList.isEmpty()) {
                lastTEXT = String.valueOf(textList.get(textList.size() - 1).getId());
            }
            if (!sleepList.isEmpty()) {
                lastSLEEP = String.valueOf(sleepList.get(sleepList.size() - 1).getId());
            }
        }

        /**
         * One card per TESTCLASS: 1 after a load, 0 before the first one.
         */
        @Override
        public int getItemCount() {
            if (testclassListMonthly == null) {
                return 0;
            }
            return testclassListMonthly.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView showDate;
            RelativeLayout month_pdf_rl;
            TextView showDate_bg_rl;
            TextView save_pdf;
            TextView month_pdf;

            public ViewHolder(View view) {
                super(view);

                // The holder writes the card's inner list into the enclosing adapter's field
                // rather than its own, so onBindViewHolder reaches it as rv_img_Dl.
                imgAdapterDlALlMonthly.this.rv_img_Dl = view.findViewById(R.id.rv_img);
                showDate = view.findViewById(R.id.showDate);
                showDate_bg_rl = view.findViewById(R.id.showDate_bg_rl);
                save_pdf = view.findViewById(R.id.save_pdf);
                month_pdf = view.findViewById(R.id.month_pdf);
                month_pdf_rl = view.findViewById(R.id.month_pdf_rl);
            }
        }
    }

    public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> implements TreeStateChangeListener {

        private OnItemClickListener onItemClickListener;

        @NonNull
        @Override
        public imgAdapterDl.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inner row layout holds every row variant; onBindViewHolder shows one container
            // and hides the rest.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_dl, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Binds one row. Each typed branch sets the visibility of all five containers itself,
         * hides the split line under its section's last row, formats times from millisecond
         * strings and passes its own container to the tap handler.
         */
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The local treeItem hides the fragment field of the same name; it is the row for this
            // position only.
            MoodDataRecordALL treeItem = moodDataRecordALLLists.get(position);
            // All five title bars are hidden first because a recycled holder may still show the
            // title of the row it held before.
            holder.task_photo_title_rl.setVisibility(View.GONE);
            holder.task_sleep_title_rl.setVisibility(View.GONE);
            holder.task_text_title_rl.setVisibility(View.GONE);
            holder.task_mood_title_rl.setVisibility(View.GONE);
            holder.task_todo_title_rl.setVisibility(View.GONE);
            // Title rows set modifytime only; the typed branches below compare the same field or
            // moodimg and so pass them by.
            if (treeItem.getModifytime() != null) {
                switch (treeItem.getModifytime()) {
                    case "PHOTOTITLE":
                        holder.task_photo_title_rl.setVisibility(View.VISIBLE);
                        holder.task_photo_title.setText(getResources().getString(R.string.image_title));
                        break;
                    case "SLEEPTITLE":
                        holder.task_sleep_title_rl.setVisibility(View.VISIBLE);
                        holder.task_sleep_title.setText(getResources().getString(R.string.sleep_title));
                        break;
                    case "TEXTTITLE":
                        holder.task_text_title_rl.setVisibility(View.VISIBLE);
                        holder.task_text_title.setText(getResources().getString(R.string.text_title));
                        break;
                    case "MOODTITLE":
                        holder.task_mood_title_rl.setVisibility(View.VISIBLE);
                        holder.task_mood_title.setText(getResources().getString(R.string.mood_title));
                        break;
                    default:
                        if (treeItem.getModifytime().contains("TODOTITLE")) {
                            holder.task_todo_title_rl.setVisibility(View.VISIBLE);
                            holder.task_todo_title.setText(treeItem.getModifytime().substring(9));
                        }
                        break;
                }
            }



            if (treeItem.getModifytime() != null) {
                if (treeItem.getModifytime().equals("MOOD")) {
                    // The split line is hidden only under the last MOOD row, matched by id as a
                    // string.
                    holder.img_split_MOOD.setVisibility(String.valueOf(treeItem.getId()).equals(lastMOOD) ? View.GONE : View.VISIBLE);
                    if (treeItem.getMooddescribe() == null) {
                        return;
                    }
                    String desc = treeItem.getMooddescribe();
                    // An empty description hides the text view, while the content container itself
                    // stays visible.
                    holder.mooddescribe.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content_PHOTO.setVisibility(View.GONE);
                    holder.content_TEXT.setVisibility(View.GONE);
                    holder.content_TODO.setVisibility(View.GONE);
                    holder.content_SLEEP.setVisibility(View.GONE);
                    if (moodDataRecordALLLists != null) {
                        String mm = treeItem.getMonthandweek();
                        // monthandweek is a millisecond string; SimpleDateFormat.format accepts a
                        // Long as epoch milliseconds, and the formatted timestamp is read back by
                        // getUKHour and getUKMonth for the time and date labels.
                        long mp = Long.parseLong(mm);

                        String dateMonthandweek = dateSdf.format(mp);
                        holder.monthandweek.setText(getUKHour(dateMonthandweek));
                        holder.showDate.setText(getUKMonth(dateMonthandweek));
                        if (treeItem.getMoodimg() != null) {
                            // The mood image is a drawable looked up by the name stored in
                            // moodimg.
                            @SuppressLint("DiscouragedApi") int imgId = getResources().getIdentifier(treeItem.getMoodimg(), "drawable", "com.dalbelia.moodbar");
                            //加载图片
                            holder.moodimg.setImageResource(imgId);
                            // Scale is reset to 0.8 on every bind and raised to 2.2 only for the
                            // icons matched below, so a recycled holder does not keep the larger
                            // scale.
                            holder.moodimg.setScaleX(0.8f);
                            holder.moodimg.setScaleY(0.8f);
                            boolean isMoodAll = false;

                            // Names containing "ic_" but not "basic" get the larger scale, as do
                            // names matching a face id in the list below.
                            if (treeItem.getMoodimg().contains("ic_")) {
                                if (!treeItem.getMoodimg().contains("basic")) {
                                    isMoodAll = true;
                                }
                            }

                            boolean isMoodIcon = false;
                            String faceId = treeItem.getMoodimg();
                            // faceId is compared with getFaceIdToName of each entry, and the loop
                            // stops at the first match.
                            List<MoodImgInfoModel> imgsFace = Arrays.asList(new MoodImgInfoModel("happy", "happy"), new MoodImgInfoModel("calm", "good"), new MoodImgInfoModel("funny", "smug"), new MoodImgInfoModel("proud", "excited"), new MoodImgInfoModel("curious", "surprise"), new MoodImgInfoModel("amazing", "astonished"), new MoodImgInfoModel("disgust", "disgust"), new MoodImgInfoModel("afraid", "scared"), new MoodImgInfoModel("sad", "sad"), new MoodImgInfoModel("cardialgia", "crying"), new MoodImgInfoModel("angry", "angry"),
                                    //老愤怒的ID
                                    new MoodImgInfoModel("bottle", "angry")

                            );
                            for (MoodImgInfoModel imgInfoModel : imgsFace) {
                                if (imgInfoModel.getFaceIdToName().equals(faceId)) {
                                    isMoodIcon = true;
                                    break;
                                }
                            }
                            if (isMoodAll | isMoodIcon) {
                                holder.moodimg.setScaleX(2.2f);
                                holder.moodimg.setScaleY(2.2f);
                            }


                        }

                        // moodreserve3 is shown as the mood tag in gray75.
                        holder.moodTag.setText(treeItem.getMoodreserve3());
                        holder.moodTag.setTextColor(getActivity().getResources().getColor(R.color.gray75));

                        holder.mooddescribe.setText(treeItem.getMooddescribe());
                        int gravity;
                        // moodreserve5 selects text alignment: "1" start, "3" end, anything else
                        // or null centered; the text and photo branches use the same rule.
                        String ALIGN = treeItem.getMoodreserve5();
                        if (ALIGN != null) {
                            if (ALIGN.equals("1")) {
                                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            } else if (ALIGN.equals("3")) {
                                gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            } else {
                                gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
                            }
                        } else {
                            gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
                        }
                        holder.mooddescribe.setGravity(gravity);


                        String url = treeItem.getMoodreserve2();
                        // 首先判断是否有图片，如果有则开始进行加载图片
                        boolean haveImg = (url != null);
                        // moodreserve2 holds the picture address, and its card shows only when it
                        // is set.
                        holder.cardView.setVisibility(haveImg ? View.VISIBLE : View.GONE);
                        if (url != null) {
                            // Glide requests the image at 650 by 650 pixels, skips the memory
                            // cache and rounds the corners through RoundTransformation.
                            Glide.with(getActivity()).load(url).override(650, 650).skipMemoryCache(true).transform(new RoundTransformation(getActivity(), 10)).into(holder.img_view_min);
                        }
                        holder.mooddescribe.setBackgroundColor(getResources().getColor(R.color.png));
                        // Old stickers go before new ones are added, or a rebind would stack a
                        // second copy.
                        removeStickerViews(holder.content);
                        if (treeItem.getImgInfoModels() != null) {
                            float offsetX = 0f;
                            // isText cannot fail on null here, because rows with a null
                            // description returned earlier.
                            boolean isText = !treeItem.getMooddescribe().isEmpty();
                            for (ImgInfoModel imgOb : treeItem.getImgInfoModels()) {
                                // The offset is added to a clone, so the array returned by getInfo
                                // is not changed by drawing.
                                float[] infoIn = imgOb.getInfo().clone();
                                // Index 5 of the copy is shifted by an amount that depends on what
                                // the row shows: 20 with both picture and text, 18 with neither,
                                // 15 with only one of them.
                                if (haveImg & isText) {
                                    offsetX = 15f;
                                    offsetX += 5f;
                                    infoIn[5] += offsetX;
                                } else if (!haveImg & !isText) {
                                    offsetX = 10f;
                                    offsetX += 8f;
                                    infoIn[5] += offsetX;
                                } else if (haveImg & !isText) {
                                    offsetX = 5f;
                                    offsetX += 10f;
                                    infoIn[5] += offsetX;
                                } else if (!haveImg & isText) {
                                    offsetX = 5f;
                                    offsetX += 10f;
                                    infoIn[5] += offsetX;
                                } else {
                                    offsetX = 5f;
                                    offsetX += 5f;
                                    infoIn[5] += offsetX;
                                }
                                addStickerViewTo(MoodShowFragmentSimpleMonthly.this, infoIn, holder.content, imgOb.getImgId());
                            }
                            // moodffheight is parsed as an int and adjusted the same way: a stored
                            // 400 becomes 410 with picture and text, 350 with neither, 340 with
                            // picture only and 400 with text only.
                            int contentHeight = Integer.parseInt(treeItem.getMoodffheight());
                            if (haveImg & isText) {
                                holder.LP_FW.height = contentHeight + 10;
                            } else if (!haveImg & !isText) {
                                holder.LP_FW.height = contentHeight - 50;
                            } else if (haveImg & !isText) {
                                holder.LP_FW.height = contentHeight - 60;
                            } else if (!haveImg & isText) {
                                holder.LP_FW.height = contentHeight;
                            } else {
                                holder.LP_FW.height = contentHeight;
                            }
                            // When the row has stickers, the content view is removed and added
                            // back with LP_FW so the new height takes effect; LP_FW belongs to
                            // this holder and is reused on each bind.
                            holder.rl_content_root1_ff.removeView(holder.content);
                            holder.rl_content_root1_ff.addView(holder.content, holder.LP_FW);
                        }
                        // Taps on the description or content area report holder.content and this
                        // row's position to the tap handler set by the outer adapter.
                        android.view.View.OnClickListener listener = view -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(rv_img_dlALL, holder.content, position);

                            }
                        };
                        holder.mooddescribe.setOnClickListener(listener);
                        holder.content.setOnClickListener(listener);


                    }
                }

                if (treeItem.getModifytime() != null) {
                    if (treeItem.getModifytime().equals("TEXT")) {
                        // Text rows hide the split line under the last text row, show only
                        // content_TEXT and format the time the same way as mood rows.
                        holder.img_split_TEXT.setVisibility(String.valueOf(treeItem.getId()).equals(lastTEXT) ? View.GONE : View.VISIBLE);

                        holder.content.setVisibility(View.GONE);
                        holder.content_PHOTO.setVisibility(View.GONE);
                        holder.content_TEXT.setVisibility(View.VISIBLE);
                        holder.content_TODO.setVisibility(View.GONE);
                        holder.content_SLEEP.setVisibility(View.GONE);
                        String mm = treeItem.getMonthandweek();
                        if (mm != null) {
                            long mp = Long.parseLong(mm);
                            String dateMonthandweek = dateSdf.format(mp);
                            holder.monthandweek_TEXT.setText(getUKHour(dateMonthandweek));
                            holder.showDate.setText(getUKMonth(dateMonthandweek));
                        }
                        holder.mooddescribe_TEXT.setText(treeItem.getMooddescribe());
                        int gravity;
                        String ALIGN = treeItem.getMoodreserve5();
                        if (ALIGN != null) {
                            if (ALIGN.equals("1")) {
                                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            } else if (ALIGN.equals("3")) {
                                gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            } else {
                                gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
                            }
                        } else {
                            gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
                        }
                        holder.mooddescribe_TEXT.setGravity(gravity);

                        holder.mooddescribe_TEXT.setBackgroundColor(getResources().getColor(R.color.png));
                        removeStickerViews(holder.content_TEXT);
                        if (treeItem.getImgInfoModels() != null) {
                            float offsetX;
                            for (ImgInfoModel imgOb : treeItem.getImgInfoModels()) {
                                float[] infoIn = imgOb.getInfo().clone();
                                offsetX = -95;// 贴纸的纵向偏移量
                                infoIn[5] += offsetX;
                                addStickerViewTo(MoodShowFragmentSimpleMonthly.this, infoIn, holder.content_TEXT, imgOb.getImgId());
                            }
                            // The text container's height is the stored moodffheight minus 50,
                            // applied by re-adding content_TEXT with LP_FW_TEXT.
                            holder.LP_FW_TEXT.height = Integer.parseInt(treeItem.getMoodffheight()) - 50;
                            holder.rl_content_root1_ff.removeView(holder.content_TEXT);
                            holder.rl_content_root1_ff.addView(holder.content_TEXT, holder.LP_FW_TEXT);
                        }
                        // Text rows report content_TEXT as the tapped view.
                        android.view.View.OnClickListener listener = view -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TEXT, position);

                            }
                        };
                        holder.mooddescribe_TEXT.setOnClickListener(listener);
                        holder.content_TEXT.setOnClickListener(listener);


                    }
                }

                if (treeItem.getModifytime() != null) {
                    if (treeItem.getModifytime().equals("SLEEP")) {
                        // Sleep rows keep four integers in moodreserve1 to moodreserve4, read as
                        // two clock times.
                        holder.img_split_SLEEP.setVisibility(String.valueOf(treeItem.getId()).equals(lastSLEEP) ? View.GONE : View.VISIBLE);
                        holder.content.setVisibility(View.GONE);
                        holder.content_PHOTO.setVisibility(View.GONE);
                        holder.content_TEXT.setVisibility(View.GONE);
                        holder.content_TODO.setVisibility(View.GONE);
                        holder.content_SLEEP.setVisibility(View.VISIBLE);

                        final String mm = treeItem.getMonthandweek();
                        if (mm != null) {
                            long mp = Long.parseLong(mm);
                            String dateMonthandweek = dateSdf.format(mp);
                            holder.monthandweek_SLEEP.setText(getUKHour(dateMonthandweek));
                            holder.showDate.setText(getUKMonth(dateMonthandweek));
                        }

                        // All four must parse as ints; moodreserve1:moodreserve2 ends up in
                        // downTime and moodreserve3:moodreserve4 in upTime.
                        int upHour = Integer.parseInt(treeItem.getMoodreserve1());
                        int upMinute = Integer.parseInt(treeItem.getMoodreserve2());
                        int downHour = Integer.parseInt(treeItem.getMoodreserve3());
                        int downMinute = Integer.parseInt(treeItem.getMoodreserve4());


                        // Each value is padded to two digits by formatTimeValue before the pairs
                        // are joined with a colon.
                        String upHourStr = formatTimeValue(downHour);
                        String upMinuteStr = formatTimeValue(downMinute);
                        String downHourStr = formatTimeValue(upHour);
                        String downMinuteStr = formatTimeValue(upMinute);

                        holder.upTime.setText(upHourStr + ":" + upMinuteStr);
                        holder.downTime.setText(downHourStr + ":" + downMinuteStr);

                        // The duration runs from moodreserve1:moodreserve2 to
                        // moodreserve3:moodreserve4, wrapping past midnight: 23, 30, 7, 15 give
                        // upTime "07:15", downTime "23:30" and 465 minutes, shown as "7h45m".
                        int sleepTime = calculateSleepTime(downHour, downMinute, upHour, upMinute);

                        String sleepTimeStr = formatTotalTime(sleepTime);
                        holder.total_time.setText(sleepTimeStr);

                        final android.view.View.OnClickListener listener1 = view -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(rv_img_dlALL, holder.content_SLEEP, position);

                            }
                        };
                        // Only the sleep container is clickable for sleep rows.
                        holder.content_SLEEP.setOnClickListener(listener1);
                    }
                }
                if (treeItem.getMoodimg() != null) {
                    if (treeItem.getMoodimg().contains("TODOCONTENT")) {
                        String mm = treeItem.getMoodreserve3();
                        if (mm != null) {
                            if (!mm.equals("0")) {
                                holder.remind_time_TODO.setVisibility(View.VISIBLE);
                                long mp = Long.parseLong(mm);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
                                String time = sdfTime.format(mp);
                                holder.remind_time_TODO.setText("提醒于：" + time);
                            } else {
                                holder.remind_time_TODO.setVisibility(View.GONE);
                            }
                        } else {
                            holder.remind_time_TODO.setVisibility(View.GONE);
                        }
                        holder.remind_time_TODO.setVisibility(View.GONE);
                        // sub_mar_TODO shows for any row with a subTag, whatever its value.
                        String sub = treeItem.getSubTag();
                        holder.sub_mar_TODO.setVisibility(sub == null ? View.GONE : View.VISIBLE);

                        // moodreserve2 for a to-do holds two millisecond times joined by "-";
                        // "0-0" or null hides the time label, and equal formatted times are shown
                        // once, e.g. "09:00" instead of "09:00-09:00".
                        String tt = treeItem.getMoodreserve2();
                        if (tt != null) {
                            if (!tt.equals("0-0")) {
                                holder.content_time_TODO.setVisibility(View.VISIBLE);
                                String[] times = tt.split("-");
                                // Both parts must parse as longs; formatTime shows each as HH:mm.
                                String startTime = formatTime(Long.parseLong(times[0]));
                                String endTime = formatTime(Long.parseLong(times[1]));
                                if (!startTime.equals(endTime)) {
                                    tt = startTime + "-" + endTime;
                                } else {
                                    tt = startTime;
                                }
                                holder.content_time_TODO.setText(tt);
                            } else {
                                holder.content_time_TODO.setVisibility(View.GONE);
                            }
                        } else {
                            holder.content_time_TODO.setVisibility(View.GONE);
                        }
                        // The repeat icon shows only when re2 contains the marker string that
                        // updateRepeatRecord and updateRepeatRecordLL write into re2.
                        String tapN = treeItem.getRe2();
                        holder.task_repeat_img_TODO.setVisibility(tapN != null ? tapN.contains("重复") ? View.VISIBLE : View.GONE : View.GONE);

                        holder.content.setVisibility(View.GONE);
                        holder.content_PHOTO.setVisibility(View.GONE);
                        holder.content_TEXT.setVisibility(View.GONE);
                        // Only the to-do container stays visible for this row.
                        holder.content_TODO.setVisibility(View.VISIBLE);
                        holder.content_SLEEP.setVisibility(View.GONE);
                        if (moodDataRecordALLLists == null) {
                            return;
                        }
                        String taskMode = treeItem.getTaskMode();
                        String modeStatus = treeItem.getTaskStatus();

                        if (taskMode == null) {
                            return;
                        }
                        // Task mode and status pick the icon, text color and dimming: open states
                        // use main_bottom_bg at full opacity, finished states gray75 at 0.4, and a
                        // note always uses the note icon; status values outside the listed ones
                        // change nothing here.
                        switch (taskMode) {
                            case "task":
                                switch (modeStatus) {
                                    case "0":
                                        setTaskUI(holder, treeItem, R.drawable.task_inprogress, R.color.main_bottom_bg, false);
                                        break;
                                    case "1":
                                        setTaskUI(holder, treeItem, R.drawable.task_incomplete, R.color.main_bottom_bg, false);
                                        break;
                                    case "2":
                                        setTaskUI(holder, treeItem, R.drawable.task_complete, R.color.gray75, true);
                                        break;
                                    case "3":
                                        setTaskUI(holder, treeItem, R.drawable.task_cancel, R.color.gray75, true);
                                        // setTaskUI clears strike-through first, so it is added
                                        // back after that call for cancelled rows only; reversing
                                        // the two calls would lose the strike.
                                        holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                    case "4":
                                        setTaskUI(holder, treeItem, R.drawable.forward, R.color.gray75, true);
                                        break;
                                }
                                break;

                            case "event":
                                switch (modeStatus) {
                                    case "1":
                                        setTaskUI(holder, treeItem, R.drawable.event_incomplete, R.color.main_bottom_bg, false);
                                        break;
                                    case "2":
                                        setTaskUI(holder, treeItem, R.drawable.event_complete, R.color.gray75, true);
                                        break;
                                    case "3":
                                        setTaskUI(holder, treeItem, R.drawable.event_cancel, R.color.gray75, true);
                                        holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                    case "4":
                                        setTaskUI(holder, treeItem, R.drawable.forward, R.color.gray75, true);
                                        break;
                                }
                                break;
                            case "reservation":
                                switch (modeStatus) {
                                    case "1":
                                        setTaskUI(holder, treeItem, R.drawable.appointment_incomplete, R.color.main_bottom_bg, false);
                                        break;
                                    case "2":
                                        setTaskUI(holder, treeItem, R.drawable.appointment_complete, R.color.gray75, true);
                                        break;
                                    case "3":
                                        setTaskUI(holder, treeItem, R.drawable.appointment_cancel, R.color.gray75, true);
                                        holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                    case "4":
                                        setTaskUI(holder, treeItem, R.drawable.forward, R.color.gray75, true);
                                        break;
                                }
                                break;

                            case "note":
                                // Notes ignore taskStatus and always show at full opacity.
                                setTaskUI(holder, treeItem, R.drawable.note, R.color.main_bottom_bg, false);
                                break;
                        }

                        // 设置点击事件监听器
                        holder.mooddescribe_TODO.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TODO, position);
                                }
                            }
                        });

                        // Both the description and the container report holder.content_TODO as the
                        // tapped view.
                        holder.content_TODO.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TODO, position);
                                }
                            }
                        });

                    }

                    if (treeItem.getModifytime() != null) {
                        if (treeItem.getModifytime().equals("PHOTO")) {
                            // Photo rows: the picture card shows when moodreserve2 is set; Glide
                            // still gets an empty string when it is not, with the card hidden.
                            holder.img_split_PHOTO.setVisibility(String.valueOf(treeItem.getId()).equals(lastPHOTO) ? View.GONE : View.VISIBLE);
                            holder.content.setVisibility(View.GONE);
                            holder.content_PHOTO.setVisibility(View.VISIBLE);
                            holder.content_TEXT.setVisibility(View.GONE);
                            holder.content_TODO.setVisibility(View.GONE);
                            holder.content_SLEEP.setVisibility(View.GONE);

                            String mm = treeItem.getMonthandweek();
                            if (mm != null) {
                                long mp = Long.parseLong(mm);
                                String dateMonthandweek = dateSdf.format(mp);
                                holder.monthandweek_PHOTO.setText(getUKHour(dateMonthandweek));
                                holder.showDate.setText(getUKMonth(dateMonthandweek));
                            }
                            int gravity;
                            String ALIGN = treeItem.getMoodreserve5();
                            if (ALIGN != null) {
                                if (ALIGN.equals("1")) {
                                    gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                                } else if (ALIGN.equals("3")) {
                                    gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                } else {
                                    gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
                                }
                            } else {
                                gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
                            }
                            holder.mooddescribe_PHOTO.setGravity(gravity);
                            holder.cardView_PHOTO.setVisibility(treeItem.getMoodreserve2() != null ? View.VISIBLE : View.GONE);
                            String url = treeItem.getMoodreserve2();
                            String urlStr = (url != null ? url : "");
                            Glide.with(getActivity()).load(urlStr).override(650, 650).skipMemoryCache(true).transform(new RoundTransformation(getActivity(), 10)).into(holder.img_view_min_PHOTO);

                            holder.mooddescribe_PHOTO.setBackgroundColor(getResources().getColor(R.color.png));
                            removeStickerViews(holder.content_PHOTO);

                            String desc = treeItem.getMooddescribe();
                            // An empty description hides the caption, and setText is called only
                            // for non-empty text.
                            holder.mooddescribe_PHOTO.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);
                            if (!desc.isEmpty()) {
                                holder.mooddescribe_PHOTO.setText(desc);
                            }
                            if (treeItem.getImgInfoModels() != null) {

                                // The photo container is 100 taller when there is a description: a
                                // stored 300 becomes 400, or stays 300 without text.
                                int contentHeight = Integer.parseInt(treeItem.getMoodffheight()) + (desc.isEmpty() ? 0 : 100);

                                holder.LP_FW_PHOTO.height = contentHeight;
                                // Re-adding content_PHOTO with LP_FW_PHOTO applies the computed
                                // height before the stickers are placed.
                                holder.rl_content_root1_ff.removeView(holder.content_PHOTO);
                                holder.rl_content_root1_ff.addView(holder.content_PHOTO, holder.LP_FW_PHOTO);

                                float offsetX;
                                for (ImgInfoModel imgOb : treeItem.getImgInfoModels()) {
                                    float[] infoIn = imgOb.getInfo().clone();
                                    offsetX = -137;// 贴纸的纵向偏移量
                                    infoIn[5] += offsetX;
                                    addStickerViewTo(MoodShowFragmentSimpleMonthly.this, infoIn, holder.content_PHOTO, imgOb.getImgId());
                                }
                            }
                            android.view.View.OnClickListener listener = view -> {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(rv_img_dlALL, holder.content_PHOTO, position);

                                }
                            };
                            holder.mooddescribe_PHOTO.setOnClickListener(listener);
                            holder.content_PHOTO.setOnClickListener(listener);


                        }
                    }

                }

            }

        }

        /**
         * Formats epoch milliseconds as 24-hour HH:mm in the device time zone; the local sdf hides
         * the fragment field of the same name.
         */
        private String formatTime(long timestamp) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(timestamp);
        }

        /**
         * eventIncomplete is the icon resource, mainBottomBg the text color resource, and alpha
         * whether the icon is dimmed to 0.4 (true) or shown at 1 (false); the boolean hides the
         * fragment's float alpha inside this method.
         */
        private void setTaskUI(ViewHolder holder, MoodDataRecordALL treeItem, int eventIncomplete, int mainBottomBg, boolean alpha) {
            holder.mooddescribe_TODO.setText(treeItem.getMooddescribe());
            holder.task_img_item_TODO.setBackgroundResource(eventIncomplete);
            holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(mainBottomBg));
            // Strike-through is cleared on every call, so a recycled holder drops it unless the
            // caller sets it again.
            holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            if (alpha) {
                holder.task_img_item_TODO.setAlpha((float) 0.4);
            } else {
                holder.task_img_item_TODO.setAlpha(1f);
            }
        }

        /**
         * Pads to two digits: 7 becomes "07", 12 stays "12".
         */
        private String formatTimeValue(int timeValue) {
            return timeValue < 10 ? "0" + timeValue : String.valueOf(timeValue);
        }

        /**
         * 465 minutes gives "7h45m"; whole hours drop the minutes, so 480 gives "8h".
         */
        private String formatTotalTime(int totalMinutes) {
            int mm = totalMinutes % 60;
            if (mm == 0) {
                return totalMinutes / 60 + "h";
            } else {
                return totalMinutes / 60 + "h" + mm + "m";
            }
        }

        // 计算睡眠时长（分钟），跨天时加一天
        private int calculateSleepTime(int upHour, int upMinute, int downHour, int downMinute) {
            // Equal times give 0. When the end is earlier in the day than the start, one day of
            // 1440 minutes is added to the end: start 23:30 and end 07:15 give 435 + 1440 - 1410 =
            // 465.
            int upTotal = upHour * 60 + upMinute;
            int downTotal = downHour * 60 + downMinute;
            if (upTotal >= downTotal) {
                return upTotal - downTotal;
            }
            upTotal += 1440;
            return upTotal - downTotal;
        }

        @Override
        public int getItemCount() {
            if (moodDataRecordALLLists == null) {
                return 0;
            }
            return moodDataRecordALLLists.size();
        }

        /**
         * Called from the long-press handler with the pressed row and its position. For a row
         * without a subTag it counts rows whose re3 equals the row's id and removes that many rows
         * directly after position, telling the adapter about the removed range.
         */
        @Override
        public void onClose(MoodDataRecordALL treeItem, int position) {
            // Freezes the outer scroll view; clearView of the drag helper turns it on again.
            reboundScrollView_pdf.setScroll(false);

            if (treeItem.getSubTag() == null) {
                int num = 0;
                for (int i = 0; i < moodDataRecordALLLists.size(); i++) {
                    // re3 is compared as text with the id, e.g. id 12 matches re3 "12".
                    if (!(treeItem.getId() + "").equals(moodDataRecordALLLists.get(i).getRe3())) {
                        continue;
                    }
                    num += 1;
                }
                final int count1 = moodDataRecordALLLists.size() - 1;
                // Nothing is removed when position is the last row. Example: 10 rows, position 3
                // and two matches remove rows 4 and 5, and the rows after them move up by two.
                if (count1 > position) {
                    // The range ends at position + num + 1 exclusive and has to fit in the list,
                    // so the counted rows must really follow position.
                    moodDataRecordALLLists.subList(position + 1, position + num + 1).clear();
                    this.notifyItemRangeRemoved(position + 1, num);
                }

            }

        }

        @Override
        public void onOpen(MoodDataRecordALL treeItem, int position) {

        }


        /**
         * Each holder keeps its own LayoutParams objects for the content areas, reused whenever a
         * branch re-adds a container with a new height.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rl_content_root1_ff;
            RelativeLayout.LayoutParams LP_FW;
            RelativeLayout.LayoutParams LP_FW_PHOTO;
            RelativeLayout.LayoutParams LP_FW_TEXT;
            RelativeLayout.LayoutParams LP_FW_SLEEP;
            RelativeLayout.LayoutParams LP_FW_TODO;
            ImageView moodimg;
            TextView monthandweek;
            TextView mooddescribe;
            RelativeLayout content;
            ImageView img_view_min;
            TextView showDate;
            TextView moodTag;
            ShadowLayout cardView;
            TextView monthandweek_TEXT;
            TextView mooddescribe_TEXT;
            TextView monthandweek_PHOTO;
            TextView mooddescribe_PHOTO;
            ImageView img_view_min_PHOTO;
            ShadowLayout cardView_PHOTO;
            ImageView img_split_MOOD;
            TextView img_split_TEXT;
            RelativeLayout newSingleRL_TEXT;
            RelativeLayout newSingleRL_PHOTO;
            ImageView img_split_PHOTO;
            TextView monthandweek_SLEEP;
            TextView img_split_SLEEP;
            TextView upTime;
            TextView downTime;
            TextView total_time;
            ImageView task_img_item_TODO;
            TextView content_time_TODO;
            TextView mooddescribe_TODO;
            ImageView task_repeat_img_TODO;
            TextView remind_time_TODO;
            TextView sub_mar_TODO;
            TextView monthandweek_TODO;
            RelativeLayout content_PHOTO;
            RelativeLayout content_TEXT;
            RelativeLayout content_SLEEP;
            public RelativeLayout content_TODO;
            TextView task_todo_title;
            TextView task_photo_title;
            TextView task_sleep_title;
            TextView task_text_title;
            TextView task_mood_title;

            RelativeLayout task_todo_title_rl;
            RelativeLayout task_photo_title_rl;
            RelativeLayout task_sleep_title_rl;
            RelativeLayout task_text_title_rl;
            RelativeLayout task_mood_title_rl;

            public ViewHolder(View view) {
                super(view);
                rl_content_root1_ff = view.findViewById(R.id.theme_rl);
                // LP_FW starts as MATCH_PARENT on both axes; bind code changes only its height.
                LP_FW = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                moodimg = view.findViewById(R.id.moodimg);
                monthandweek = view.findViewById(R.id.monthandweek);
                mooddescribe = view.findViewById(R.id.mooddescribe);
                content = view.findViewById(R.id.content);
                img_view_min = view.findViewById(R.id.img_view_min);
                showDate = view.findViewById(R.id.showDate);
                moodTag = view.findViewById(R.id.moodTag);
                cardView = view.findViewById(R.id.cardView);
                img_split_MOOD = view.findViewById(R.id.img_split_MOOD);
                // 定义文字相关布局
                monthandweek_TEXT = view.findViewById(R.id.monthandweek_TEXT);
                mooddescribe_TEXT = view.findViewById(R.id.mooddescribe_TEXT);
                content_TEXT = view.findViewById(R.id.content_TEXT);
                img_split_TEXT = view.findViewById(R.id.img_split_TEXT);
                // newSingleRL_TEXT and newSingleRL_PHOTO are other names for content_TEXT and
                // content_PHOTO, not separate views.
                newSingleRL_TEXT = content_TEXT;
                LP_FW_TEXT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // 定义图片相关布局
                monthandweek_PHOTO = view.findViewById(R.id.monthandweek_PHOTO);
                mooddescribe_PHOTO = view.findViewById(R.id.mooddescribe_PHOTO);
                content_PHOTO = view.findViewById(R.id.content_PHOTO);
                img_view_min_PHOTO = view.findViewById(R.id.img_view_min_PHOTO);
                cardView_PHOTO = view.findViewById(R.id.cardView_PHOTO);
                img_split_PHOTO = view.findViewById(R.id.img_split_PHOTO);
                newSingleRL_PHOTO = content_PHOTO;
                LP_FW_PHOTO = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // 定义睡眠相关布局
                monthandweek_SLEEP = view.findViewById(R.id.monthandweek_SLEEP);
                content_SLEEP = view.findViewById(R.id.content_SLEEP);
                downTime = view.findViewById(R.id.downTime);
                upTime = view.findViewById(R.id.upTime);
                total_time = view.findViewById(R.id.total_time);
                img_split_SLEEP = view.findViewById(R.id.img_split_SLEEP);
                LP_FW_SLEEP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // 备忘录模板布局
                task_img_item_TODO = view.findViewById(R.id.task_img_item_TODO);
                monthandweek_TODO = view.findViewById(R.id.monthandweek_TODO);
                content_time_TODO = view.findViewById(R.id.content_time_TODO);
                mooddescribe_TODO = view.findViewById(R.id.mooddescribe_TODO);
                task_repeat_img_TODO = view.findViewById(R.id.task_repeat_img_TODO);
                remind_time_TODO = view.findViewById(R.id.remind_time_TODO);
                content_TODO = view.findViewById(R.id.content_TODO);
                sub_mar_TODO = view.findViewById(R.id.sub_mar_TODO);
                LP_FW_TODO = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // 分类标题
                task_mood_title = view.findViewById(R.id.task_mood_title);
                task_todo_title = view.findViewById(R.id.task_todo_title);
                task_text_title = view.findViewById(R.id.task_text_title);
                task_sleep_title = view.findViewById(R.id.task_sleep_title);
                task_photo_title = view.findViewById(R.id.task_photo_title);

                task_mood_title_rl = view.findViewById(R.id.task_mood_title_rl);
                task_todo_title_rl = view.findViewById(R.id.task_todo_title_rl);
                task_text_title_rl = view.findViewById(R.id.task_text_title_rl);
                task_sleep_title_rl = view.findViewById(R.id.task_sleep_title_rl);
                task_photo_title_rl = view.findViewById(R.id.task_photo_title_rl);
            }
        }

        /**
         * Set by the outer adapter on each bind; the row click listeners read it when tapped, so a
         * null value makes taps do nothing.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

    }

    /**
     * Sets up everything that does not need the view: EventBus registration, the date argument,
     * sp, the DAO, the host activity, the outer adapter and the sticker list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            //获取上一个页面传过来的参数
            dateIndex = getArguments().getString(ARG_PARAM1);
        }
        sp = SharedPreferencesUtil.getInstance(getContext());
        moodDao = AppDataBase.getInstance(getContext()).getMoodDao();

        // The host must be MainActivity, since the cast fails for any other activity and many
        // handlers call parentActivity methods.
        parentActivity = (MainActivity) getActivity();
        sp.setAddTaskMode(5);

        // Today's date in the device's default locale and time zone.
        dateNow = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        if (imgAdapterDlALlMonthly_2 == null) {
            Log.i("zeroTimezeroTime", "imgAdapterDlALlMonthly");
            imgAdapterDlALlMonthly_2 = new imgAdapterDlALlMonthly();
        }
        // mViewsMonthly must exist before any sticker is added or removed.
        mViewsMonthly = new ArrayList<>();
        // Starts with no card, so the outer list stays empty until the first load posts its
        // TESTCLASS.
        testclassListMonthly.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Scrolls the outer list to the position saved in sp with zero offset, with the lastPosition
     * field only gating it; the cast holds because loadUI installs a LinearLayoutManager.
     */
    private void scrollToPosition() {
        // 设置滚动到指定位置的方法
        if (rv_img_dlALL.getLayoutManager() != null) {
            if (lastPosition >= 0) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_img_dlALL.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(sp.getLastPosition(), 0);
            }
        }
    }


    /**
     * Keeps at most one sticker in edit mode: the previous current sticker is switched off before
     * the new one is switched on.
     */
    private void setCurrentEdit(StickerViewShow stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Dims the activity background from the current alpha in 0.1 steps every 3 ms until alpha is
     * no longer above 0.75; from 1.0 this sends about 0.9, 0.8 and 0.7, three messages.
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
                    msg.what = FADE_IN;
                    // Float steps drift slightly from exact tenths, which the two-place rounding
                    // in mHandlerBG absorbs.
                    alpha -= 0.1f;
                    msg.obj = alpha;
                    mHandlerBG.sendMessage(msg);
                }
            }
        }).start();
    }

    public void updateRepeatRecord(MoodDataRecordALL treeItemUpdate) {
        RepeatDataRecord repeatDataRecordRepeat = new RepeatDataRecord();
        repeatDataRecordRepeat.setId(treeItemUpdate.getId());
        repeatDataRecordRepeat.setAddnewtime(treeItemUpdate.getAddnewtime());
        repeatDataRecordRepeat.setImgInfoModels(treeItemUpdate.getImgInfoModels());
        repeatDataRecordRepeat.setModifytime(treeItemUpdate.getModifytime());
        repeatDataRecordRepeat.setMonthandweek(treeItemUpdate.getMonthandweek());
        repeatDataRecordRepeat.setMonthandyear(treeItemUpdate.getMonthandyear());
        repeatDataRecordRepeat.setMooddescribe(treeItemUpdate.getMooddescribe());
        repeatDataRecordRepeat.setMoodffheight(treeItemUpdate.getMoodffheight());
        repeatDataRecordRepeat.setMoodid(treeItemUpdate.getMoodid());
        repeatDataRecordRepeat.setMoodimg("TODOCONTENT");
        repeatDataRecordRepeat.setMoodnowtime(treeItemUpdate.getMoodnowtime());
        repeatDataRecordRepeat.setMoodreserve1(treeItemUpdate.getMoodreserve1());
        repeatDataRecordRepeat.setMoodreserve2(treeItemUpdate.getMoodreserve2());
        repeatDataRecordRepeat.setMoodreserve3(treeItemUpdate.getMoodreserve3());
        repeatDataRecordRepeat.setMoodreserve4(treeItemUpdate.getMoodreserve4());
        repeatDataRecordRepeat.setMoodreserve5(treeItemUpdate.getMoodreserve5());
        repeatDataRecordRepeat.setDate(treeItemUpdate.getDate());
        repeatDataRecordRepeat.setRepeatContent(treeItemUpdate.getRepeatContent());
        repeatDataRecordRepeat.setTaskStatus(treeItemUpdate.getTaskStatus());
        repeatDataRecordRepeat.setTaskMode(treeItemUpdate.getTaskMode());
        repeatDataRecordRepeat.setCurrentRepeatPosition(treeItemUpdate.getCurrentRepeatPosition());
        repeatDataRecordRepeat.setAddTaskTime(treeItemUpdate.getAddTaskTime());
        repeatDataRecordRepeat.setRepeatDate(treeItemUpdate.getRepeatDate());
        repeatDataRecordRepeat.setRe2("重复");
        repeatDataRecordRepeat.setRe3(treeItemUpdate.getRe3());
        repeatDataRecordRepeat.setRe4(treeItemUpdate.getRe4());
        repeatDataRecordRepeat.setRe5(treeItemUpdate.getRe5());
        repeatDataRecordRepeat.setSubTag(treeItemUpdate.getSubTag());
        List<String> dateTimeSet = new ArrayList<>();

        // A re1 shorter than five characters, such as "[]", is treated as empty and replaced by a
        // list holding only the date.
        String Re1Str = treeItemUpdate.getRe1();
        if (treeItemUpdate.getRe1() != null) {
            if (treeItemUpdate.getRe1().length() < 5) {
                // The date comes from sp, where setUserVisibleHint stored dateIndex.
                dateTimeSet.add(sp.getSearchBtwLeftTime());
            } else {
                dateTimeSet = JSON.parseArray(Re1Str).toJavaList(String.class);
                // 日期不在除期列表中时追加
                Iterator<String> iterator = dateTimeSet.iterator();
                int i = 0;
                // The loop advances while elements differ from the date, and i counts the
                // differing elements seen; when i reaches the size, every element differed and the
                // date is appended. Example: ["a", "b"] with date "c" appends at i == 2, while
                // with date "a" the loop stops at once and adds nothing.
                while (iterator.hasNext() && !iterator.next().equals(sp.getSearchBtwLeftTime())) {
                    i++;
                    if (i == dateTimeSet.size()) {
                        dateTimeSet.add(sp.getSearchBtwLeftTime());
                        // break leaves before the iterator is used again; after the list has
                        // grown, its next call would throw ConcurrentModificationException.
                        break;
                    }
                }
            }
        } else {
            dateTimeSet.add(sp.getSearchBtwLeftTime());
        }
        repeatDataRecordRepeat.setRe1(JSON.toJSONString(dateTimeSet));
        // Writes the whole rule back, so every field copied above replaces the stored value.
        moodDao.updateRepeatDataRecord(repeatDataRecordRepeat);
    }

    /**
     * Same as updateRepeatRecord, except that the start time (monthandweek and monthandyear) and
     * the date are taken from addTaskTime, which must be a millisecond string; initData's start
     * check then counts from that time.
     */
    public void updateRepeatRecordLL(MoodDataRecordALL treeItemUpdate) {
        RepeatDataRecord repeatDataRecordRepeat = new RepeatDataRecord();
        repeatDataRecordRepeat.setId(treeItemUpdate.getId());
        repeatDataRecordRepeat.setAddnewtime(treeItemUpdate.getAddnewtime());
        repeatDataRecordRepeat.setImgInfoModels(treeItemUpdate.getImgInfoModels());
        repeatDataRecordRepeat.setModifytime(treeItemUpdate.getModifytime());
        repeatDataRecordRepeat.setMonthandweek(treeItemUpdate.getAddTaskTime());
        repeatDataRecordRepeat.setMonthandyear(treeItemUpdate.getAddTaskTime());
        repeatDataRecordRepeat.setMooddescribe(treeItemUpdate.getMooddescribe());
        repeatDataRecordRepeat.setMoodffheight(treeItemUpdate.getMoodffheight());
        repeatDataRecordRepeat.setMoodid(treeItemUpdate.getMoodid());
        repeatDataRecordRepeat.setMoodimg("TODOCONTENT");
        repeatDataRecordRepeat.setMoodnowtime(treeItemUpdate.getMoodnowtime());
        repeatDataRecordRepeat.setMoodreserve1(treeItemUpdate.getMoodreserve1());
        repeatDataRecordRepeat.setMoodreserve2(treeItemUpdate.getMoodreserve2());
        repeatDataRecordRepeat.setMoodreserve3(treeItemUpdate.getMoodreserve3());
        repeatDataRecordRepeat.setMoodreserve4(treeItemUpdate.getMoodreserve4());
        repeatDataRecordRepeat.setMoodreserve5(treeItemUpdate.getMoodreserve5());
        // date is addTaskTime printed with sdf as yyyy-MM-dd in the device time zone.
        repeatDataRecordRepeat.setDate(sdf.format(Long.parseLong(treeItemUpdate.getAddTaskTime())));
        repeatDataRecordRepeat.setRepeatContent(treeItemUpdate.getRepeatContent());
        repeatDataRecordRepeat.setTaskStatus(treeItemUpdate.getTaskStatus());
        repeatDataRecordRepeat.setTaskMode(treeItemUpdate.getTaskMode());
        repeatDataRecordRepeat.setCurrentRepeatPosition(treeItemUpdate.getCurrentRepeatPosition());
        repeatDataRecordRepeat.setAddTaskTime(treeItemUpdate.getAddTaskTime());
        repeatDataRecordRepeat.setRepeatDate(treeItemUpdate.getRepeatDate());
        repeatDataRecordRepeat.setRe2("重复");
        repeatDataRecordRepeat.setRe3(treeItemUpdate.getRe3());
        repeatDataRecordRepeat.setRe4(treeItemUpdate.getRe4());
        repeatDataRecordRepeat.setRe5(treeItemUpdate.getRe5());
        repeatDataRecordRepeat.setSubTag(treeItemUpdate.getSubTag());
        List<String> dateTimeSet = new ArrayList<>();
        String Re1Str = treeItemUpdate.getRe1();
        if (treeItemUpdate.getRe1() != null) {
            if (treeItemUpdate.getRe1().length() < 5) {
                dateTimeSet.add(sp.getSearchBtwLeftTime());
            } else {
                dateTimeSet = JSON.parseArray(Re1Str).toJavaList(String.class);
                // 日期不在除期列表中时追加
                Iterator<String> iterator = dateTimeSet.iterator();
                int i = 0;
                while (iterator.hasNext() && !iterator.next().equals(sp.getSearchBtwLeftTime())) {
                    i++;
                    if (i == dateTimeSet.size()) {
                        dateTimeSet.add(sp.getSearchBtwLeftTime());
                        break;
                    }
                }
            }
        } else {
            dateTimeSet.add(sp.getSearchBtwLeftTime());
        }
        repeatDataRecordRepeat.setRe1(JSON.toJSONString(dateTimeSet));
        Log.i("lsllf2jjjjjjjj", repeatDataRecordRepeat.toString());
        moodDao.updateRepeatDataRecord(repeatDataRecordRepeat);
    }

    /**
     * When this page becomes visible, the shown date is stored as searchBtwLeftTime, read later by
     * updateRepeatRecord, and the day reloads. isVisible() is false until the view is attached and
     * shown, so a hint before that only reaches the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            // 在这里执行刷新或加载数据的操作
            if (dateIndex != null) {
                sp.setSearchBtwLeftTime(dateIndex);
                initData(handler);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs from handler after each load: it finds the scroll view and outer list, sets the rebound
     * listener, installs a non-scrolling layout manager, attaches the outer adapter and scrolls to
     * the saved position. Setting the adapter again makes the outer list bind its card anew.
     */
    public void loadUI() {
        reboundScrollView_pdf = viewContent.findViewById(R.id.reboundScrollView_pdf);
        // Reaching either end of the rebound posts a notice through EventBus; this fragment's own
        // subscriber does not react to those two notices.
        reboundScrollView_pdf.setOnReboundEndListener(new ReboundScrollView.OnReboundEndListener() {
            @Override
            public void onReboundTopComplete() {
                EventBus.getDefault().post(new MoodNoticeEvent("onReboundTopComplete"));
            }

            @Override
            public void onReboundBottomComplete() {
                EventBus.getDefault().post(new MoodNoticeEvent("onReboundBottomComplete"));
            }

        });
        // 获取包裹在ScrollView中的RecyclerView
        rv_img_dlALL = viewContent.findViewById(R.id.rv_img_dlALL);

        // 设置LayoutManager和禁用RecyclerView的滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            // Returning false stops the outer list from scrolling vertically, leaving that to the
            // ReboundScrollView around it.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The adapter set here is the single outer adapter created in onCreate.
        rv_img_dlALL.setLayoutManager(layoutManager);
        rv_img_dlALL.setAdapter(imgAdapterDlALlMonthly_2);
        Log.i("rv_img_dlALLrv_im", "rv_img_dlALL");
        String selectMonth = sp.getSelectMonth();
        sp.setSelectMonth(selectMonth);
        scrollToPosition();
    }

    /**
     * Unregisters from EventBus and drops pending messages and posted runnables of all three
     * handlers, so queued fades or reloads do not run on a destroyed fragment.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.handlerUpdate != null) {
            handlerUpdate.removeCallbacksAndMessages(null);
        }
        if (this.mHandlerBG != null) {
            mHandlerBG.removeCallbacksAndMessages(null);
        }
    }
}
