/*
 * Shows one day's journal as a single card. A background thread reads that day's mood, text,
 * photo, sleep and to-do records, plus every repeat rule. It turns the rules that fall on the day
 * into extra to-do items and hands one TESTCLASS to the main thread through handler. The outer
 * adapter binds that card by flattening it into moodDataRecordALLLists: to-do groups come first,
 * and each section is led by a title row. The inner adapter then draws each row from the kind tag
 * in its modifytime, and a long press on a to-do row collapses its subtasks and starts a vertical
 * drag that reorders that in-memory list. EventBus notices, the visibility hint and the closing of
 * the PDF popup all rerun the same load, while notifyWidget stores the current week's expanded
 * to-do lists in sp, one JSON string per day.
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
import android.view.HapticFeedbackConstants;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lifecycle fixes the call order. onCreate registers for EventBus and builds the outer adapter
 * once, onCreateView reloads data each time the view is requested, and onDestroy unregisters and
 * drains the three handlers so that late worker messages do nothing.
 */
public class MoodShowFragmentSimpleWeekly extends Fragment {
   /**
    * Obtained in onCreate and used from worker threads by initData and initDataD, and from the
    * calling thread by the two repeat-record update methods.
    */
   MoodDao moodDao;
   private static final String ARG_PARAM1 = "param1";
   private static final String ARG_PARAM2 = "param2";
   /**
    * Day key in yyyy-MM-dd form, taken from the arguments. initData parses it with sdf, so a value
    * that does not parse ends the load thread with a RuntimeException. It also forms the names of
    * the update and addnew events that this fragment answers to.
    */
   String dateIndex;
   /**
    * Inflated only once and reused on later onCreateView calls, so the views found in loadUI stay
    * the same objects across reloads.
    */
   private View viewContent;
   /**
    * Assigned only in loadUI. handler calls loadUI before it touches this field, and the drag code
    * switches its scrolling off while a row is held and back on in clearView.
    */
   ReboundScrollView reboundScrollView_pdf;
   MainActivity parentActivity;
   protected SharedPreferencesUtil sp;
   /**
    * Set to true in onCreateView. While it is true, the outer card shows the save_pdf button,
    * hides the month label and blanks the date texts.
    */
   boolean print_pdf;

   private RecyclerView rv_img_dlALL;
   /**
    * Created in onCreate only when it is still null, so the same adapter and its data list outlive
    * view recreation. loadUI attaches it to the outer list each time.
    */
   imgAdapterDlALlWeekly weeklyAdapter;
   /**
    * Replaced on every bind of the outer card. The click listener, the long-press code and the
    * drag callback all reach the current instance through this field.
    */
   imgAdapterDl adapterDl;
   /**
    * Holds the outer card's position, not the inner row index, and is written on every row click.
    */
   int selectedPosition = 0;
   int lastPosition;
   /**
    * Filled on the initData worker with every repeat rule. Only the loop that runs right after
    * reads it.
    */
   List<RepeatDataRecord> repeatDataRecords;
   List<RepeatDataRecord> repeatDataRecordsLarge;
   /**
    * Id strings of the last MOOD, PHOTO, TEXT and SLEEP row found by showImageItem. The inner bind
    * hides the separator under the row whose id matches. A kind that is empty on a later load
    * keeps its previous value.
    */
   String lastMOOD;
   String lastPHOTO;
   String lastTEXT;
   String lastSLEEP;
   /**
    * Adapter position of the row whose drag was started by the last long press.
    */
   int startIndex;
   ImageView img;
   int countT = 0;
   /**
    * The sticker that is in edit mode. setCurrentEdit clears the previous one before switching,
    * and onEdit assumes this field is already set.
    */
   private StickerViewShow mCurrentView;
   /**
    * Every sticker added by addStickerView, in the order added. Delete removes a sticker from it,
    * and onTop moves one to the end.
    */
   private ArrayList<View> mViewsWeekly;
   /**
    * Rebuilt on each outer bind. The long-press callback uses whichever helper the latest bind
    * created to start a drag by hand.
    */
   private ItemTouchHelper mItemTouchHelper;
   /**
    * Outer adapter data. initData's posted runnable clears it and adds exactly one TESTCLASS, so
    * the outer list shows at most one card.
    */
   List<TESTCLASS> testclassListWeekly = new ArrayList<>();

   /**
    * The no-argument Handler binds to the looper of the thread that builds the fragment. Each
    * message from initData's worker arrives after that worker's list-swap runnable, so loadUI
    * always sees the new card.
    */
   public Handler handler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         // A late message after the fragment has left its activity would find no views and no
         // resources, so it is dropped here.
         if (getActivity() == null || isDetached() || !isAdded()) {
            return ;
         }
         // Must run first, because it assigns reboundScrollView_pdf, which is read two lines
         // below.
         loadUI();
         ((RelativeLayout) viewContent.findViewById(R.id.cap_view_rl)).setVisibility(recordSize > 0 ? View.GONE : View.VISIBLE);
         reboundScrollView_pdf.setVisibility(recordSize > 0 ? View.VISIBLE : View.GONE);
      }
   };

   /**
    * Any message that reaches this handler while the fragment is attached asks the activity to
    * show its upgrade prompt. onDestroy clears its queue.
    */
   public Handler handlerUpdate = new Handler(){
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if (getActivity() == null || isDetached() || !isAdded()) {
            return ;
         }
         parentActivity.showUpdate();
      }
   };

   /**
    * Written by the initData worker before it sends its message, and read by handler on the main
    * thread when that message arrives.
    */
   int recordSize = 0;
   /**
    * Day-key format, shared by initData, getNowTime, getUKMonth and the repeat-record updates.
    */
   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
   /**
    * Full timestamp format. The inner bind formats epoch milliseconds with it before getUKHour and
    * getUKMonth parse the text back.
    */
   SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   /**
    * Background dim level shared by two threads: startAlphaFade steps it down and the
    * popup-dismiss thread steps it back up. Each step is sent to mHandlerBG as msg.obj.
    */
   float alpha = 1.0f;
   /**
    * The row picked up by the last long press. getTodoDataRecord(MoodDataRecordALL) copies most of
    * its fields from here, so that method must not run before a long press has set it.
    */
   MoodDataRecordALL treeItem;
   /**
    * Seven per-day to-do lists, Monday first for index 0, each filled by notifyWidget from
    * initDataD for the matching entry of dateWeek.
    */
   List<TodoDataRecord> mListLarge0 = new ArrayList<>();
   List<TodoDataRecord> mListLarge1 = new ArrayList<>();
   List<TodoDataRecord> mListLarge2 = new ArrayList<>();
   List<TodoDataRecord> mListLarge3 = new ArrayList<>();
   List<TodoDataRecord> mListLarge4 = new ArrayList<>();
   List<TodoDataRecord> mListLarge5 = new ArrayList<>();
   List<TodoDataRecord> mListLarge6 = new ArrayList<>();
   /**
    * The seven yyyy-MM-dd keys, Monday to Sunday, of the week that contains today, not the week of
    * dateIndex. initData fills it only on API 26 and above, and notifyWidget reads indexes 0 to 6,
    * so it needs a completed initData on such a device.
    */
   List<String> dateWeek = new ArrayList<>();
   /**
    * Result of the latest initDataD call. Each call replaces it with that day's DAO list and then
    * appends repeat instances to it.
    */
   List<TodoDataRecord> mListLargeIn = new ArrayList<>();
   /**
    * 数据库中获取到列表数据RV
    */
   private List<MoodDataRecordALL> moodDataRecordALLLists = new ArrayList<>();

   /**
    * The outer bind collects title-row positions from this list, not from moodDataRecordALLLists.
    */
   private List<MoodDataRecordALL> moodDataRecordALLListsT = new ArrayList<>();

   /**
    * The static wrappers below expose the private lists and builders to the drag callback and its
    * worker; each passes straight through.
    */
   public static List<MoodDataRecordALL> getMoodRecordList(MoodShowFragmentSimpleWeekly f) {
      return f.moodDataRecordALLLists;
   }

   public static List<MoodDataRecordALL> getMoodRecordListT(MoodShowFragmentSimpleWeekly f) {
      return f.moodDataRecordALLListsT;
   }

   /**
    * Returns the given timestamp's time of day moved onto dateIndex's date. See getNowTime for the
    * arithmetic.
    */
   public static String getNowTimeOf(MoodShowFragmentSimpleWeekly f, String time) {
      return f.getNowTime(time);
   }

   public static TodoDataRecord mergeTodoRecord(MoodDataRecordALL target, MoodDataRecordALL source, String subTasks) {
      return getTodoDataRecord(target, source, subTasks);
   }

   public static TodoDataRecord buildReorderedRecord(List<MoodDataRecordALL> list, int index, List<String> addTimes) {
      return getTodoDataRecord(list, index, addTimes);
   }

   public static TodoDataRecord getTodoRecordOf(MoodShowFragmentSimpleWeekly f, MoodDataRecordALL all) {
      return f.getTodoDataRecord(all);
   }

   public static TodoDataRecord getTodoRecordAt(MoodShowFragmentSimpleWeekly f, int index) {
      return f.getTodoDataRecord(index);
   }

   public static TodoDataRecord toTodoRecord(MoodShowFragmentSimpleWeekly f, MoodDataRecordALL mood) {
      return f.convertMoodToTodo(mood);
   }

   public static MoodDataRecordALL toMoodRecord(MoodShowFragmentSimpleWeekly f, TodoDataRecord todo) {
      return f.convertTodoToMood(todo);
   }

   public static void initDataWith(MoodShowFragmentSimpleWeekly f, Handler handler) {
      f.initData(handler);
   }

   public static void notifyWidgetOf(MoodShowFragmentSimpleWeekly f) {
      f.notifyWidget();
   }

   public static void broadcastWidgetUpdate(MoodShowFragmentSimpleWeekly f) {
      f.sendWidgetBroadcasts();
   }

   /**
    * Applies dim levels to the activity background. Only what == 1 is handled, and the float is
    * rounded to two decimals with HALF_DOWN so that drift from repeated float steps does not reach
    * the activity: 0.79999995f becomes 0.80.
    */
   Handler mHandlerBG = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if (getActivity() == null || isDetached() || !isAdded()) {
            return ;
         }
         if (msg.what == 1) {
            // The float is widened to a double before BigDecimal sees it, so 0.9f enters as
            // 0.89999997615... and leaves as 0.90.
            BigDecimal b = new BigDecimal(
                    (float) msg.obj
            ).setScale(2, BigDecimal.ROUND_HALF_DOWN);
            parentActivity.backgroundAlpha(b.floatValue());
         }

      }
   };

   /**
    * The only argument is the day key stored under ARG_PARAM1, which onCreate reads back into
    * dateIndex.
    */
   public static MoodShowFragmentSimpleWeekly newInstance(String param1) {
      MoodShowFragmentSimpleWeekly fragment = new MoodShowFragmentSimpleWeekly();
      Bundle args = new Bundle();
      args.putString(ARG_PARAM1, param1);
      Log.i("MoodShowFragmentMonth22", String.valueOf(param1));
      fragment.setArguments(args);
      return fragment;
   }

   public MoodShowFragmentSimpleWeekly() {
      // Required empty public constructor
   }
   /**
    * Reached through notifyWidgetOf. It runs initDataD seven times in turn, and each call blocks
    * the caller until its worker has read the database. Each result is kept in its mListLarge
    * field and written to sp as a JSON string, day by day.
    */
   private void notifyWidget() {

      // The assignment inside the call keeps the list in the field and, in the same step, passes
      // it to JSON for storage.
      String mListLarges = JSON.toJSONString(mListLarge0 = initDataD(dateWeek.get(0)));
      sp.setMListLarge0(mListLarges);
      String mListLarges1 = JSON.toJSONString(mListLarge1 = initDataD(dateWeek.get(1)));
      sp.setMListLarge1(mListLarges1);
      String mListLarges2 = JSON.toJSONString(mListLarge2 = initDataD(dateWeek.get(2)));
      sp.setMListLarge2(mListLarges2);
      String mListLarges3 = JSON.toJSONString(mListLarge3 = initDataD(dateWeek.get(3)));
      sp.setMListLarge3(mListLarges3);
      String mListLarges4 = JSON.toJSONString(mListLarge4 = initDataD(dateWeek.get(4)));
      sp.setMListLarge4(mListLarges4);
      String mListLarges5 = JSON.toJSONString(mListLarge5 = initDataD(dateWeek.get(5)));
      sp.setMListLarge5(mListLarges5);
      String mListLarges6 = JSON.toJSONString(mListLarge6 = initDataD(dateWeek.get(6)));
      sp.setMListLarge6(mListLarges6);

   }

   /**
    * The target row comes from sp.getLastPosition(), while the guard checks the lastPosition
    * field. Offset 0 puts that row at the top edge. The cast matches the LinearLayoutManager that
    * loadUI installs.
    */
   private void scrollToPosition() {
      if (rv_img_dlALL.getLayoutManager() != null && lastPosition >= 0) {
         ((LinearLayoutManager) rv_img_dlALL.getLayoutManager()).scrollToPositionWithOffset(sp.getLastPosition(),0);
      }
   }

   @NonNull
   private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecordALL moodDataRecordALL) {
      MoodDataRecordALL moodDataRecordALLA = new MoodDataRecordALL();
            moodDataRecordALLA.setId(moodDataRecordALL.getId());
            moodDataRecordALLA.setAddnewtime(moodDataRecordALL.getAddnewtime());
            moodDataRecordALLA.setImgInfoModels(moodDataRecordALL.getImgInfoModels());
            moodDataRecordALLA.setModifytime(moodDataRecordALL.getModifytime());
            moodDataRecordALLA.setMonthandweek(moodDataRecordALL.getMonthandweek());
            moodDataRecordALLA.setMonthandyear(moodDataRecordALL.getMonthandyear());
            moodDataRecordALLA.setMooddescribe(moodDataRecordALL.getMooddescribe());
            moodDataRecordALLA.setMoodffheight(moodDataRecordALL.getMoodffheight());
            moodDataRecordALLA.setMoodid(moodDataRecordALL.getMoodid());
            // Whatever image name the source row had is dropped here, in favour of the marker.
            moodDataRecordALLA.setMoodimg("TODOCONTENT");
            moodDataRecordALLA.setMoodnowtime(moodDataRecordALL.getMoodnowtime());
            moodDataRecordALLA.setMoodreserve1(moodDataRecordALL.getMoodreserve1());
            moodDataRecordALLA.setMoodreserve2(moodDataRecordALL.getMoodreserve2());
            moodDataRecordALLA.setMoodreserve3(moodDataRecordALL.getMoodreserve3());
            moodDataRecordALLA.setMoodreserve4(moodDataRecordALL.getMoodreserve4());
            moodDataRecordALLA.setMoodreserve5(moodDataRecordALL.getMoodreserve5());
            moodDataRecordALLA.setDate(moodDataRecordALL.getDate());
            moodDataRecordALLA.setRepeatContent(moodDataRecordALL.getRepeatContent());
            moodDataRecordALLA.setTaskStatus(moodDataRecordALL.getTaskStatus());
            moodDataRecordALLA.setTaskMode(moodDataRecordALL.getTaskMode());
            moodDataRecordALLA.setCurrentRepeatPosition(moodDataRecordALL.getCurrentRepeatPosition());
            moodDataRecordALLA.setAddTaskTime(moodDataRecordALL.getAddTaskTime());
            moodDataRecordALLA.setRepeatDate(moodDataRecordALL.getRepeatDate());
            moodDataRecordALLA.setRe1(moodDataRecordALL.getRe1());
            moodDataRecordALLA.setRe2(moodDataRecordALL.getRe2());
            // re3判断是否是子任务 用于分组
            moodDataRecordALLA.setRe3(moodDataRecordALL.getRe3());
            moodDataRecordALLA.setRe4(moodDataRecordALL.getRe4());
            moodDataRecordALLA.setRe5(moodDataRecordALL.getRe5());
            moodDataRecordALLA.setSubTag(moodDataRecordALL.getSubTag());
      return moodDataRecordALLA;
   }

   /**
    * The inner adapter calls this with the outer RecyclerView, the container view that was tapped
    * and the row's adapter position. The outer bind's anonymous listener uses that position to
    * index its own alllist.
    */
   public interface OnItemClickListener {
      void onItemClick(RecyclerView parent, View view, int position);
   }

   public interface OnItemImgClickListener {
      void onItemImgClick(int position);

   }

   /**
    * Runs once per fragment instance. It reads the day key, fetches the preferences and DAO
    * singletons, and prepares the adapter and sticker list before any view exists.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // EventBus throws if the same subscriber registers twice, so registration is skipped when
      // this instance is already registered.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }
      if (getArguments() != null) {
         dateIndex = getArguments().getString(ARG_PARAM1);
      }
      sp = SharedPreferencesUtil.getInstance(getContext());
      moodDao = AppDataBase.getInstance(getContext()).getMoodDao();
      // The host must be a MainActivity, or this cast throws. Most of the popup, click and dim
      // code calls into parentActivity.
      parentActivity = (MainActivity) getActivity();
      sp.setAddTaskMode(5);
      dateNow = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
      // The outer adapter is created only once per instance and is never replaced by later
      // reloads.
      if (weeklyAdapter == null){
         Log.i("zeroTimezeroTime", "imgAdapterDlALlWeekly");
         weeklyAdapter = new imgAdapterDlALlWeekly();
      }
      mViewsWeekly = new ArrayList<>();
      testclassListWeekly.clear();
   }

   String dateNow;

   /**
    * Each call returns the cached view and starts a fresh background load. handler then binds the
    * data and chooses between the placeholder and the scroll view.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      if (viewContent == null) {
         // 缓存的fragment view
         viewContent = inflater.inflate(R.layout.mood_show_fragment_simple_weekly, container, false);
      }
      // Puts the card in its normal on-screen mode before the first bind reads the flag.
      print_pdf = true;
      // The load runs on its own thread, so the view can be returned at once. The card appears
      // once handler processes the worker's message.
      initData(handler);

      return viewContent;
   }

   /**
    * Binds the single day card. Each bind rebuilds the flattened row list, a new inner adapter,
    * the click and long-press listeners and a new drag helper for the inner list.
    */
   public class imgAdapterDlALlWeekly extends RecyclerView.Adapter<imgAdapterDlALlWeekly.ViewHolder> {
      /**
       * The fragment this adapter belongs to, for the drag callback and its worker, which live in
       * their own files.
       */
      final MoodShowFragmentSimpleWeekly fragment = MoodShowFragmentSimpleWeekly.this;
      /**
       * Each ViewHolder's constructor writes its own inner list into this shared field, so binds
       * configure the list of the holder that was created last. With a single card, that is the
       * card's own list.
       */
      SwipeRecyclerViewSimple rv_img_Dl;
      private OnItemClickListener onItemClickListener;
      /**
       * Replaced on every bind with a one-column grid, so the inner rows stack vertically.
       */
      GridLayoutManager layoutManager;

      @NonNull
      @Override
      public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_date_simple, parent, false);
         return new ViewHolder(view);
      }

      @Override
      public int getItemCount() {
         // One card when a load has completed, and zero before the first posted list swap.
         if (testclassListWeekly == null) {
            return 0;
         } else {
            return testclassListWeekly.size();
         }
      }


      public class ViewHolder extends RecyclerView.ViewHolder {

         TextView showDate;
         TextView showDate_bg_rl;
         TextView save_pdf;
         TextView month_pdf;
         RelativeLayout month_pdf_rl;


         /**
          * Besides its own views, each holder stores its inner RecyclerView in the adapter-wide
          * rv_img_Dl.
          */
         public ViewHolder(View itemView) {
            super(itemView);
            rv_img_Dl = itemView.findViewById(R.id.rv_img);
            showDate = itemView.findViewById(R.id.showDate);
            showDate_bg_rl = itemView.findViewById(R.id.showDate_bg_rl);
            save_pdf = itemView.findViewById(R.id.save_pdf);
            month_pdf = itemView.findViewById(R.id.month_pdf);
            month_pdf_rl = itemView.findViewById(R.id.month_pdf_rl);
         }
      }

      /**
       * Refills moodDataRecordALLLists in place and records the last id of each kind. Title rows,
       * to-do rows tagged with group names, and rows with a null kind fall through the switch
       * untouched.
       */
      public void showImageItem(List<MoodDataRecordALL> list) {
         // Clearing and refilling keeps the same list object, which the inner adapter, the drag
         // callback and onClose all hold onto.
         moodDataRecordALLLists.clear();
         moodDataRecordALLLists.addAll(list);
         List<MoodDataRecordALL> moodList = new ArrayList<>();
         List<MoodDataRecordALL> photoList = new ArrayList<>();
         List<MoodDataRecordALL> textList = new ArrayList<>();
         List<MoodDataRecordALL> sleepList = new ArrayList<>();
         // Example: rows MOOD id 4, TEXT id 7 and MOOD id 9 leave lastMOOD as "9" and lastTEXT as
         // "7".
         for (MoodDataRecordALL record : moodDataRecordALLLists) {
            if (record.getModifytime() == null) {
               continue;
            }
            switch (record.getModifytime()) {
               case "MOOD":
                  moodList.add(record);
                  break;
               case "TEXT":
                  textList.add(record);
                  break;
               case "PHOTO":
                  photoList.add(record);
                  break;
               case "SLEEP":
                  sleepList.add(record);
                  break;
               default:
                  break;
            }
         }
         // 记录每类最后一条，用于隐藏分割线
         if (!moodList.isEmpty()) {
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
       * Flattens the TESTCLASS into alllist: to-do groups in tag order, then the MOOD, TEXT, PHOTO
       * and SLEEP sections, each behind a title row. It then installs the adapter, the click and
       * long-press listeners and the drag helper.
       */
      @SuppressLint("NewApi")
      @Override
      public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

         // 获取当前卡片数据
         if (testclassListWeekly == null){
            return;
         }
         // Position is always 0 in practice, because initData leaves exactly one card in the list.
         TESTCLASS testclass = testclassListWeekly.get(position);
         // 布局
         layoutManager = new GridLayoutManager(getActivity(), 1);
         rv_img_Dl.setLayoutManager(layoutManager);

         // 标题行位置
         List<Integer> integerList = new ArrayList<>();
         // Every row whose kind contains TITLE is recorded as a position that a drag may not land
         // on.
         for (int i = 0; i < moodDataRecordALLListsT.size(); i++) {
            if (moodDataRecordALLListsT.get(i).getModifytime().contains("TITLE")) {
               integerList.add(i);
            }
         }
         // Passes the title positions with false here, and the long-press callback passes the same
         // list with true once a drag starts.
         rv_img_Dl.lIstGet(integerList, false);


         // The click listener reads rows from this list by adapter position. Drags and onClose
         // change moodDataRecordALLLists but not this list.
         List<MoodDataRecordALL> alllist = new ArrayList<>();

         // 判断是否存在数据
         if (!testclassListWeekly.isEmpty() && testclass.getTodoDataRecords() != null && !testclass.getTodoDataRecords().isEmpty()) {
            List<TodoDataRecord> todoDataRecords = testclass.getTodoDataRecords();
            List<MoodDataRecordALL> moodDataRecordAlls = todoDataRecords.stream()
                    .map(record -> getMoodDataRecordALL(record))
                    .collect(Collectors.toList());

            // groupingBy rejects null keys, and the mapping above guarantees there are none.
            Map<String, List<MoodDataRecordALL>> map = moodDataRecordAlls.stream()
                    .collect(Collectors.groupingBy(MoodDataRecordALL::getModifytime));

            // Group order comes from the tag list saved in sp as JSON. An empty string gives an
            // empty list, and the groups then follow the map's own order.
            List<MoodHalfBean> halfBeans = !sp.getTagGroup().isEmpty()
                    ? JSON.parseArray(sp.getTagGroup()).toJavaList(MoodHalfBean.class)
                    : new ArrayList<>();
            // The tag groups' image ids come first, so their order wins over the map's.
            List<String> keysInOrder = halfBeans.stream()
                    .map(MoodHalfBean::getImageId)
                    .collect(Collectors.toList());

            // Appends every non-empty group's key, so that groups missing from the tag list still
            // get a section.
            map.values().stream()
                    .filter(list -> !list.isEmpty())
                    .map(list -> list.get(0).getModifytime())
                    .forEach(keysInOrder::add);
            // Example: tag ids [Work, Home] and map keys {TO DO, Work} give [Work, Home, TO DO,
            // Work], which distinct reduces to [Work, Home, TO DO]. Home has no rows and is
            // skipped, so the Work title comes before the TO DO title.
            for (String key : keysInOrder.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList())) {
               List<MoodDataRecordALL> list = map.get(key);
               if (list == null || list.isEmpty()) {
                  continue;
               }

               // The group's first row supplies the title's id. The title carries no other data.
               MoodDataRecordALL moodDataRecordALLA3 = list.get(0);

               MoodDataRecordALL titleRecord = new MoodDataRecordALL();
               titleRecord.setModifytime("TODOTITLE" + key);
               titleRecord.setId(moodDataRecordALLA3.getId());
               alllist.add(titleRecord);

               for (MoodDataRecordALL originRecord : list) {
                  alllist.add(getMoodDataRecordALL(originRecord));
                  // moodreserve4 holds the subtasks as a JSON array. Values of five characters or
                  // fewer are treated as having none, and each subtask row is placed directly
                  // after its parent.
                  if (originRecord.getMoodreserve4() != null && originRecord.getMoodreserve4().length() > 5) {
                     try {
                        JSON.parseArray(originRecord.getMoodreserve4())
                            .toJavaList(TodoDataRecord.class)
                            .stream()
                            .map(todo -> getMoodDataRecordALL(originRecord, todo))
                            .forEach(alllist::add);
                     }catch (Exception e){
                        // A malformed subtask array is printed and skipped, and binding goes on
                        // with the next parent.
                        e.printStackTrace();
                     }
                  }
               }
            }
         }
         // The mood section gets its title row only when mood records exist. Each record is
         // converted with the fixed MOOD kind.
         if (!testclassListWeekly.isEmpty() && testclass.getMoodDataRecords() != null && !testclass.getMoodDataRecords().isEmpty()) {
            MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
            moodDataRecordALLT.setModifytime("MOODTITLE");
            // 赋值
            alllist.add(moodDataRecordALLT);
            for (MoodDataRecord a : testclass.getMoodDataRecords()) {
               MoodDataRecordALL moodDataRecordALLA3 = getMoodDataRecordALL(a);
               alllist.add(moodDataRecordALLA3);
            }
         }

         // The text, photo and sleep sections follow in that order, each with its own title row
         // and conversion overload that stamps the kind.
         if (!testclassListWeekly.isEmpty() && testclass.getMoodDataRecords() != null && !testclass.getTextDataRecords().isEmpty()) {
            MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
            moodDataRecordALLT.setModifytime("TEXTTITLE");
            // 赋值
            alllist.add(moodDataRecordALLT);
            for (TextDataRecord a : testclass.getTextDataRecords()) {
               MoodDataRecordALL moodDataRecordALLA3 = getMoodDataRecordALL(a);
               alllist.add(moodDataRecordALLA3);
            }
         }
         if (!testclassListWeekly.isEmpty() && testclass.getMoodDataRecords() != null && !testclass.getPhotoDataRecords().isEmpty()) {
            MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
            moodDataRecordALLT.setModifytime("PHOTOTITLE");
            // 赋值
            alllist.add(moodDataRecordALLT);
            for (PhotoDataRecord a : testclass.getPhotoDataRecords()) {
               MoodDataRecordALL moodDataRecordALLA3 = getMoodDataRecordALL(a);
               alllist.add(moodDataRecordALLA3);
            }
         }
         if (!testclassListWeekly.isEmpty() && testclass.getMoodDataRecords() != null && !testclass.getSleepDataRecords().isEmpty()) {
            MoodDataRecordALL moodDataRecordALLT = new MoodDataRecordALL();
            moodDataRecordALLT.setModifytime("SLEEPTITLE");
            // 赋值
            alllist.add(moodDataRecordALLT);
            for (SleepDataRecord a : testclass.getSleepDataRecords()) {
               MoodDataRecordALL moodDataRecordALLA3 = getMoodDataRecordALL(a);
               alllist.add(moodDataRecordALLA3);
            }
         }

         // Must run before the inner adapter is created, since that adapter's item count and rows
         // are read from the list filled here.
         showImageItem(alllist);

         // A fresh inner adapter for each bind. The listeners below attach to this instance
         // through adapterDl.
         adapterDl = new imgAdapterDl();
         rv_img_Dl.setAdapter(adapterDl);

         // pdf
         holder.save_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The export popup is inflated anew on every tap, and its view is handed to the
               // activity through more_select_rl_pdf.
               View moreChild = getLayoutInflater().inflate(R.layout.set_popup_pdf, null, false);
               // Full width, wrapped height, and focusable, so the popup takes touches until it is
               // dismissed.
               PopupWindow more = new PopupWindow(moreChild, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
               parentActivity.more_select_rl_pdf = moreChild.findViewById(R.id.more_select_rl_pdf);
               TextView export_pdf = moreChild.findViewById(R.id.export_pdf);
               TextView cancel_pdf = moreChild.findViewById(R.id.cancel_pdf);

               cancel_pdf.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     more.dismiss();
                  }
               });
               export_pdf.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     // Non-members are allowed exports while the stored count is 0, 1 or 2. At
                     // count 3, the upgrade prompt shows instead and the popup stays open. Members
                     // always export.
                     if (!sp.isMember() & sp.getStrokeSearchCount() > 2) {
                        parentActivity.showUpdate();
                     } else {
                        more.dismiss();
                        // The export is requested as a "pdf" MoodNoticeEvent. This fragment's own
                        // subscriber does not react to that value.
                        EventBus.getDefault().post(new MoodNoticeEvent("pdf"));
                        // Counting happens only on the export path, so the upgrade prompt never
                        // raises the count.
                        sp.setStrokeSearchCount(sp.getStrokeSearchCount() + 1);
                     }

                  }
               });
               more.setAnimationStyle(R.style.ipopwindow_anim_style);
               more.setFocusable(true);
               more.setOutsideTouchable(true);

               // Dimming starts on its own thread just before the popup shows. Starting from 1.0,
               // it sends 0.9, 0.8 and 0.7 and then stops.
               startAlphaFade(mHandlerBG);
               more.showAtLocation(moreChild, Gravity.BOTTOM, 0, 0);
               // Dismissal, whether by Cancel, export or an outside touch, fades the background
               // back in and then reloads the card.
               more.setOnDismissListener(new PopupWindow.OnDismissListener() {
                  @Override
                  public void onDismiss() {
                     new Thread(new Runnable() {
                        @Override
                        public void run() {
                           // Steps of 0.01 every 3 ms bring 0.7 back to about 1.0 in roughly 30
                           // messages. Float drift can add one more step.
                           while (alpha < 1.0f) {
                              try {
                                 Thread.sleep(3);
                              } catch (InterruptedException e) {
                                 e.printStackTrace();
                              }
                              Log.d("HeadPortrait2", "alpha:" + alpha);
                              Message msg = mHandlerBG.obtainMessage();
                              msg.what = 1;
                              alpha = alpha + 0.01f;
                              msg.obj = alpha;
                              //这里的msg.obj可以是任何东西，因为这里就用到了一个数值，就直接用alpha吧
                              mHandlerBG.sendMessage(msg);
                           }
                           // Called from this plain thread, which is fine, because initData starts
                           // its own worker and touches the UI only through handler.
                           initData(handler);
                        }
                     }).start();
                  }
               });
            }
         });

         // 赋值数据
         String dateTg = testclass.getDate();
         // The flag shows exactly one of save_pdf and the month block.
         holder.month_pdf_rl.setVisibility(print_pdf ? View.GONE : View.VISIBLE);
         holder.save_pdf.setVisibility(print_pdf ? View.VISIBLE : View.GONE);
         // A null or short date, or the on-screen mode, blanks both texts before substring can
         // run.
         if (print_pdf || dateTg==null || dateTg.length()<8) {
            // pdf
            holder.showDate.setText("");
            holder.month_pdf.setText("");
         } else {
            // For a yyyy-MM-dd key, substring(8) is the two-digit day and substring(0, 4) is the
            // year.
            holder.showDate.setText(dateTg.substring(8));
            holder.month_pdf.setText(dateTg.substring(0, 4));
         }

         // 接口回调
         adapterDl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int itemPosition) {
               // 操作数据
               parentActivity.todoMonthMode = "MOOD";
               parentActivity.modifyMode = "update";
               if ((alllist).get(itemPosition).getMoodimg() != null && (alllist).get(itemPosition).getMoodimg().contains("TODOCONTENT")) {
                  parentActivity.moodDataRecordALLa = (alllist).get(itemPosition);
                  // The activity's subGroup becomes "sub" only when the row's subTag equals "sub".
                  // Any other value, or null, clears it.
                  if (alllist.get(itemPosition).getSubTag() != null) {
                     if (alllist.get(itemPosition).getSubTag().equals("sub")) {
                        parentActivity.subGroup = "sub";
                     } else {
                        parentActivity.subGroup = null;
                     }
                  } else {
                     parentActivity.subGroup = null;
                  }
                  parentActivity.taskTagDataInit();
               }
               // All four edit screens receive the same extras: the id, the description under the
               // key discribe, moodreserve2 as url and moodreserve4 as moodtagBgColor.
               if ((alllist).get(itemPosition).getModifytime() != null && (alllist).get(itemPosition).getModifytime().equals("TEXT")) {
                  Intent intent = new Intent(getActivity(), EditUpdateTextActivity.class);
                  intent.putExtra("imgId", (alllist).get(itemPosition).getId());
                  intent.putExtra("discribe", (alllist).get(itemPosition).getMooddescribe());
                  intent.putExtra("url", (alllist).get(itemPosition).getMoodreserve2());
                  intent.putExtra("moodtagBgColor", (alllist).get(itemPosition).getMoodreserve4());
                  startActivity(intent);
               }
               if ((alllist).get(itemPosition).getModifytime() != null && (alllist).get(itemPosition).getModifytime().equals("SLEEP")) {
                  Intent intent = new Intent(getActivity(), EditUpdateSleepActivity.class);
                  intent.putExtra("imgId", (alllist).get(itemPosition).getId());
                  intent.putExtra("discribe", (alllist).get(itemPosition).getMooddescribe());
                  intent.putExtra("url", (alllist).get(itemPosition).getMoodreserve2());
                  intent.putExtra("moodtagBgColor", (alllist).get(itemPosition).getMoodreserve4());
                  startActivity(intent);
               }
               if ((alllist).get(itemPosition).getModifytime() != null && (alllist).get(itemPosition).getModifytime().equals("MOOD")) {
                  Intent intent = new Intent(getActivity(), EditUpdateMoodBookActivity.class);
                  intent.putExtra("imgId", (alllist).get(itemPosition).getId());
                  intent.putExtra("discribe", (alllist).get(itemPosition).getMooddescribe());
                  intent.putExtra("url", (alllist).get(itemPosition).getMoodreserve2());
                  intent.putExtra("moodtagBgColor", (alllist).get(itemPosition).getMoodreserve4());
                  startActivity(intent);
               }
               Log.i("升级211pphto", String.valueOf((alllist).get(itemPosition).toString()));
               if ((alllist).get(itemPosition).getModifytime() != null && (alllist).get(itemPosition).getModifytime().equals("PHOTO")) {
                  Intent intent = new Intent(getActivity(), EditUpdatePhotoActivity.class);
                  intent.putExtra("imgId", (alllist).get(itemPosition).getId());
                  intent.putExtra("discribe", (alllist).get(itemPosition).getMooddescribe());
                  intent.putExtra("url", (alllist).get(itemPosition).getMoodreserve2());
                  intent.putExtra("moodtagBgColor", (alllist).get(itemPosition).getMoodreserve4());
                  startActivity(intent);
               }
               // Records the outer card position, not itemPosition, both here and in sp.
               selectedPosition = position;
               sp.setMoodImgId(position);

            }
         });
         // 接口回调
         rv_img_Dl.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_img_Dl) {
            // Long press picks the row, counts the to-do rows, and, for the four task modes only,
            // collapses the row's subtasks and starts a drag by hand.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
               // 长按时触发的回调
               rv_img_Dl.lIstGet(integerList, true);
               // The row is read from the live list, which earlier drags may have reordered.
               treeItem = moodDataRecordALLLists.get(vh.getAdapterPosition());
               int a1 = 0;
               int a2 = 0;
               // a1 counts rows with the to-do marker and a2 counts to-do group titles. The two
               // feed countT.
               for (int i = 0; i < moodDataRecordALLLists.size(); i++) {
                  if (moodDataRecordALLLists.get(i).getMoodimg() != null && moodDataRecordALLLists.get(i).getMoodimg().equals("TODOCONTENT")) {
                     a1++;
                  }
                  if (moodDataRecordALLLists.get(i).getModifytime() != null && moodDataRecordALLLists.get(i).getModifytime().contains("TODOTITLE")) {
                     a2++;
                  }
               }
               List<TodoDataRecord> todoRecord = new ArrayList<>();
               // Subtasks are parsed only when moodreserve4 is longer than three characters.
               // Otherwise the count stays empty.
               if (null != treeItem.getMoodreserve4() && treeItem.getMoodreserve4().length() > 3) {
                  todoRecord = JSON.parseArray(treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
               }
               countT = a1 + a2 - todoRecord.size() + 1;

               // Diary rows carry no task mode, so a long press on them ends here, after countT is
               // set but before any drag.
               if (treeItem.getMooddescribe() == null || treeItem.getTaskMode() == null) {
                  return;
               }
               // The single & forms evaluate every comparison. Rows of any other mode are never
               // dragged.
               if (treeItem.getTaskMode().equals("task") | treeItem.getTaskMode().equals("note") | treeItem.getTaskMode().equals("event") | treeItem.getTaskMode().equals("reservation")) {
                  // Stops the outer scroll view from taking the gesture while a row is held.
                  // clearView turns it back on.
                  reboundScrollView_pdf.setScroll(false);
                  // The helper used here is the field set at the end of the latest bind. It exists
                  // by the time any long press arrives.
                  mItemTouchHelper.startDrag(vh);
                  startIndex = vh.getAdapterPosition();

                  // Removes the held parent's subtask rows first, so only the parent row moves.
                  adapterDl.onClose(moodDataRecordALLLists.get(vh.getAdapterPosition()), vh.getAdapterPosition());

                  ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
               }
            }

            @SuppressLint("NewApi")
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
               // 点击时触发的回调
            }
         });

         // Vertical drag only, with swipe disabled, because the swipe-direction flags are 0.
         mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
               // Every row reports drag flags, and the guards in onMove decide which targets are
               // refused.
               return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            // The drag starts only through startDrag in the long-press callback, never from the
            // helper's own long-press detection.
            @Override
            public boolean isLongPressDragEnabled() {
               // 拖动由长按回调手动启动
               return false;
            }

            // Refuses title rows and same-position targets with a haptic tick, and ignores
            // positions of -1 (NO_POSITION) that show up while the layout is changing.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
               // 标题行不能作为拖动目标
               if (integerList.contains(to.getAdapterPosition())) {
                  // The haptic tick tells the user the drop target was refused.
                  from.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                  return false;
               }
               if (from.getAdapterPosition() == to.getAdapterPosition()) {
                  from.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                  return false;
               }
               // getAdapterPosition is -1 while a holder has no position, and using it would break
               // the list operation below.
               if (from.getAdapterPosition() < 0 || to.getAdapterPosition() < 0) {
                  return false;
               }
               // Remove-then-insert shifts the rows in between. Moving index 2 to 5 leaves the row
               // at 5 and moves rows 3 to 5 up by one. Only the in-memory list changes here.
               moodDataRecordALLLists.add(to.getAdapterPosition(), moodDataRecordALLLists.remove(from.getAdapterPosition()));
               // Moves the view to match the list change, so the inner list needs no full rebind.
               adapterDl.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
               return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // Runs when the drag ends or is cancelled, and gives scrolling back to the outer view.
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
               super.clearView(recyclerView, viewHolder);
               reboundScrollView_pdf.setScroll(true);
            }
         });
         mItemTouchHelper.attachToRecyclerView(rv_img_Dl);

      }

   }

   /**
    * Sends one update action to each of three widget receivers. setComponent makes each broadcast
    * explicit, so it reaches that receiver even where implicit broadcasts to manifest receivers
    * are not delivered.
    */
   private void sendWidgetBroadcasts() {
      Intent intentSmall = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
      intentSmall.setComponent(new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
      parentActivity.sendBroadcast(intentSmall);

      Intent intentMedium = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
      intentMedium.setComponent(new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
      parentActivity.sendBroadcast(intentMedium);

      // 发送广播以更新第三个小部件
      Intent intentLargeBg = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
      intentLargeBg.setComponent(new ComponentName(parentActivity.getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
      parentActivity.sendBroadcast(intentLargeBg);

   }

   /**
    * Copies every field one-to-one, moodimg included, so a round trip through convertTodoToMood
    * gives back the same field values.
    */
   private TodoDataRecord convertMoodToTodo(MoodDataRecordALL mood) {
      TodoDataRecord todo = new TodoDataRecord();

      todo.setId(mood.getId());
      todo.setAddnewtime(mood.getAddnewtime());
      todo.setImgInfoModels(mood.getImgInfoModels());
      todo.setModifytime(mood.getModifytime());
      todo.setMonthandweek(mood.getMonthandweek());
      todo.setMonthandyear(mood.getMonthandyear());
      todo.setMooddescribe(mood.getMooddescribe());
      todo.setMoodffheight(mood.getMoodffheight());
      todo.setMoodid(mood.getMoodid());
      todo.setMoodimg(mood.getMoodimg());
      todo.setMoodnowtime(mood.getMoodnowtime());

      todo.setMoodreserve1(mood.getMoodreserve1());
      todo.setMoodreserve2(mood.getMoodreserve2());
      todo.setMoodreserve3(mood.getMoodreserve3());
      todo.setMoodreserve4(mood.getMoodreserve4());
      todo.setMoodreserve5(mood.getMoodreserve5());

      todo.setDate(mood.getDate());
      todo.setRepeatContent(mood.getRepeatContent());
      todo.setTaskStatus(mood.getTaskStatus());
      todo.setTaskMode(mood.getTaskMode());
      todo.setCurrentRepeatPosition(mood.getCurrentRepeatPosition());
      todo.setAddTaskTime(mood.getAddTaskTime());
      todo.setRepeatDate(mood.getRepeatDate());
      todo.setRe1(mood.getRe1());
      todo.setRe2(mood.getRe2());
      todo.setRe3(mood.getRe3());
      todo.setRe4(mood.getRe4());
      todo.setRe5(mood.getRe5());
      todo.setSubTag(mood.getSubTag());

      return todo;
   }

   /**
    * The field-for-field inverse of convertMoodToTodo.
    */
   private MoodDataRecordALL convertTodoToMood(TodoDataRecord todo) {
      MoodDataRecordALL mood = new MoodDataRecordALL();

      mood.setId(todo.getId());
      mood.setAddnewtime(todo.getAddnewtime());
      mood.setImgInfoModels(todo.getImgInfoModels());
      mood.setModifytime(todo.getModifytime());
      mood.setMonthandweek(todo.getMonthandweek());
      mood.setMonthandyear(todo.getMonthandyear());
      mood.setMooddescribe(todo.getMooddescribe());
      mood.setMoodffheight(todo.getMoodffheight());
      mood.setMoodid(todo.getMoodid());
      mood.setMoodimg(todo.getMoodimg());
      mood.setMoodnowtime(todo.getMoodnowtime());

      mood.setMoodreserve1(todo.getMoodreserve1());
      mood.setMoodreserve2(todo.getMoodreserve2());
      mood.setMoodreserve3(todo.getMoodreserve3());
      mood.setMoodreserve4(todo.getMoodreserve4());
      mood.setMoodreserve5(todo.getMoodreserve5());

      mood.setDate(todo.getDate());
      mood.setRepeatContent(todo.getRepeatContent());
      mood.setTaskStatus(todo.getTaskStatus());
      mood.setTaskMode(todo.getTaskMode());
      mood.setCurrentRepeatPosition(todo.getCurrentRepeatPosition());
      mood.setAddTaskTime(todo.getAddTaskTime());
      mood.setRepeatDate(todo.getRepeatDate());
      mood.setRe1(todo.getRe1());
      mood.setRe2(todo.getRe2());
      mood.setRe3(todo.getRe3());
      mood.setRe4(todo.getRe4());
      mood.setRe5(todo.getRe5());
      mood.setSubTag(todo.getSubTag());

      return mood;
   }

   @NonNull
   private TodoDataRecord getDataRecord(RepeatDataRecord record) {
      TodoDataRecord todo = new TodoDataRecord();
      todo.setId(record.getId());
      todo.setModifytime(record.getModifytime());
      todo.setAddnewtime(record.getAddnewtime());
      todo.setImgInfoModels(record.getImgInfoModels());
      todo.setMonthandweek(record.getMonthandweek());
      todo.setMonthandyear(record.getMonthandweek());
      todo.setMooddescribe(record.getMooddescribe());
      todo.setMoodffheight(record.getMoodffheight());
      todo.setMoodid(record.getMoodid());
      todo.setMoodnowtime(record.getMoodnowtime());
      todo.setMoodreserve1(record.getMoodreserve1());
      todo.setMoodreserve2(record.getMoodreserve2());
      todo.setMoodreserve3(record.getMoodreserve3());
      todo.setMoodreserve4(record.getMoodreserve4());
      todo.setMoodreserve5(record.getMoodreserve5());
      todo.setDate(record.getDate());
      todo.setRepeatContent(record.getRepeatContent());
      todo.setTaskStatus(record.getTaskStatus());
      todo.setTaskMode(record.getTaskMode());
      todo.setCurrentRepeatPosition(record.getCurrentRepeatPosition());
      todo.setAddTaskTime(record.getAddTaskTime());
      todo.setRepeatDate(record.getRepeatDate());
      todo.setRe1(record.getRe1());
      todo.setRe2(record.getRe2());
      todo.setRe3(record.getRe3());
      todo.setRe4(record.getRe4());
      todo.setRe5(record.getRe5());
      todo.setSubTag(record.getSubTag());
      return todo;
   }

   /**
    * Same copy as getDataRecord, made static for initData's rule expansion.
    */
   @NonNull
   private static TodoDataRecord getTodoDataRecord(RepeatDataRecord record) {
      TodoDataRecord todo = new TodoDataRecord();
      todo.setId(record.getId());
      todo.setModifytime(record.getModifytime());
      todo.setAddnewtime(record.getAddnewtime());
      todo.setImgInfoModels(record.getImgInfoModels());
      todo.setMonthandweek(record.getMonthandweek());
      todo.setMonthandyear(record.getMonthandweek());
      todo.setMooddescribe(record.getMooddescribe());
      todo.setMoodffheight(record.getMoodffheight());
      todo.setMoodid(record.getMoodid());
      todo.setMoodnowtime(record.getMoodnowtime());
      todo.setMoodreserve1(record.getMoodreserve1());
      todo.setMoodreserve2(record.getMoodreserve2());
      todo.setMoodreserve3(record.getMoodreserve3());
      todo.setMoodreserve4(record.getMoodreserve4());
      todo.setMoodreserve5(record.getMoodreserve5());
      todo.setDate(record.getDate());
      todo.setRepeatContent(record.getRepeatContent());
      todo.setTaskStatus(record.getTaskStatus());
      todo.setTaskMode(record.getTaskMode());
      todo.setCurrentRepeatPosition(record.getCurrentRepeatPosition());
      todo.setAddTaskTime(record.getAddTaskTime());
      todo.setRepeatDate(record.getRepeatDate());
      todo.setRe1(record.getRe1());
      todo.setRe2(record.getRe2());
      todo.setRe3(record.getRe3());
      todo.setRe4(record.getRe4());
      todo.setRe5(record.getRe5());
      todo.setSubTag(record.getSubTag());
      return todo;
   }

   /**
    * Sleep records carry only the base fields, so task mode and status stay null. That keeps them
    * out of the drag. The fixed SLEEP kind routes them in showImageItem, the inner bind and the
    * click handler.
    */
   @NonNull
   private static MoodDataRecordALL getMoodDataRecordALL(SleepDataRecord record) {
      MoodDataRecordALL all = new MoodDataRecordALL();
      all.setId(record.getId());
      all.setAddnewtime(record.getAddnewtime());
      all.setImgInfoModels(record.getImgInfoModels());
      all.setModifytime("SLEEP");
      all.setMonthandweek(record.getMonthandweek());
      all.setMonthandyear(record.getMonthandyear());
      all.setMooddescribe(record.getMooddescribe());
      all.setMoodffheight(record.getMoodffheight());
      all.setMoodid(record.getMoodid());
      all.setMoodimg(record.getMoodimg());
      all.setMoodnowtime(record.getMoodnowtime());
      all.setMoodreserve1(record.getMoodreserve1());
      all.setMoodreserve2(record.getMoodreserve2());
      all.setMoodreserve3(record.getMoodreserve3());
      all.setMoodreserve4(record.getMoodreserve4());
      all.setMoodreserve5(record.getMoodreserve5());
      all.setDate(record.getDate());
      return all;
   }

   /**
    * Photo records get the fixed PHOTO kind. Like the other diary kinds, they have no task fields.
    */
   @NonNull
   private static MoodDataRecordALL getMoodDataRecordALL(PhotoDataRecord record) {
      MoodDataRecordALL all = new MoodDataRecordALL();
      all.setId(record.getId());
      all.setAddnewtime(record.getAddnewtime());
      all.setImgInfoModels(record.getImgInfoModels());
      all.setModifytime("PHOTO");
      all.setMonthandweek(record.getMonthandweek());
      all.setMonthandyear(record.getMonthandyear());
      all.setMooddescribe(record.getMooddescribe());
      all.setMoodffheight(record.getMoodffheight());
      all.setMoodid(record.getMoodid());
      all.setMoodimg(record.getMoodimg());
      all.setMoodnowtime(record.getMoodnowtime());
      all.setMoodreserve1(record.getMoodreserve1());
      all.setMoodreserve2(record.getMoodreserve2());
      all.setMoodreserve3(record.getMoodreserve3());
      all.setMoodreserve4(record.getMoodreserve4());
      all.setMoodreserve5(record.getMoodreserve5());
      all.setDate(record.getDate());
      return all;
   }

   /**
    * Text records get the fixed TEXT kind, which makes the inner bind draw the text container.
    */
   @NonNull
   private static MoodDataRecordALL getMoodDataRecordALL(TextDataRecord record) {
      MoodDataRecordALL all = new MoodDataRecordALL();
      all.setId(record.getId());
      all.setAddnewtime(record.getAddnewtime());
      all.setImgInfoModels(record.getImgInfoModels());
      all.setModifytime("TEXT");
      all.setMonthandweek(record.getMonthandweek());
      all.setMonthandyear(record.getMonthandyear());
      all.setMooddescribe(record.getMooddescribe());
      all.setMoodffheight(record.getMoodffheight());
      all.setMoodid(record.getMoodid());
      all.setMoodimg(record.getMoodimg());
      all.setMoodnowtime(record.getMoodnowtime());
      all.setMoodreserve1(record.getMoodreserve1());
      all.setMoodreserve2(record.getMoodreserve2());
      all.setMoodreserve3(record.getMoodreserve3());
      all.setMoodreserve4(record.getMoodreserve4());
      all.setMoodreserve5(record.getMoodreserve5());
      all.setDate(record.getDate());
      return all;
   }

   /**
    * Mood records get the fixed MOOD kind, which makes the inner bind draw the mood container.
    */
   @NonNull
   private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecord record) {
      MoodDataRecordALL all = new MoodDataRecordALL();
      all.setId(record.getId());
      all.setAddnewtime(record.getAddnewtime());
      all.setImgInfoModels(record.getImgInfoModels());
      all.setModifytime("MOOD");
      all.setMonthandweek(record.getMonthandweek());
      all.setMonthandyear(record.getMonthandyear());
      all.setMooddescribe(record.getMooddescribe());
      all.setMoodffheight(record.getMoodffheight());
      all.setMoodid(record.getMoodid());
      all.setMoodimg(record.getMoodimg());
      all.setMoodnowtime(record.getMoodnowtime());
      all.setMoodreserve1(record.getMoodreserve1());
      all.setMoodreserve2(record.getMoodreserve2());
      all.setMoodreserve3(record.getMoodreserve3());
      all.setMoodreserve4(record.getMoodreserve4());
      all.setMoodreserve5(record.getMoodreserve5());
      all.setDate(record.getDate());
      return all;
   }

   @NonNull
   private static MoodDataRecordALL getMoodDataRecordALL(TodoDataRecord record) {
      MoodDataRecordALL all = new MoodDataRecordALL();
      all.setId(record.getId());
      all.setAddnewtime(record.getAddnewtime());
      all.setImgInfoModels(record.getImgInfoModels());
      if (record.getModifytime() == null) {
         all.setModifytime("TO DO");
      } else if (record.getModifytime().equals("TODO")) {
         all.setModifytime("TO DO");
      } else {
         all.setModifytime(record.getModifytime());
      }
      all.setMonthandweek(record.getMonthandweek());
      all.setMonthandyear(record.getMonthandyear());
      all.setMooddescribe(record.getMooddescribe());
      all.setMoodffheight(record.getMoodffheight());
      all.setMoodid(record.getMoodid());
      all.setMoodimg(record.getMoodimg());
      all.setMoodnowtime(record.getMoodnowtime());
      all.setMoodreserve1(record.getMoodreserve1());
      all.setMoodreserve2(record.getMoodreserve2());
      all.setMoodreserve3(record.getMoodreserve3());
      all.setMoodreserve4(record.getMoodreserve4());
      all.setMoodreserve5(record.getMoodreserve5());
      all.setDate(record.getDate());
      all.setRepeatContent(record.getRepeatContent());
      all.setTaskStatus(record.getTaskStatus());
      all.setTaskMode(record.getTaskMode());
      all.setCurrentRepeatPosition(record.getCurrentRepeatPosition());
      all.setAddTaskTime(record.getAddTaskTime());
      all.setRepeatDate(record.getRepeatDate());
      all.setRe1(record.getRe1());
      all.setRe2(record.getRe2());
      all.setRe3(record.getRe3());
      all.setRe4(record.getRe4());
      all.setRe5(record.getRe5());
      all.setSubTag(record.getSubTag());
      return all;
   }

   // 子任务合并为父任务分组下的一行
   @NonNull
   private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecordALL parent, TodoDataRecord record) {
      // Fields come from the subtask, apart from the kind and the marker set below.
      MoodDataRecordALL all = new MoodDataRecordALL();
      all.setId(record.getId());
      all.setAddnewtime(record.getAddnewtime());
      all.setImgInfoModels(record.getImgInfoModels());
      // The parent's kind is taken so that code reading the row's kind, such as showImageItem and
      // the click handler, treats it as part of the parent's group.
      all.setModifytime(parent.getModifytime());
      all.setMonthandweek(record.getMonthandweek());
      all.setMonthandyear(record.getMonthandyear());
      all.setMooddescribe(record.getMooddescribe());
      all.setMoodffheight(record.getMoodffheight());
      all.setMoodid(record.getMoodid());
      // The marker makes the subtask draw and respond to clicks like any other to-do row.
      all.setMoodimg("TODOCONTENT");
      all.setMoodnowtime(record.getMoodnowtime());
      all.setMoodreserve1(record.getMoodreserve1());
      all.setMoodreserve2(record.getMoodreserve2());
      all.setMoodreserve3(record.getMoodreserve3());
      all.setMoodreserve4(record.getMoodreserve4());
      all.setMoodreserve5(record.getMoodreserve5());
      all.setDate(record.getDate());
      all.setRepeatContent(record.getRepeatContent());
      all.setTaskStatus(record.getTaskStatus());
      all.setTaskMode(record.getTaskMode());
      all.setCurrentRepeatPosition(record.getCurrentRepeatPosition());
      all.setAddTaskTime(record.getAddTaskTime());
      all.setRepeatDate(record.getRepeatDate());
      all.setRe1(record.getRe1());
      all.setRe2(record.getRe2());
      all.setRe3(record.getRe3());
      all.setRe4(record.getRe4());
      all.setRe5(record.getRe5());
      all.setSubTag(record.getSubTag());
      return all;
   }

   /**
    * Mixes two rows: the kind comes from the argument and everything else from treeItem. Id,
    * moodreserve4, moodreserve5, re3 and subTag are left unset, so it needs a prior long press.
    */
   @NonNull
   private TodoDataRecord getTodoDataRecord(MoodDataRecordALL all) {
      TodoDataRecord record = new TodoDataRecord();
      record.setAddnewtime(treeItem.getAddnewtime());
      record.setImgInfoModels(treeItem.getImgInfoModels());
      record.setModifytime(all.getModifytime());
      record.setMonthandweek(treeItem.getMonthandweek());
      record.setMonthandyear(treeItem.getMonthandyear());
      record.setMooddescribe(treeItem.getMooddescribe());
      record.setMoodffheight(treeItem.getMoodffheight());
      record.setMoodid(treeItem.getMoodid());
      record.setMoodimg(treeItem.getMoodimg());
      record.setMoodnowtime(treeItem.getMoodnowtime());
      record.setMoodreserve1(treeItem.getMoodreserve1());
      record.setMoodreserve2(treeItem.getMoodreserve2());
      record.setMoodreserve3(treeItem.getMoodreserve3());
      record.setDate(treeItem.getDate());
      record.setRepeatContent(treeItem.getRepeatContent());
      record.setTaskStatus(treeItem.getTaskStatus());
      record.setTaskMode(treeItem.getTaskMode());
      record.setCurrentRepeatPosition(treeItem.getCurrentRepeatPosition());
      record.setAddTaskTime(treeItem.getAddTaskTime());
      record.setRepeatDate(treeItem.getRepeatDate());
      record.setRe1(treeItem.getRe1());
      record.setRe2(treeItem.getRe2());
      record.setRe4(treeItem.getRe4());
      record.setRe5(treeItem.getRe5());
      return record;
   }

   /**
    * Keeps target's id and takes all other data from source, replacing the subtask JSON in
    * moodreserve4 with the string passed in.
    */
   @NonNull
   private static TodoDataRecord getTodoDataRecord(MoodDataRecordALL target, MoodDataRecordALL source, String subTasks) {
      TodoDataRecord record = new TodoDataRecord();
      // Only the id comes from target, so the merged record takes over target's identity.
      record.setId(target.getId());
      record.setAddnewtime(source.getAddnewtime());
      record.setImgInfoModels(source.getImgInfoModels());
      record.setModifytime(source.getModifytime());
      record.setMonthandweek(source.getMonthandweek());
      record.setMonthandyear(source.getMonthandweek());
      record.setMooddescribe(source.getMooddescribe());
      record.setMoodffheight(source.getMoodffheight());
      record.setMoodid(source.getMoodid());
      record.setMoodimg(source.getMoodimg());
      record.setMoodnowtime(source.getMoodnowtime());
      record.setMoodreserve1(source.getMoodreserve1());
      record.setMoodreserve2(source.getMoodreserve2());
      record.setMoodreserve3(source.getMoodreserve3());
      record.setMoodreserve4(subTasks);
      record.setMoodreserve5(source.getMoodreserve5());
      record.setDate(source.getDate());
      record.setRepeatContent(source.getRepeatContent());
      record.setTaskStatus(source.getTaskStatus());
      record.setTaskMode(source.getTaskMode());
      record.setCurrentRepeatPosition(source.getCurrentRepeatPosition());
      record.setAddTaskTime(source.getAddTaskTime());
      record.setRepeatDate(source.getRepeatDate());
      record.setRe1(source.getRe1());
      record.setRe2(source.getRe2());
      record.setRe3(source.getRe3());
      record.setRe4(source.getRe4());
      record.setRe5(source.getRe5());
      record.setSubTag(source.getSubTag());
      return record;
   }

   /**
    * Copies the row at index in moodDataRecordALLLists. The index must still be valid after any
    * drag or collapse.
    */
   @NonNull
   private TodoDataRecord getTodoDataRecord(int index) {
      TodoDataRecord record = new TodoDataRecord();
      record.setId(moodDataRecordALLLists.get(index).getId());
      record.setAddnewtime(moodDataRecordALLLists.get(index).getAddnewtime());
      record.setImgInfoModels(moodDataRecordALLLists.get(index).getImgInfoModels());
      record.setModifytime(moodDataRecordALLLists.get(index).getModifytime());
      record.setMonthandweek(moodDataRecordALLLists.get(index).getMonthandweek());
      record.setMonthandyear(moodDataRecordALLLists.get(index).getMonthandyear());
      record.setMooddescribe(moodDataRecordALLLists.get(index).getMooddescribe());
      record.setMoodffheight(moodDataRecordALLLists.get(index).getMoodffheight());
      record.setMoodid(moodDataRecordALLLists.get(index).getMoodid());
      record.setMoodimg(moodDataRecordALLLists.get(index).getMoodimg());
      record.setMoodnowtime(moodDataRecordALLLists.get(index).getMoodnowtime());
      record.setMoodreserve1(moodDataRecordALLLists.get(index).getMoodreserve1());
      record.setMoodreserve2(moodDataRecordALLLists.get(index).getMoodreserve2());
      record.setMoodreserve3(moodDataRecordALLLists.get(index).getMoodreserve3());
      record.setMoodreserve4(moodDataRecordALLLists.get(index).getMoodreserve4());
      record.setMoodreserve5(moodDataRecordALLLists.get(index).getMoodreserve5());
      record.setDate(moodDataRecordALLLists.get(index).getDate());
      record.setRepeatContent(moodDataRecordALLLists.get(index).getRepeatContent());
      record.setTaskStatus(moodDataRecordALLLists.get(index).getTaskStatus());
      record.setTaskMode(moodDataRecordALLLists.get(index).getTaskMode());
      record.setCurrentRepeatPosition(moodDataRecordALLLists.get(index).getCurrentRepeatPosition());
      record.setAddTaskTime(moodDataRecordALLLists.get(index).getAddTaskTime());
      record.setRepeatDate(moodDataRecordALLLists.get(index).getRepeatDate());
      record.setRe1(moodDataRecordALLLists.get(index).getRe1());
      record.setRe2(moodDataRecordALLLists.get(index).getRe2());
      record.setRe3(moodDataRecordALLLists.get(index).getRe3());
      record.setRe4(moodDataRecordALLLists.get(index).getRe4());
      record.setRe5(moodDataRecordALLLists.get(index).getRe5());
      record.setSubTag(moodDataRecordALLLists.get(index).getSubTag());
      return record;
   }

   /**
    * Copies the row at index but takes its added time from addTimes at the same index. initData
    * sorts to-dos by that time, so the time given here decides where the row appears after a
    * reload.
    */
   @NonNull
   private static TodoDataRecord getTodoDataRecord(List<MoodDataRecordALL> list, int index, List<String> addTimes) {
      TodoDataRecord record = new TodoDataRecord();
      record.setId(list.get(index).getId());
      // addTimes needs at least index + 1 entries.
      record.setAddnewtime(addTimes.get(index));
      record.setImgInfoModels(list.get(index).getImgInfoModels());
      record.setModifytime(list.get(index).getModifytime());
      record.setMonthandweek(list.get(index).getMonthandweek());
      record.setMonthandyear(list.get(index).getMonthandyear());
      record.setMooddescribe(list.get(index).getMooddescribe());
      record.setMoodffheight(list.get(index).getMoodffheight());
      record.setMoodid(list.get(index).getMoodid());
      record.setMoodimg(list.get(index).getMoodimg());
      record.setMoodnowtime(list.get(index).getMoodnowtime());
      record.setMoodreserve1(list.get(index).getMoodreserve1());
      record.setMoodreserve2(list.get(index).getMoodreserve2());
      record.setMoodreserve3(list.get(index).getMoodreserve3());
      record.setDate(list.get(index).getDate());
      record.setRepeatContent(list.get(index).getRepeatContent());
      record.setTaskStatus(list.get(index).getTaskStatus());
      record.setTaskMode(list.get(index).getTaskMode());
      record.setCurrentRepeatPosition(list.get(index).getCurrentRepeatPosition());
      record.setAddTaskTime(list.get(index).getAddTaskTime());
      record.setRepeatDate(list.get(index).getRepeatDate());
      record.setRepeatContent(list.get(index).getRepeatContent());
      record.setTaskStatus(list.get(index).getTaskStatus());
      record.setTaskMode(list.get(index).getTaskMode());
      record.setCurrentRepeatPosition(list.get(index).getCurrentRepeatPosition());
      record.setAddTaskTime(list.get(index).getAddTaskTime());
      record.setRepeatDate(list.get(index).getRepeatDate());
      record.setRe1(list.get(index).getRe1());
      record.setRe2(list.get(index).getRe2());
      record.setRe3(list.get(index).getRe3());
      record.setRe4(list.get(index).getRe4());
      record.setRe5(list.get(index).getRe5());
      record.setSubTag(list.get(index).getSubTag());
      record.setMoodreserve4(list.get(index).getMoodreserve4());
      record.setMoodreserve5(list.get(index).getMoodreserve5());
      return record;
   }

   // 重复内容 0..6（周一..周日）映射为 Calendar.DAY_OF_WEEK 后比较
   private static boolean isWeekB(List<Integer> weekDays, int dayOfWeek) {
      // Starts false, so an empty weekday list never matches.
      boolean selected = false;
      int calendarDay = 0;
      for (Integer weekDay : weekDays) {
         switch (weekDay) {
            case 0:
               calendarDay = 2;
               break;
            case 1:
               calendarDay = 3;
               break;
            case 2:
               calendarDay = 4;
               break;
            case 3:
               calendarDay = 5;
               break;
            case 4:
               calendarDay = 6;
               break;
            case 5:
               calendarDay = 7;
               break;
            case 6:
               calendarDay = 1;
               break;
            default:
               break;
         }
         // Example: weekDays [0, 4] and a Friday (Calendar.FRIDAY = 6) match, because 4 maps to 6.
         if (calendarDay == dayOfWeek) {
            selected = true;
         }
      }
      return selected;
   }

   /**
    * Loads one day on a new thread: it builds the week keys, queries the day's records and all
    * repeat rules, adds matching rule instances, sorts the to-dos, and then posts the card and a
    * message to the given handler.
    */
   private void initData(Handler handler) {
      Log.i("zeroTime18888", String.valueOf(dateIndex));
      new Thread(new Runnable() {
         @Override
         public void run() {
            // java.time needs API 26. On older devices dateWeek keeps its previous contents, or
            // stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               LocalDate currentDate = LocalDate.now();
               // getValue runs from Monday = 1 to Sunday = 7, so a Thursday (4) goes back three
               // days. Every day of the week lands on that week's Monday.
               LocalDate startOfWeek = currentDate.minusDays(currentDate.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
               DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
               // Cleared before refilling, so repeated loads never leave more than seven keys.
               dateWeek.clear();
               for (int i = 0; i < 7; i++) {
                  String formattedDate = startOfWeek.format(formatter);
                  dateWeek.add(formattedDate);
                  startOfWeek = startOfWeek.plusDays(1);
               }
            }

            // Four diary kinds and the stored to-dos come from the DAO for this one day key.
            List<MoodDataRecord> moodRecords = moodDao.findAllMoodRecordByDATE(dateIndex);
            List<TextDataRecord> textRecords = moodDao.findAllTextDataRecordByDATE(dateIndex);
            List<PhotoDataRecord> photoRecords = moodDao.findAllPhotoDataRecordByDATE(dateIndex);
            List<SleepDataRecord> sleepRecords = moodDao.findAllSleepDataRecordByDATE(dateIndex);
            List<TodoDataRecord> todoRecords = moodDao.findAllTodoDataRecordByDATE(dateIndex);
            // All rules are read, and the loop below decides which of them fall on dateIndex.
            repeatDataRecords = moodDao.findAllRepeatRecord();
            Calendar c = Calendar.getInstance();
            Date date;
            try {
               // sdf yields local midnight of the day, so date and timeInputPer below both mark
               // the start of dateIndex.
               date = sdf.parse(dateIndex);
               c.setTime(date);
            } catch (ParseException e) {
               throw new RuntimeException(e);
            }
            // Calendar counts Sunday as 1 through Saturday as 7, which is the scale isWeekB maps
            // rule weekdays onto.
            int weekOfDay = c.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天

            // Day of the month, which monthly rules compare against.
            int day = c.get(Calendar.DATE);
            // The month's length, which stands in for "lastday": 30 in a thirty-day month.
            int a = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            long timeInputPer = c.getTimeInMillis();
            int a2 = 0;
            for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {
               // A rule with no repeat mode is never expanded.
               if (repeatDataRecord.getCurrentRepeatPosition() == null) {
                  continue;
               }
               // moodreserve1 holds the rule's end in epoch milliseconds. A null end means no
               // limit, otherwise the day's midnight must not be later than the end.
               boolean reserve1 = repeatDataRecord.getMoodreserve1() == null || date.getTime() <= Long.parseLong(repeatDataRecord.getMoodreserve1());

               List<String> rep1 = new ArrayList<>();
               // re1 is the JSON list of day keys skipped for this rule, the list that
               // updateRepeatRecord appends to.
               if (repeatDataRecord.getRe1() != null) {
                  rep1 = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
               }
               // Becomes false when dateIndex is in the skip list, so that day gets no instance.
               boolean flagContent = true;
               for (String a1 : rep1) {
                  if (a1.equals(dateIndex)) {
                     flagContent = false;
                     break;
                  }
               }
               // Both checks were computed above, so the single & evaluates nothing new.
               if (flagContent & reserve1) {
                  // The mode string chooses the schedule: "0" daily, "1" on listed weekdays, "2"
                  // on listed days of the month, "3" on a spaced schedule.
                  switch (repeatDataRecord.getCurrentRepeatPosition()) {
                     case "0":
                        // monthandweek is the rule's start in milliseconds, and date is midnight.
                        // Taking one day off the start keeps the start day itself: a start at
                        // 15:00 minus 24 h falls before that day's midnight.
                        if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= date.getTime()) {
                           a2++;
                           TodoDataRecord todoDataRecord = getTodoDataRecord(repeatDataRecord);
                           Log.i("todoDataRecord3333333", todoDataRecord.getAddnewtime());
                           todoRecords.add(todoDataRecord);
                        }
                        break;
                     case "1":

                        // Weekly rules apply the same start check before looking at the weekday
                        // list.
                        if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= date.getTime()) {
                           List<Integer> weekOfDayL = new ArrayList<>();
                           // A null or empty repeatContent leaves the weekday list empty, which
                           // never matches.
                           if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                              weekOfDayL = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                           }
                           if (isWeekB(weekOfDayL, weekOfDay)) {

                              a2++;
                              TodoDataRecord todoDataRecord = getTodoDataRecord(repeatDataRecord);
                              todoRecords.add(todoDataRecord);
                           }
                        }
                        break;
                     case "2":
                        if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= date.getTime()) {
                           List<String> dayLIST = new ArrayList<>();
                           // Monthly content is a JSON list of day numbers as strings, or
                           // "lastday".
                           if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                              dayLIST = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                           }
                           boolean r = false;
                           for (String d : dayLIST) {
                              int dayTodo = 0;
                              // Example: ["15", "lastday"] matches day 15 and day 30 of a
                              // thirty-day month.
                              if (d.equals("lastday")) {
                                 dayTodo = a;
                              } else {
                                 // Any entry that is neither "lastday" nor a number makes parseInt
                                 // throw and ends the load thread.
                                 dayTodo = Integer.parseInt(d);
                              }
                              if (dayTodo == day) {
                                 r = true;
                              }
                           }
                           if (r) {
                              a2++;
                              TodoDataRecord todoDataRecord = getTodoDataRecord(repeatDataRecord);
                              todoRecords.add(todoDataRecord);
                           }
                        }
                        break;
                     // The spaced schedule measures days from the start day, not weekdays or month
                     // days.
                     case "3":
                        if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= date.getTime()) {
                           // Start time is cut to local midnight so it can be counted in days
                           // from the selected day's midnight in timeInputPer.
                           Date date2 = new Date(Long.parseLong(repeatDataRecord.getMonthandweek()));
                           Calendar c2 = Calendar.getInstance();
                           c2.setTime(date2);
                           c2.set(Calendar.SECOND, 0);
                           c2.set(Calendar.MINUTE, 0);
                           c2.set(Calendar.HOUR_OF_DAY, 0);
                           c2.set(Calendar.MILLISECOND, 0);
                           // daysApart counts whole calendar days since the start, rounded so a
                           // daylight-saving hour does not shift it.
                           long daysApart = Math.round((timeInputPer - c2.getTimeInMillis()) / 86400000.0);
                           // Matches the start day and the days 1, 3, 6 and 14 days after it.
                           boolean r1 = daysApart == 0 | daysApart == 1 | daysApart == 3 | daysApart == 6 | daysApart == 14;
                           // Multiples of 14 only count beyond day 14, which r1 already covers.
                           boolean r2 = daysApart % 14 == 0;
                           boolean r3 = daysApart > 14;
                           // Example: day 6 matches through r1, day 28 through r2 and r3, and day
                           // 21 matches neither.
                           if (r1) {
                              a2++;
                              TodoDataRecord todoDataRecord = getTodoDataRecord(repeatDataRecord);
                              todoRecords.add(todoDataRecord);
                           } else if (r2 & r3) {
                              a2++;
                              TodoDataRecord todoDataRecord = getTodoDataRecord(repeatDataRecord);
                              todoRecords.add(todoDataRecord);
                           }
                        }
                        break;
                  }
               }
            }
            // Any non-empty source makes this positive, and handler uses that to choose between
            // the placeholder and the scroll view.
            recordSize = moodRecords.size() + textRecords.size() + photoRecords.size() + sleepRecords.size() + todoRecords.size() + a2;
            TESTCLASS testclass = new TESTCLASS();
            // Sorts by added time in milliseconds, oldest first. parseLong throws if any to-do,
            // repeat instances included, lacks a numeric added time.
            Collections.sort(todoRecords, new Comparator<TodoDataRecord>() {
               @Override
               public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                  int i = Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
                  // Equal times fall back to id order, so rows with the same timestamp keep a
                  // fixed order.
                  if (i == 0) {
                     return Integer.compare(o1.getId(), o2.getId());
                  }
                  return i;
               }
            });
            testclass.setMoodDataRecords(moodRecords);
            testclass.setTextDataRecords(textRecords);
            testclass.setPhotoDataRecords(photoRecords);
            testclass.setSleepDataRecords(sleepRecords);
            testclass.setTodoDataRecords(todoRecords);

            // The outer bind reads the card's date from here.
            testclass.setDate(dateIndex);
            // The list is rebuilt from scratch on the main thread each time this runs.
            handler.post(() -> {
               // Swapping on the main thread means the outer adapter never sees a half-built list.
               testclassListWeekly.clear();
               testclassListWeekly.add(testclass);
               weeklyAdapter.notifyDataSetChanged();
            });

            // The UI is only touched from handler, on the main thread; this thread only builds the
            // card.
            Message msg = Message.obtain();
            msg.setData(new Bundle());
            // This message follows the runnable posted above in the same handler queue, so handler
            // runs loadUI only after the new card is in place.
            handler.sendMessage(msg);

         }
      }).start();

   }

   /**
    * Runs on every completed load. It looks the views up again, resets the rebound listener,
    * installs a new layout manager and re-attaches the same outer adapter.
    */
   public void loadUI() {
      // Must be assigned before handler changes this view's visibility.
      reboundScrollView_pdf = viewContent.findViewById(R.id.reboundScrollView_pdf);

      // Reaching the top or bottom of the rebound view is broadcast as MoodNoticeEvent names for
      // other subscribers.
      reboundScrollView_pdf.setOnReboundEndListener(new ReboundScrollView.OnReboundEndListener() {
         // 这个就是关于 回弹结束 的接口啊！
         @Override
         public void onReboundTopComplete() { // 滚到顶部回弹结束后被调用
            EventBus.getDefault().post(new MoodNoticeEvent("onReboundTopComplete"));
         }

         @Override
         public void onReboundBottomComplete() {//当滚到底部回弹结束后被调用
            EventBus.getDefault().post(new MoodNoticeEvent("onReboundBottomComplete"));
         }
      });

      // The outer list that holds the single day card.
      rv_img_dlALL = viewContent.findViewById(R.id.rv_img_dlALL);

      // The outer list never scrolls by itself, so every row is laid out and ReboundScrollView
      // does all the scrolling.
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false){
         @Override
         public boolean canScrollVertically() {
            return false; // 禁用垂直滚动
         }
      };
      rv_img_dlALL.setLayoutManager(layoutManager);

      // Re-attaching the adapter makes the card bind against the data posted a moment earlier.
      rv_img_dlALL.setAdapter(weeklyAdapter);//设置Adapter
      Log.i("rv_img_dlALLrv_im", "rv_img_dlALL");

      String lastPO = sp.getSelectMonth();

      sp.setSelectMonth(lastPO);
      // Needs the LinearLayoutManager installed above, since scrollToPosition casts to it.
      scrollToPosition();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> implements TreeStateChangeListener {

      /**
       * Set by the outer bind. Every row's tap path checks it for null before calling it.
       */
      private OnItemClickListener onItemClickListener;


      @NonNull
      @Override
      public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_dl, parent, false);
         return new ViewHolder(view);
      }


      @Override
      public int getItemCount() {
         // The row count follows the shared list, so onClose and onMove change it directly.
         if (moodDataRecordALLLists == null) {
            return 0;
         } else {
            return moodDataRecordALLLists.size();
         }
      }

      public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
         this.onItemClickListener = onItemClickListener;
      }

// 绘制视图布局

      public class ViewHolder extends RecyclerView.ViewHolder {

         /**
          * Parent layout that the content containers are removed from and re-added to whenever a
          * row with stickers needs a new height.
          */
         public RelativeLayout rl_content_root1_ff;
         //公共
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

         TextView task_mood_title;
         TextView task_todo_title;
         TextView task_text_title;
         TextView task_sleep_title;
         TextView task_photo_title;

         RelativeLayout task_mood_title_rl;
         RelativeLayout task_todo_title_rl;
         RelativeLayout task_text_title_rl;
         RelativeLayout task_sleep_title_rl;
         RelativeLayout task_photo_title_rl;

         /**
          * Looks up every container and title view once, and gives each kind its own LayoutParams
          * object, which the bind resizes when stickers are present.
          */
         public ViewHolder(final View itemView) {
            super(itemView);
            rl_content_root1_ff = itemView.findViewById(R.id.theme_rl);

            // Starts as match-parent, and the mood bind overwrites its height from moodffheight.
            LP_FW =  new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );

            moodimg = itemView.findViewById(R.id.moodimg);
            monthandweek = itemView.findViewById(R.id.monthandweek);
            mooddescribe = itemView.findViewById(R.id.mooddescribe);
            content = itemView.findViewById(R.id.content);
            img_view_min = itemView.findViewById(R.id.img_view_min);
            showDate = itemView.findViewById(R.id.showDate);
            moodTag = itemView.findViewById(R.id.moodTag);
            cardView = itemView.findViewById(R.id.cardView);
            img_split_MOOD = itemView.findViewById(R.id.img_split_MOOD);
            monthandweek_TEXT = itemView.findViewById(R.id.monthandweek_TEXT);
            mooddescribe_TEXT = itemView.findViewById(R.id.mooddescribe_TEXT);
            content_TEXT = itemView.findViewById(R.id.content_TEXT);
            img_split_TEXT = itemView.findViewById(R.id.img_split_TEXT);
            // Alias of content_TEXT and not a separate view.
            newSingleRL_TEXT = content_TEXT;
            LP_FW_TEXT =  new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            monthandweek_PHOTO = itemView.findViewById(R.id.monthandweek_PHOTO);
            mooddescribe_PHOTO = itemView.findViewById(R.id.mooddescribe_PHOTO);
            content_PHOTO = itemView.findViewById(R.id.content_PHOTO);
            img_view_min_PHOTO = itemView.findViewById(R.id.img_view_min_PHOTO);
            cardView_PHOTO = itemView.findViewById(R.id.cardView_PHOTO);
            img_split_PHOTO = itemView.findViewById(R.id.img_split_PHOTO);
            newSingleRL_PHOTO = content_PHOTO;
            LP_FW_PHOTO =  new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            monthandweek_SLEEP = itemView.findViewById(R.id.monthandweek_SLEEP);
            content_SLEEP = itemView.findViewById(R.id.content_SLEEP);
            downTime = itemView.findViewById(R.id.downTime);
            upTime = itemView.findViewById(R.id.upTime);
            total_time = itemView.findViewById(R.id.total_time);
            img_split_SLEEP = itemView.findViewById(R.id.img_split_SLEEP);
            LP_FW_SLEEP =  new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            task_img_item_TODO = itemView.findViewById(R.id.task_img_item_TODO);
            monthandweek_TODO = itemView.findViewById(R.id.monthandweek_TODO);
            content_time_TODO = itemView.findViewById(R.id.content_time_TODO);
            mooddescribe_TODO = itemView.findViewById(R.id.mooddescribe_TODO);
            task_repeat_img_TODO = itemView.findViewById(R.id.task_repeat_img_TODO);
            remind_time_TODO = itemView.findViewById(R.id.remind_time_TODO);
            content_TODO = itemView.findViewById(R.id.content_TODO);
            sub_mar_TODO = itemView.findViewById(R.id.sub_mar_TODO);
            LP_FW_TODO =  new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );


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
      @SuppressLint("NewApi")
      @Override
      public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Holders are recycled, so every title block is hidden first and only the one matching
            // this row is shown again.
            MoodDataRecordALL item = moodDataRecordALLLists.get(position);
            String modifyTime = item.getModifytime();
            holder.task_photo_title_rl.setVisibility(View.GONE);
            holder.task_sleep_title_rl.setVisibility(View.GONE);
            holder.task_text_title_rl.setVisibility(View.GONE);
            holder.task_mood_title_rl.setVisibility(View.GONE);
            holder.task_todo_title_rl.setVisibility(View.GONE);

            // A null kind shows no title, and the branches below skip the row.
            if (modifyTime != null) {
               switch (modifyTime) {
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
                     if (modifyTime.contains("TODOTITLE")) {
                        holder.task_todo_title_rl.setVisibility(View.VISIBLE);
                        // substring(9) drops the nine-character prefix, leaving the group name.
                        holder.task_todo_title.setText(modifyTime.substring(9));
                     }
                     break;
               }
            }

            // Mood rows use the main content container and may carry an image, stickers and text
            // alignment.
            if (moodDataRecordALLLists.get(position).getModifytime() != null && moodDataRecordALLLists.get(position).getModifytime().equals("MOOD")) {

               // The separator is hidden under the last mood row only, by comparing ids as
               // strings.
               holder.img_split_MOOD.setVisibility(String.valueOf(item.getId()).equals (lastMOOD) ? View.GONE : View.VISIBLE);
               // A mood row with a null description returns here, before the containers are
               // switched.
               if (moodDataRecordALLLists.get(position).getMooddescribe() == null) {
                  return;
               }

               // Only an empty description hides the text view. The null case returned above.
               boolean r1 = moodDataRecordALLLists.get(position).getMooddescribe().isEmpty();
               holder.mooddescribe.setVisibility(r1 ? View.GONE : View.VISIBLE);

               // Exactly one container is made visible per row. The four other branches follow the
               // same pattern.
               holder.content.setVisibility(View.VISIBLE);
               holder.content_PHOTO.setVisibility(View.GONE);
               holder.content_TEXT.setVisibility(View.GONE);
               holder.content_TODO.setVisibility(View.GONE);
               holder.content_SLEEP.setVisibility(View.GONE);

               if (moodDataRecordALLLists != null ) {
                  // monthandweek holds epoch milliseconds as text. parseLong throws on a null or
                  // non-numeric value.
                  String dateT = moodDataRecordALLLists.get(position).getMonthandweek();
                  // The timestamp is formatted with dateSdf and then parsed back by getUKHour into
                  // " HH:mm".
                  String dateT2 = getUKHour(dateSdf.format(Long.parseLong(dateT)));
                  holder.monthandweek.setText(dateT2);

                  // getUKMonth parses only the leading yyyy-MM-dd of the same text and formats it
                  // as "dd MMMM yyyy" with English month names.
                  dateT2 = getUKMonth(dateSdf.format(Long.parseLong(dateT)));
                  holder.showDate.setText(dateT2);

                  if (moodDataRecordALLLists.get(position).getMoodimg() != null) {
                     // The drawable is looked up by name in this package. An unknown name gives id
                     // 0.
                     int id = (getResources().getIdentifier(moodDataRecordALLLists.get(position).getMoodimg(), "drawable", "com.dalbelia.moodbar"));
                     holder.moodimg.setImageResource(id);
                     // Icons default to 0.8 scale, and the check below enlarges some icons to 2.2.
                     holder.moodimg.setScaleX(0.8f);
                     holder.moodimg.setScaleY(0.8f);
                     boolean r = false;
                     // Names containing "ic_" but not "basic" are enlarged, and so are the names
                     // isMoodIcon recognises.
                     if (moodDataRecordALLLists.get(position).getMoodimg().contains("ic_") && !moodDataRecordALLLists.get(position).getMoodimg().contains("basic")) {
                        r = true;
                     }
                     boolean r2 = isMoodIcon(moodDataRecordALLLists.get(position).getMoodimg());
                     if (r | r2) {
                        holder.moodimg.setScaleX(2.2f);
                        holder.moodimg.setScaleY(2.2f);
                     }

                  }
                  // moodreserve3 is shown as the mood tag, in gray.
                  holder.moodTag.setText(moodDataRecordALLLists.get(position).getMoodreserve3());
                  holder.moodTag.setTextColor(getActivity().getResources().getColor(R.color.gray75));

                  holder.mooddescribe.setText(moodDataRecordALLLists.get(position).getMooddescribe());
                  // moodreserve5 sets the text alignment: "1" aligns to the start, "3" to the end,
                  // and anything else, or null, centres it.
                  String tag = moodDataRecordALLLists.get(position).getMoodreserve5();
                  int gravity;
                  if (tag != null) {
                     if (tag.equals("1")) {
                        gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                     } else if (tag.equals("3")) {
                        gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                     } else {
                        gravity = Gravity.CENTER;
                     }
                  } else {
                     gravity = Gravity.CENTER;
                  }
                  holder.mooddescribe.setGravity(gravity);

                  String mUrl = moodDataRecordALLLists.get(position).getMoodreserve2();
                  // moodreserve2 holds the picture URL, and a null URL hides the picture card.
                  holder.cardView.setVisibility(mUrl == null ? View.GONE : View.VISIBLE);
                  if (mUrl != null) {
                     // Loads at 650 by 650, skips the memory cache and rounds the corners with
                     // radius 10.
                     Glide.with(getActivity()).load(mUrl).override(650, 650).skipMemoryCache(true).transform(new RoundTransformation(getActivity(), 10)).into(holder.img_view_min);
                  }
                  holder.mooddescribe.setBackgroundColor(getResources().getColor(R.color.png));

                  // a means the row has a picture and a2 means the description is empty. Together
                  // they choose the sticker offset and the container height.
                  if (moodDataRecordALLLists.get(position).getImgInfoModels() != null) {
                     boolean a = moodDataRecordALLLists.get(position).getMoodreserve2() != null;
                     boolean a2 = moodDataRecordALLLists.get(position).getMooddescribe().isEmpty();
                     List<ImgInfoModel> imgInfoModels = moodDataRecordALLLists.get(position).getImgInfoModels();
                     for (ImgInfoModel imgInfoModel : imgInfoModels) {
                        // info[5] is the value the offset is added to, and the record's own array
                        // stays as stored.
                        float[] info = imgInfoModel.getInfo();
                        // infoN is a copy of info, so the record's sticker data keeps its stored
                        // vertical offset at index 5.
                        float[] infoN = info.clone();
                        // Offsets on info[5]: picture with text +20, no picture and no text +18,
                        // and +15 in the two mixed cases.
                        if (a & !a2)
                           infoN[5] = info[5] + 20;
                        else if (!a & a2)
                           infoN[5] = info[5] + 18;
                        else if (a & a2)
                           infoN[5] = info[5] + 15;
                        else if (!a & !a2)
                           infoN[5] = info[5] + 15;
                        else
                           infoN[5] = info[5] + 10;
                        addStickerView(infoN, holder.content, imgInfoModel.getImgId());
                     }

                     // moodffheight must be numeric. Example: "600" with a picture and text gives
                     // a height of 610.
                     int a4 = Integer.parseInt(moodDataRecordALLLists.get(position).getMoodffheight());
                     if (a & !a2) {
                        holder.LP_FW.height = a4 + 10;
                     } else if (!a & a2) {
                        holder.LP_FW.height = a4 - 50;
                     } else if (a & a2) {
                        holder.LP_FW.height = a4 - 60;
                     } else if (!a & !a2) {
                        holder.LP_FW.height = a4;
                     } else {
                        holder.LP_FW.height = a4;
                     }

                     // Removing and re-adding the container applies the new LayoutParams height.
                     holder.rl_content_root1_ff.removeView(holder.content);
                     holder.rl_content_root1_ff.addView(holder.content, holder.LP_FW);

                  }

                  // Both the description and the container report the same row position to the
                  // outer listener.
                  View.OnClickListener mood_d = v -> {
                     if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(rv_img_dlALL, holder.content, position);
                     }
                  };
                  holder.mooddescribe.setOnClickListener(mood_d);
                  holder.content.setOnClickListener(mood_d);
               }
            }

            // Text rows show the text container, with time, date, aligned text and stickers.
            if (moodDataRecordALLLists.get(position).getModifytime() != null && moodDataRecordALLLists.get(position).getModifytime().equals("TEXT")) {

               // Hides the separator under the last text row.
               holder.img_split_TEXT.setVisibility(String.valueOf(item.getId()).equals (lastTEXT) ? View.GONE : View.VISIBLE);

               holder.content.setVisibility(View.GONE);
               holder.content_PHOTO.setVisibility(View.GONE);
               holder.content_TEXT.setVisibility(View.VISIBLE);
               holder.content_TODO.setVisibility(View.GONE);
               holder.content_SLEEP.setVisibility(View.GONE);

               // A null timestamp leaves the time and date texts as the recycled holder had them.
               String dateT = moodDataRecordALLLists.get(position).getMonthandweek();
               if (dateT != null) {
                  String dataT2 = getUKHour(dateSdf.format(Long.parseLong(dateT)));
                  holder.monthandweek_TEXT.setText(dataT2);
                  dataT2 = getUKMonth(dateSdf.format(Long.parseLong(dateT)));
                  holder.showDate.setText(dataT2);

               }

               holder.mooddescribe_TEXT.setText(moodDataRecordALLLists.get(position).getMooddescribe());

               String tag = moodDataRecordALLLists.get(position).getMoodreserve5();
               int gravity;
               if (tag != null) {
                  if (tag.equals("1")) {
                     gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                  } else if (tag.equals("3")) {
                     gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                  } else {
                     gravity = Gravity.CENTER;
                  }
               } else {
                  gravity = Gravity.CENTER;
               }

               holder.mooddescribe_TEXT.setGravity(gravity);

               // The text background is set to the png colour resource on every bind.
               holder.mooddescribe_TEXT.setBackgroundColor(getResources().getColor(R.color.png));

               if (moodDataRecordALLLists.get(position).getImgInfoModels() != null) {
                  List<ImgInfoModel> imgInfoModels = moodDataRecordALLLists.get(position).getImgInfoModels();
                  for (ImgInfoModel imgInfoModel : imgInfoModels) {
                     float[] info = imgInfoModel.getInfo();
                     float[] infoN = info.clone();
                     // Text-row stickers are shifted by -95 on info[5], working on a copy.
                     infoN[5] = info[5] - 95;
                     addStickerView(infoN, holder.content_TEXT, imgInfoModel.getImgId());
                  }
                  // Example: moodffheight "500" gives the text container a height of 450.
                  holder.LP_FW_TEXT.height = Integer.parseInt(moodDataRecordALLLists.get(position).getMoodffheight()) - 50;
                  holder.rl_content_root1_ff.removeView(holder.content_TEXT);
                  holder.rl_content_root1_ff.addView(holder.content_TEXT, holder.LP_FW_TEXT);
               }

               View.OnClickListener mood_d = v -> {
                  if (onItemClickListener != null) {
                     onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TEXT, position);
                  }
               };
               holder.mooddescribe_TEXT.setOnClickListener(mood_d);
               holder.content_TEXT.setOnClickListener(mood_d);

            }

            // Sleep rows show bedtime, wake time and the total, computed from four integer fields.
            if (moodDataRecordALLLists.get(position).getModifytime() != null && moodDataRecordALLLists.get(position).getModifytime().equals("SLEEP")) {

               holder.img_split_SLEEP.setVisibility(String.valueOf(item.getId()).equals (lastSLEEP) ? View.GONE : View.VISIBLE);

               holder.content.setVisibility(View.GONE);
               holder.content_PHOTO.setVisibility(View.GONE);
               holder.content_TEXT.setVisibility(View.GONE);
               holder.content_TODO.setVisibility(View.GONE);
               holder.content_SLEEP.setVisibility(View.VISIBLE);

               String dateT = moodDataRecordALLLists.get(position).getMonthandweek();
               if (dateT != null) {
                  String dataT2 = getUKHour(dateSdf.format(Long.parseLong(dateT)));
                  holder.monthandweek_SLEEP.setText(dataT2);
                  dataT2 = getUKMonth(dateSdf.format(Long.parseLong(dateT)));
                  holder.showDate.setText(dataT2);

               }

               // All four fields must be numeric strings, or parseInt throws during the bind.
               int moodReserve1 = Integer.parseInt(moodDataRecordALLLists.get(position).getMoodreserve1());//下 时
               int moodReserve2 = Integer.parseInt(moodDataRecordALLLists.get(position).getMoodreserve2());//下 分
               int moodReserve3 = Integer.parseInt(moodDataRecordALLLists.get(position).getMoodreserve3());//上 时
               int moodReserve4 = Integer.parseInt(moodDataRecordALLLists.get(position).getMoodreserve4());//上 分

               // Each value is zero-padded to two digits, so 7 and 5 read as "07:05".
               String viewMoodReserve3 = formatTimeValue(moodReserve3);
               String viewMoodReserve4 = formatTimeValue(moodReserve4);
               String viewMoodReserve1 = formatTimeValue(moodReserve1);
               String viewMoodReserve2 = formatTimeValue(moodReserve2);

               holder.upTime.setText(viewMoodReserve3 + ":" + viewMoodReserve4);
               holder.downTime.setText(viewMoodReserve1 + ":" + viewMoodReserve2);

               // Example: moodreserve1 23 and moodreserve2 30, with moodreserve3 7 and
               // moodreserve4 15, give 435 + 1440 - 1410 = 465 minutes, shown as "7h45m".
               int totalTime = calculateSleepTime(moodReserve3, moodReserve4, moodReserve1, moodReserve2);
               String formattedTotalTime = formatTotalTime(totalTime);
               holder.total_time.setText(formattedTotalTime);

               View.OnClickListener mood_d = v -> {
                  if (onItemClickListener != null) {
                     onItemClickListener.onItemClick(rv_img_dlALL, holder.content_SLEEP, position);
                  }
               };
               holder.content_SLEEP.setOnClickListener(mood_d);
            }

            // To-do rows need both a kind and a moodimg. The PHOTO branch below sits inside this
            // check too, so photo rows draw only when moodimg is not null.
            if (moodDataRecordALLLists.get(position).getModifytime() != null && moodDataRecordALLLists.get(position).getMoodimg() != null) {
               if (moodDataRecordALLLists.get(position).getMoodimg().contains("TODOCONTENT")) {

                  String remindTimeTg = moodDataRecordALLLists.get(position).getMoodreserve3();
                  // moodreserve3 holds a reminder time in milliseconds, with "0" meaning none.
                  if (remindTimeTg != null && !remindTimeTg.equals("0")) {
                     holder.remind_time_TODO.setVisibility(View.VISIBLE);
                     SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
                     String dateStr = formatter.format(Long.parseLong(remindTimeTg));
                     holder.remind_time_TODO.setText("提醒于：" + dateStr);
                  } else {
                     holder.remind_time_TODO.setVisibility(View.GONE);
                  }
                  holder.remind_time_TODO.setVisibility(View.GONE);
                  String subTag= moodDataRecordALLLists.get(position).getSubTag();
                  // Any non-null subTag shows the subtask indent marker.
                  holder.sub_mar_TODO.setVisibility(subTag == null ? View.GONE : View.VISIBLE);

                  String contentTime = moodDataRecordALLLists.get(position).getMoodreserve2();

                  // moodreserve2 holds "start-end" in milliseconds, and "0-0" means no time range.
                  if (contentTime != null && !contentTime.equals("0-0")) {
                     holder.content_time_TODO.setVisibility(View.VISIBLE);
                     // Both halves must parse as longs. Equal HH:mm texts show a single time,
                     // otherwise "start-end".
                     String[] timestamps = contentTime.split("-");
                     String startTime = formatTime(Long.parseLong(timestamps[0]));
                     String endTime = formatTime(Long.parseLong(timestamps[1]));
                     if (startTime.equals(endTime)) {
                        holder.content_time_TODO.setText(startTime);
                     } else {
                        holder.content_time_TODO.setText(startTime + "-" + endTime);
                     }
                  } else {
                     holder.content_time_TODO.setVisibility(View.GONE);
                  }

                  String alertStrr = moodDataRecordALLLists.get(position).getRe2();
                  // The marker tested here is the one updateRepeatRecord writes to re2, so rows
                  // copied from repeat rules show the repeat icon.
                  holder.task_repeat_img_TODO.setVisibility(alertStrr != null && alertStrr.contains("重复") ? View.VISIBLE : View.GONE);

                  holder.content.setVisibility(View.GONE);
                  holder.content_PHOTO.setVisibility(View.GONE);
                  holder.content_TEXT.setVisibility(View.GONE);
                  holder.content_TODO.setVisibility(View.VISIBLE);
                  holder.content_SLEEP.setVisibility(View.GONE);

                  if (moodDataRecordALLLists == null) {
                     return;
                  }

                  // The mode picks the icon family and the status picks its state. A null mode
                  // returns before any listener is set.
                  String mode = moodDataRecordALLLists.get(position).getTaskMode();
                  String status = moodDataRecordALLLists.get(position).getTaskStatus();
                  if (mode == null) {
                     return;
                  }
                  // Event, reservation and task switch on status, so a null status with those
                  // modes throws. Note ignores status.
                  switch (mode) {
                     case "reservation":
                        handleReservation(holder, item, status);
                        break;
                     case "note":
                        handleNote(holder, item);
                        break;
                     case "task":
                        handleTask(holder, item, status);
                        break;
                     case "event":
                        handleEvent(holder, item, status);
                        break;
                  }

                  // Tapping the text or the container sends the to-do container and this row's
                  // position to the outer listener.
                  holder.mooddescribe_TODO.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                        if (onItemClickListener != null) {
                           onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TODO, position);
                        }
                     }
                  });

                  holder.content_TODO.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                        if (onItemClickListener != null) {
                           onItemClickListener.onItemClick(rv_img_dlALL, holder.content_TODO, position);
                        }
                     }
                  });

               }

               // Photo rows show the picture card, an optional caption and stickers.
               if (moodDataRecordALLLists.get(position).getModifytime() != null && moodDataRecordALLLists.get(position).getModifytime().equals("PHOTO")) {

                  // Hides the separator under the last photo row.
                  holder.img_split_PHOTO.setVisibility(String.valueOf(item.getId()).equals (lastPHOTO) ? View.GONE : View.VISIBLE);

                  holder.content.setVisibility(View.GONE);
                  holder.content_PHOTO.setVisibility(View.VISIBLE);
                  holder.content_TEXT.setVisibility(View.GONE);
                  holder.content_TODO.setVisibility(View.GONE);
                  holder.content_SLEEP.setVisibility(View.GONE);

                  String dateT = moodDataRecordALLLists.get(position).getMonthandweek();
                  if (dateT != null) {
                     String dataT2 = getUKHour(dateSdf.format(Long.parseLong(dateT)));
                     holder.monthandweek_PHOTO.setText(dataT2);
                     dataT2 = getUKMonth(dateSdf.format(Long.parseLong(dateT)));
                     holder.showDate.setText(dataT2);
                  }

                  String tag = moodDataRecordALLLists.get(position).getMoodreserve5();
                  int gravity;
                  if (tag != null) {
                     if (tag.equals("1")) {
                        gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                     } else if (tag.equals("3")) {
                        gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                     } else {
                        gravity = Gravity.CENTER;
                     }
                  } else {
                     gravity = Gravity.CENTER;
                  }
                  holder.mooddescribe_PHOTO.setGravity(gravity);
                  // A null moodreserve2 hides the picture card.
                  holder.cardView_PHOTO.setVisibility(moodDataRecordALLLists.get(position).getMoodreserve2() == null ? View.GONE : View.VISIBLE);
                  String picUrl = moodDataRecordALLLists.get(position).getMoodreserve2();
                  // A null URL is turned into an empty string before it is handed to Glide.
                  if (picUrl == null) {
                     picUrl = "";
                  }
                  Glide.with(getActivity()).load(picUrl).override(650, 650).skipMemoryCache(true).transform(new RoundTransformation(getActivity(), 10)).into(holder.img_view_min_PHOTO);
                  holder.mooddescribe_PHOTO.setBackgroundColor(getResources().getColor(R.color.png));

                  String describeV = moodDataRecordALLLists.get(position).getMooddescribe();
                  // The description must not be null here, or isEmpty throws. An empty description
                  // hides the caption.
                  holder.mooddescribe_PHOTO.setVisibility(describeV.isEmpty() ? View.GONE : View.VISIBLE);
                  if (!describeV.isEmpty()) {
                     holder.mooddescribe_PHOTO.setText(describeV);

                  }

                  if (moodDataRecordALLLists.get(position).getImgInfoModels() != null) {
                     int a4 = Integer.parseInt(moodDataRecordALLLists.get(position).getMoodffheight());
                     // Example: moodffheight "400" gives 400 without a caption and 500 with one.
                     holder.LP_FW_PHOTO.height = describeV.isEmpty() ? a4 : a4 + 100;
                     holder.rl_content_root1_ff.removeView(holder.content_PHOTO);
                     holder.rl_content_root1_ff.addView(holder.content_PHOTO, holder.LP_FW_PHOTO);
                     List<ImgInfoModel> imgInfoModels = moodDataRecordALLLists.get(position).getImgInfoModels();
                     for (ImgInfoModel imgInfoModel : imgInfoModels) {
                        float[] info = imgInfoModel.getInfo();
                        float[] infoN = info.clone();
                        // Photo-row stickers are shifted by -137 on info[5], working on a copy.
                        infoN[5] = info[5] - 137;
                        addStickerView(infoN, holder.content_PHOTO, imgInfoModel.getImgId());
                     }
                  }

                  View.OnClickListener mood_d = v -> {
                     if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(rv_img_dlALL, holder.content_PHOTO, position);
                     }
                  };
                  holder.mooddescribe_PHOTO.setOnClickListener(mood_d);
                  holder.content_PHOTO.setOnClickListener(mood_d);

               }

            }

      }

      /**
       * Statuses "1" to "4" map to incomplete, complete, cancelled and forwarded. All but "1" dim
       * the icon to 0.4 and gray the text. Other values leave the row as recycled.
       */
      private void handleEvent(ViewHolder holder, MoodDataRecordALL item, String status) {
         switch (status) {
            case "1":
               setTaskUI(holder, item, R.drawable.event_incomplete, R.color.main_bottom_bg, false);
               break;
            case "2":
               setTaskUI(holder, item, R.drawable.event_complete, R.color.gray75, true);
               break;
            case "3":
               setTaskUI(holder, item, R.drawable.event_cancel, R.color.gray75, true);
               // The strike-through is added after setTaskUI, which clears it first, so only
               // cancelled rows keep it.
               holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
               break;
            case "4":
               setTaskUI(holder, item, R.drawable.forward, R.color.gray75, true);
               break;
         }
      }

      /**
       * Notes have one look whatever their status.
       */
      private void handleNote(ViewHolder holder, MoodDataRecordALL item) {
         setTaskUI(holder, item, R.drawable.note, R.color.main_bottom_bg, false);
      }

      /**
       * Same status mapping as events, with appointment icons.
       */
      private void handleReservation(ViewHolder holder, MoodDataRecordALL item, String status) {
         switch (status) {
            case "1":
               setTaskUI(holder, item, R.drawable.appointment_incomplete, R.color.main_bottom_bg, false);
               break;
            case "2":
               setTaskUI(holder, item, R.drawable.appointment_complete, R.color.gray75, true);
               break;
            case "3":
               setTaskUI(holder, item, R.drawable.appointment_cancel, R.color.gray75, true);
               holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
               break;
            case "4":
               setTaskUI(holder, item, R.drawable.forward, R.color.gray75, true);
               break;
         }
      }

      /**
       * Tasks add status "0", in progress, drawn at full strength like incomplete.
       */
      private void handleTask(ViewHolder holder, MoodDataRecordALL item, String status) {
         switch (status) {
            case "1":
               setTaskUI(holder, item, R.drawable.task_incomplete, R.color.main_bottom_bg, false);
               break;
            case "2":
               setTaskUI(holder, item, R.drawable.task_complete, R.color.gray75, true);
               break;
            case "0":
               setTaskUI(holder, item, R.drawable.task_inprogress, R.color.main_bottom_bg, false);
               break;
            case "3":
               setTaskUI(holder, item, R.drawable.task_cancel, R.color.gray75, true);
               holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
               break;
            case "4":
               setTaskUI(holder, item, R.drawable.forward, R.color.gray75, true);
               break;
         }
      }

      /**
       * Every to-do bind goes through here. It clears the strike-through and resets alpha
       * explicitly, because recycled holders keep the previous row's styling.
       */
      private void setTaskUI(ViewHolder holder, MoodDataRecordALL item, int imgRes,
                             int textColorRes, boolean setAlpha) {
         holder.mooddescribe_TODO.setText(item.getMooddescribe());
         holder.task_img_item_TODO.setBackgroundResource(imgRes);
         holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(textColorRes));
         holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
         if (setAlpha) {
            holder.task_img_item_TODO.setAlpha(0.4f);
         } else {
            holder.task_img_item_TODO.setAlpha(1.0f);
         }
      }

      /**
       * Counts minutes from the end time back to the start time, adding a day when the start is
       * earlier in the clock. Equal times give 0, not 24 hours.
       */
      private int calculateSleepTime(int startHour, int startMinute, int endHour, int endMinute) {
         int startTotalMinutes = startHour * 60 + startMinute;
         int endTotalMinutes = endHour * 60 + endMinute;
         // Example: 08:00 and 23:00 give 480 + 1440 - 1380 = 540 minutes.
         if (startTotalMinutes >= endTotalMinutes) {
            return startTotalMinutes - endTotalMinutes;
         } else {
            return (startTotalMinutes + 24 * 60) - endTotalMinutes;
         }
      }

      /**
       * 480 gives "8h" and 465 gives "7h45m". Minutes are shown only when they are non-zero.
       */
      private String formatTotalTime(int totalMinutes) {
         int remainingMinutes = totalMinutes % 60;
         if (remainingMinutes == 0) {
            return totalMinutes / 60 + "h";
         } else {
            return totalMinutes / 60 + "h" + remainingMinutes + "m";
         }
      }

      /**
       * Values below 10 get a leading zero, and larger values are used as they are.
       */
      private String formatTimeValue(int time) {
         if (time < 10) {
            return "0" + time;
         } else {
            return String.valueOf(time);
         }
      }

      /**
       * Shows only the hour and minute in the default time zone, so the date part of the timestamp
       * is dropped.
       */
      private String formatTime(long timestamp) {
         SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
         return sdf.format(timestamp);
      }

      /**
       * Compares the image name with each entry's getFaceIdToName(), building the list afresh on
       * every call.
       */
      private boolean isMoodIcon(String imageId) {
         List<MoodImgInfoModel> moodIconData = Arrays.asList(
                 new MoodImgInfoModel("happy", "happy"),
                 new MoodImgInfoModel("calm", "good"),
                 new MoodImgInfoModel("funny", "smug"),
                 new MoodImgInfoModel("proud", "excited"),
                 new MoodImgInfoModel("curious", "surprise"),
                 new MoodImgInfoModel("amazing", "astonished"),
                 new MoodImgInfoModel("disgust", "disgust"),
                 new MoodImgInfoModel("afraid", "scared"),
                 new MoodImgInfoModel("sad", "sad"),
                 new MoodImgInfoModel("cardialgia", "crying"),
                 new MoodImgInfoModel("angry", "angry"),
                 new MoodImgInfoModel("bottle", "angry")
         );

         for (MoodImgInfoModel moodImg : moodIconData) {
            if (moodImg.getFaceIdToName().equals(imageId)) {
               return true;
            }
         }
         return false;
      }

      @Override
      public void onOpen(MoodDataRecordALL dataCu, int position) {
      }

      @Override
      public void onClose(MoodDataRecordALL dataCu, int position) {
         int a1 = 0;
         reboundScrollView_pdf.setScroll(false);
         // A row with a subTag is itself a subtask and has nothing to collapse.
         if (dataCu.getSubTag() == null) {
            // 统计该父任务下的子任务数量，折叠时一并移除
            for (int i = 0; i < moodDataRecordALLLists.size(); i++) {
               // re3 holds the parent id as text, so the id is compared as a string.
               if ((dataCu.getId() + "").equals(moodDataRecordALLLists.get(i).getRe3())) {
                  a1 = a1 + 1;
               }
            }
            // Nothing is removed when the parent is the last row.
            int itemCount = moodDataRecordALLLists.size() - 1;

            if (itemCount > position) {
               // Example: a parent at 3 with 2 subtasks clears rows 4 and 5 from the shared list
               // through the sub-list view.
               moodDataRecordALLLists.subList(position + 1, position + 1 + a1).clear();
               // The removal is reported as a range, so the drag already in progress keeps its
               // view.
               notifyItemRangeRemoved(position + 1, a1);

            }
         }
      }
   }

   public interface OnItemClickListenerCa {
      void onItemClick(View view, int adapterPosition, int arrayPosition);
   }
   /**
    * Moves the time of day of an epoch timestamp onto dateIndex's date. A time of 09:30 yields
    * dateIndex's midnight plus 34,200,000 ms.
    */
   private String getNowTime(String time) {
      Calendar c = Calendar.getInstance();

      // time must be epoch milliseconds as text, or parseLong throws.
      c.setTime(new Date(Long.parseLong(time)));
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MILLISECOND, 0);
      Date dateNT;
      try {
         dateNT = sdf.parse(dateIndex);
      } catch (ParseException e) {
         throw new RuntimeException(e);
      }
      // Milliseconds since the timestamp's own local midnight.
      long timeT = Long.parseLong(time) - c.getTimeInMillis();

      return String.valueOf(dateNT.getTime() + timeT);
   }

   /**
    * Parses a full dateSdf string and returns " HH:mm" with a leading space. Text that does not
    * parse gives an empty string.
    */
   private String getUKHour(String time) {
      Calendar c = Calendar.getInstance();
      try {
         c.setTime(dateSdf.parse(time));
         Date date = c.getTime();
         return new SimpleDateFormat(" HH:mm", Locale.UK).format(date);
      } catch (ParseException e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * sdf reads only the leading date of the text, and the rest is ignored. An unparseable start
    * gives an empty string.
    */
   private String getUKMonth(String time) {
      Calendar c = Calendar.getInstance();
      try {
         c.setTime(sdf.parse(time));
         Date date = c.getTime();
         // UK locale fixes English month names whatever the device language.
         return new SimpleDateFormat("dd MMMM yyyy", Locale.UK).format(date);
      } catch (ParseException e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * The old pager visibility callback. Becoming visible saves this day as the search day and
    * reloads the card.
    */
   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      if (isVisibleToUser && isVisible()) {
         if (dateIndex != null) {
            // updateRepeatRecord and updateRepeatRecordLL read this value as the day to add to a
            // rule's skip list.
            sp.setSearchBtwLeftTime(dateIndex);
            initData(handler);
         }
      }
      super.setUserVisibleHint(isVisibleToUser);
   }

   /**
    * Rewrites a repeat rule from a flattened to-do row. It keeps the rule's start, marks re2 as
    * repeating and adds the current search day to re1, so initData stops producing that day's
    * instance.
    */
   public void updateRepeatRecord(MoodDataRecordALL moodDataRecordALL) {

      RepeatDataRecord newRepeat = new RepeatDataRecord();

      newRepeat.setId(moodDataRecordALL.getId());
      newRepeat.setAddnewtime(moodDataRecordALL.getAddnewtime());
      newRepeat.setImgInfoModels(moodDataRecordALL.getImgInfoModels());
      newRepeat.setModifytime(moodDataRecordALL.getModifytime());
      newRepeat.setMonthandweek(moodDataRecordALL.getMonthandweek());
      newRepeat.setMonthandyear(moodDataRecordALL.getMonthandyear());
      newRepeat.setMooddescribe(moodDataRecordALL.getMooddescribe());
      newRepeat.setMoodffheight(moodDataRecordALL.getMoodffheight());
      newRepeat.setMoodid(moodDataRecordALL.getMoodid());
      // The stored rule always carries the to-do marker as its image name.
      newRepeat.setMoodimg("TODOCONTENT");
      newRepeat.setMoodnowtime(moodDataRecordALL.getMoodnowtime());
      newRepeat.setMoodreserve1(moodDataRecordALL.getMoodreserve1());
      newRepeat.setMoodreserve2(moodDataRecordALL.getMoodreserve2());
      newRepeat.setMoodreserve3(moodDataRecordALL.getMoodreserve3());
      newRepeat.setMoodreserve4(moodDataRecordALL.getMoodreserve4());
      newRepeat.setMoodreserve5(moodDataRecordALL.getMoodreserve5());
      newRepeat.setDate(moodDataRecordALL.getDate());
      newRepeat.setRepeatContent(moodDataRecordALL.getRepeatContent());
      newRepeat.setTaskStatus(moodDataRecordALL.getTaskStatus());
      newRepeat.setTaskMode(moodDataRecordALL.getTaskMode());
      // position
      newRepeat.setCurrentRepeatPosition(moodDataRecordALL.getCurrentRepeatPosition());
      newRepeat.setAddTaskTime(moodDataRecordALL.getAddTaskTime());
      // repeatDate
      newRepeat.setRepeatDate(moodDataRecordALL.getRepeatDate());
      // This fixed string is what the inner bind looks for to show the repeat icon.
      newRepeat.setRe2("重复");
      newRepeat.setRe3(moodDataRecordALL.getRe3());
      newRepeat.setRe4(moodDataRecordALL.getRe4());
      newRepeat.setRe5(moodDataRecordALL.getRe5());
      newRepeat.setSubTag(moodDataRecordALL.getSubTag());
      List<String> a = new ArrayList<>();
      String b = moodDataRecordALL.getRe1();

      // Both a null re1 and one shorter than five characters start a new list holding only the
      // search day.
      if (moodDataRecordALL.getRe1() != null) {
         if (moodDataRecordALL.getRe1().length() < 5) {
            a.add(sp.getSearchBtwLeftTime());
         } else {
// //重复的屏蔽下次生成日期 包含了 跳过本次、不生成下次
            a = JSON.parseArray(b).toJavaList(String.class);
            int s = 0;
            // Appends the day only when no entry matches. Example: [d1, d2] with d3 becomes [d1,
            // d2, d3], while a match on d1 leaves the list unchanged.
            for (String a2 : a) {

               if (a2.equals(sp.getSearchBtwLeftTime())) {
                  break;
               }
               s = s + 1;
               // The loop breaks straight after adding, so the iterator is never advanced over the
               // changed list.
               if (s == a.size()) {
                  a.add(sp.getSearchBtwLeftTime());
                  break;
               }
            }

         }
      } else {
         a.add(sp.getSearchBtwLeftTime());
      }
      String b1 = JSON.toJSONString(a);
      newRepeat.setRe1(b1);

      // Overwrites the stored rule that has the same id.
      moodDao.updateRepeatDataRecord(newRepeat);
   }

   /**
    * Same update, except that the rule's start (monthandweek), monthandyear and date are reset
    * from addTaskTime, so the schedule restarts from that moment.
    */
   public void updateRepeatRecordLL(MoodDataRecordALL moodDataRecordALL) {

      RepeatDataRecord newRepeat = new RepeatDataRecord();

      newRepeat.setId(moodDataRecordALL.getId());
      newRepeat.setAddnewtime(moodDataRecordALL.getAddnewtime());
      newRepeat.setImgInfoModels(moodDataRecordALL.getImgInfoModels());
      newRepeat.setModifytime(moodDataRecordALL.getModifytime());
      // initData measures every mode's start from monthandweek, so this moves the first
      // occurrence.
      newRepeat.setMonthandweek(moodDataRecordALL.getAddTaskTime());
      newRepeat.setMonthandyear(moodDataRecordALL.getAddTaskTime());
      newRepeat.setMooddescribe(moodDataRecordALL.getMooddescribe());
      newRepeat.setMoodffheight(moodDataRecordALL.getMoodffheight());
      newRepeat.setMoodid(moodDataRecordALL.getMoodid());
      newRepeat.setMoodimg("TODOCONTENT");
      newRepeat.setMoodnowtime(moodDataRecordALL.getMoodnowtime());
      newRepeat.setMoodreserve1(moodDataRecordALL.getMoodreserve1());
      newRepeat.setMoodreserve2(moodDataRecordALL.getMoodreserve2());
      newRepeat.setMoodreserve3(moodDataRecordALL.getMoodreserve3());
      newRepeat.setMoodreserve4(moodDataRecordALL.getMoodreserve4());
      newRepeat.setMoodreserve5(moodDataRecordALL.getMoodreserve5());
      // addTaskTime must be epoch milliseconds as text. Its local day becomes the rule's date.
      newRepeat.setDate(sdf.format(Long.parseLong(moodDataRecordALL.getAddTaskTime())));
      newRepeat.setRepeatContent(moodDataRecordALL.getRepeatContent());
      newRepeat.setTaskStatus(moodDataRecordALL.getTaskStatus());
      newRepeat.setTaskMode(moodDataRecordALL.getTaskMode());
      // position
      newRepeat.setCurrentRepeatPosition(moodDataRecordALL.getCurrentRepeatPosition());
      newRepeat.setAddTaskTime(moodDataRecordALL.getAddTaskTime());
      // repeatDate
      newRepeat.setRepeatDate(moodDataRecordALL.getRepeatDate());
      newRepeat.setRe2("重复");
      newRepeat.setRe3(moodDataRecordALL.getRe3());
      newRepeat.setRe4(moodDataRecordALL.getRe4());
      newRepeat.setRe5(moodDataRecordALL.getRe5());
      newRepeat.setSubTag(moodDataRecordALL.getSubTag());
      List<String> a = new ArrayList<>();
      String b = moodDataRecordALL.getRe1();

      if (moodDataRecordALL.getRe1() != null) {
         if (moodDataRecordALL.getRe1().length() < 5) {
            a.add(sp.getSearchBtwLeftTime());
         } else {
// //重复的屏蔽下次生成日期 包含了 跳过本次、不生成下次
            a = JSON.parseArray(b).toJavaList(String.class);
            int s = 0;
            for (String a2 : a) {

               if (a2.equals(sp.getSearchBtwLeftTime())) {
                  break;
               }
               s = s + 1;
               if (s == a.size()) {
                  a.add(sp.getSearchBtwLeftTime());
                  break;
               }
            }

         }
      } else {
         a.add(sp.getSearchBtwLeftTime());
      }
      String b1 = JSON.toJSONString(a);
      newRepeat.setRe1(b1);
      Log.i("lsllf2jjjjjjjj", newRepeat.toString());
      moodDao.updateRepeatDataRecord(newRepeat);
   }

   /**
    * Adds one full-size sticker to a container and tracks it in mViewsWeekly. When the call
    * returns, the sticker is not in edit mode but is stored as mCurrentView.
    */
   private void addStickerView(float[] info, RelativeLayout content, String imgId) {
      // The sticker is built from the position array the caller has already offset.
      StickerViewShow stickerView = new StickerViewShow(getContext(), img, info);
      // The image is looked up by name in this package.
      stickerView.setImageResource(getResources().getIdentifier(imgId, "drawable", "com.dalbelia.moodbar"));
      stickerView.setOperationListener(new StickerViewShow.OperationListener() {
         @Override
         public void onDeleteClick() {
            // Delete removes the sticker from the tracking list and from its container.
            mViewsWeekly.remove(stickerView);
            content.removeView(stickerView);
         }

         @Override
         public void onEdit(StickerViewShow stickerView) {
            // mCurrentView was set when the first sticker was added, so it is present by the time
            // any sticker can be edited.
            mCurrentView.setInEdit(false);
            mCurrentView = stickerView;
            mCurrentView.setInEdit(true);
         }

         @Override
         public void onTop(StickerViewShow stickerView) {
            // Moves the sticker to the end of mViewsWeekly. This code changes only the list order.
            int position = mViewsWeekly.indexOf(stickerView);
            if (position == mViewsWeekly.size() - 1) {
               return;
            }
            StickerViewShow stickerTemp = (StickerViewShow) mViewsWeekly.remove(position);
            // Adding at size() appends to the end.
            mViewsWeekly.add(mViewsWeekly.size(), stickerTemp);
         }
      });

      // Match-parent params make the sticker cover the whole container.
      content.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      mViewsWeekly.add(stickerView);
      // Clears edit mode on the previous sticker and records this one.
      setCurrentEdit(stickerView);

      // Turns edit mode off again, so the shown stickers are display-only.
      stickerView.setInEdit(false);
   }

   /**
    * At most one sticker is in edit mode at a time: the previous one is switched off before the
    * new one is switched on.
    */
   private void setCurrentEdit(StickerViewShow stickerView) {
      if (mCurrentView != null) {
         mCurrentView.setInEdit(false);
      }
      mCurrentView = stickerView;
      stickerView.setInEdit(true);
   }

   /**
    * 生命周期结束函数
    */
   @Override
   public void onDestroy() {
      // Worker threads may still send messages, and emptying the queues together with the
      // handlers' attach checks keeps them from touching a destroyed fragment.
      super.onDestroy();
      // 移除 eventbus
      EventBus.getDefault().unregister(this);
      // All three handlers are fields created at construction, so these null checks always pass.
      if (handler !=null){
         handler.removeCallbacksAndMessages(null);
      }
      if (handlerUpdate !=null){
         handlerUpdate.removeCallbacksAndMessages(null);
      }
      if (mHandlerBG !=null){
         mHandlerBG.removeCallbacksAndMessages(null);
      }

   }

   /**
    * The last event name received, kept for logging.
    */
   String selectImg;

   /**
    * 监听数据更新
    */
   @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
   public void getMoodNoticeImg(MoodNoticeEvent moodNoticeEvent) {
      // Sticky delivery means that the last posted MoodNoticeEvent also arrives when the fragment
      // registers.
      selectImg = moodNoticeEvent.getExchangeEventMsg();
      Log.i("rv_img_dlALLrv_im", selectImg);
      // "updateQT" reloads every day fragment.
      if (selectImg.equals("updateQT")) {
         // 重新获取每个卡片
         // 初始化数据
         initData(handler);
      }
      // Only the fragment whose day key is appended reacts: "update" or "addnew" followed by its
      // dateIndex. The single | checks both names.
      if (selectImg.equals("update" +dateIndex)| selectImg.equals("addnew" +dateIndex)) {
         // 重新获取每个卡片
         // 初始化数据
         initData(handler);
      }
      // "background" also reloads and logs the stored add-task mode.
      if (selectImg.equals("background")) {
         // 重新获取每个卡片
         // 初始化数据
         initData(handler);
         Log.i("MoodNoticeEven3333333", "  " + sp.getAddTaskMode());
      }
   }


   /**
    * Lowers the shared alpha by 0.1 every 3 ms on a new thread while it is above 0.75. Starting at
    * 1.0, it sends 0.9, 0.8 and 0.7.
    */
   public void startAlphaFade(Handler mHandlerBG) {
      new Thread(new Runnable() {
         @Override
         public void run() {
            // The check runs before each step, so the last value sent is the first one at or below
            // 0.75.
            while (alpha > 0.75f) {
               try {
                  Thread.sleep(3);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
               Message msg = mHandlerBG.obtainMessage();
               msg.what = 1;
               // The parameter handler receives each value, and the field alpha holds the running
               // level.
               alpha = alpha - 0.1f;
               msg.obj = alpha;
               //这里的msg.obj可以是任何东西，因为这里就用到了一个数值，就直接用alpha吧
               mHandlerBG.sendMessage(msg);
            }
         }
      }).start();
   }

   /**
    * The list is filled on a background thread, and the method returns the list once that thread
    * has finished.
    */
   public List<TodoDataRecord> initDataD(String time) {
      // Runs the same rule expansion as initData for any day key, but only for to-dos. It has no
      // counter and no diary queries.
      Thread worker = new Thread(new Runnable() {
         @Override
         public void run() {
            // Both fields are written on the worker. join gives the caller a consistent view of
            // them afterwards.
            repeatDataRecordsLarge = moodDao.findAllRepeatRecord();
            // The DAO result becomes the list that repeat instances are appended to and that is
            // returned.
            mListLargeIn = moodDao.findAllTodoDataRecordByDATE(time);
            Calendar c = Calendar.getInstance();
            Date date;
            try {
               // Uses its own formatter instead of the shared sdf.
               date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
               c.setTime(date);
            } catch (ParseException e) {
               throw new RuntimeException(e);
            }
            int weekOfDay = c.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天
            int day = c.get(Calendar.DATE);
            int a = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            long timeInputPer = c.getTimeInMillis();
            for (RepeatDataRecord repeatDataRecord : repeatDataRecordsLarge) {
               if (repeatDataRecord.getCurrentRepeatPosition() == null) {
                  continue;
               }
               // Same end-date rule as initData: a null moodreserve1 has no end, otherwise the day
               // must not be later than it.
               boolean reserve1 = repeatDataRecord.getMoodreserve1() == null || date.getTime() <= Long.parseLong(repeatDataRecord.getMoodreserve1());
               List<String> rep1 = new ArrayList<>();
               if (repeatDataRecord.getRe1() != null) {
                  // The rule's skip list in JSON. A match on this day key drops the instance.
                  rep1 = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
               }
               boolean flagT = true;
               for (String a1 : rep1) {
                  if (a1.equals(time)) {
                     flagT = false;
                     break;
                  }
               }
               // Only rules that are not skipped and not yet ended reach the mode switch.
               if (flagT & reserve1) {
                  switch (repeatDataRecord.getCurrentRepeatPosition()) {
                     case "0":
                        if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= date.getTime()) {
                           // Uses the instance copy, which matches the static one field for field.
                           TodoDataRecord todoDataRecord = getDataRecord(repeatDataRecord);
                           mListLargeIn.add(todoDataRecord);
                        }
                        break;
                     case "1":
                        if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= date.getTime()) {
                           List<Integer> weekOfDayL = new ArrayList<>();
                           if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                              weekOfDayL = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                           }
                           Log.i("weekOfDay44", String.valueOf(weekOfDayL.toString()));
                           if (isWeekB(weekOfDayL, weekOfDay)) {
                              TodoDataRecord todoDataRecord = getDataRecord(repeatDataRecord);
                              mListLargeIn.add(todoDataRecord);
                           }
                        }
                        break;
                     case "2":
                        if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= date.getTime()) {
                           List<String> dayLIST = new ArrayList<>();
                           if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                              dayLIST = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                           }
                           boolean r = false;
                           for (String d : dayLIST) {
                              int dayTodo = 0;
                              if (d.equals("lastday")) {
                                 dayTodo = a;
                              } else {
                                 dayTodo = Integer.parseInt(d);
                              }

                              if (dayTodo == day) {
                                 r = true;
                              }
                           }
                           if (r) {
                              TodoDataRecord todoDataRecord = getDataRecord(repeatDataRecord);
                              mListLargeIn.add(todoDataRecord);
                           }
                        }
                        break;
                     case "3":
                        Log.i("newllTODOR122", repeatDataRecord.toString());
                        if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= date.getTime()) {
                           Date date2 = new Date(Long.parseLong(repeatDataRecord.getMonthandweek()));
                           Calendar c2 = Calendar.getInstance();
                           c2.setTime(date2);
                           c2.set(Calendar.SECOND, 0);
                           c2.set(Calendar.MINUTE, 0);
                           c2.set(Calendar.HOUR_OF_DAY, 0);
                           c2.set(Calendar.MILLISECOND, 0);
                           Log.i("weekOfDay", String.valueOf(weekOfDay));
                           // Rounding keeps a daylight-saving hour from shifting the day count, as
                           // in initData.
                           long daysApart = Math.round((timeInputPer - c2.getTimeInMillis()) / 86400000.0);
                           boolean r1 = daysApart == 0 | daysApart == 1 | daysApart == 3 | daysApart == 6 | daysApart == 14;
                           boolean r2 = daysApart % 14 == 0;
                           boolean r3 = daysApart > 14;
                           if (r1) {
                              TodoDataRecord todoDataRecord = getDataRecord(repeatDataRecord);

                              mListLargeIn.add(todoDataRecord);
                           } else if (r2 & r3) {
                              TodoDataRecord todoDataRecord = getDataRecord(repeatDataRecord);
                              mListLargeIn.add(todoDataRecord);
                           }
                        }

                        break;
                  }
               }


            }
            // Orders by added time.
            Collections.sort(mListLargeIn, new Comparator<TodoDataRecord>() {
               @Override
               public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                  // Unlike initData, there is no id tie-break. Collections.sort is stable, so
                  // equal times keep their list order, stored rows before repeat instances.
                  return Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
               }
            });
         }
      });
      // Starts the worker and then waits for it on the calling thread, which is blocked for the
      // whole database read.
      worker.start();
      try {
         // After join returns, the worker's writes to mListLargeIn are visible here.
         worker.join();
      } catch (InterruptedException e) {
         // An interrupt stops the wait, restores the interrupt flag and returns whatever
         // mListLargeIn holds at that moment.
         Thread.currentThread().interrupt();
      }
      // Returns the field itself, which the next call replaces.
      return mListLargeIn;

   }
}
