/*
 * Shows the saved home-screen widgets as a one-column card list and lets the user delete a widget,
 * apply one to a pending widget id, or open its detail screen. loadUI reads the widget list and
 * today's weekday record list from SharedPreferencesUtil into widgetModelLists and mList, and
 * sorts the records by addnewtime. imgAdapter binds one card per widget model. Each card's holder
 * builds an imgAdapterinner that renders mList rows with an icon chosen by mode and status. A
 * sticky WidgetAdEvent reloads the data and swaps in a new adapter. EventBus registration in
 * onCreate comes after sp is set and is paired with unregistration in onDestroy.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetAdEvent;
import com.dalbelia.moodbar.model.WidgetModel;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;
import com.dalbelia.moodbar.moodactivity.WidgetDetialActivityNEWUP;
import com.dalbelia.moodbar.moodactivity.WidgetMediumDetialActivityNEWUP;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WidgetTrumpetSaveFragmentNEWUPI#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WidgetTrumpetSaveFragmentNEWUPI extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Today's records, sorted ascending by addnewtime in loadUI. The outer cards show its size,
     * and each inner adapter receives this reference when its holder is created. loadUI assigns a
     * new list, so inner adapters built earlier keep the old one.
     */
    List<TodoDataRecord> mList = new ArrayList<>();
    /**
     * Backing list of the outer adapter, one entry per saved widget. loadUI and the save click
     * handler replace the reference, and the delete handler removes entries from it in place.
     */
    List<WidgetModel> widgetModelLists = new ArrayList<>();
    Typeface fontTypeface;

    /**
     * Preferences helper, assigned in onCreate. The event handler, loadUI and every click handler
     * read through it, so it must be set before any of them run.
     */
    protected SharedPreferencesUtil sp;

    /**
     * The adapter currently attached to rv_img. The event handler replaces it, carrying the item
     * listener over to the new one.
     */
    imgAdapter adapter;

    private View viewContent;//定义View变量
    /**
     * Null until onCreateView inflates the layout. The event handler checks for null before
     * touching it.
     */
    private RecyclerView rv_img;

    int ps = 0;


    /**
     * Static accessor for the list view. Inner-adapter and card click handlers pass its result to
     * their listeners, and it returns null before onCreateView has run.
     */
    public static RecyclerView getRecyclerView(WidgetTrumpetSaveFragmentNEWUPI rollWidgetSaveFragmentNEWUPI) {
        return rollWidgetSaveFragmentNEWUPI.rv_img;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WidgetTrumpetSaveFragmentNEWUPI.
     */
    public static WidgetTrumpetSaveFragmentNEWUPI newInstance(String param1, String param2) {
        // Stores both strings in the argument Bundle through setArguments, so they are kept if the
        // system recreates the fragment.
        WidgetTrumpetSaveFragmentNEWUPI fragment = new WidgetTrumpetSaveFragmentNEWUPI();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sticky delivery means the last posted WidgetAdEvent is delivered again at each registration,
     * including the one in onCreate. MAIN mode keeps the adapter swap on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWidgetNoticeImg(WidgetAdEvent adEvent) {
        Log.i("setWidgetListSSS1", adEvent.getExchangeEventMsg());
        // Any other message is only logged. Only "widgetSave" reloads the data and swaps in a
        // fresh adapter. A delivery before onCreateView has set rv_img only reloads the data.
        if (adEvent.getExchangeEventMsg().equals("widgetSave")) {
            Log.i("setWidgetListSSS", sp.getWidgetList());
            loadUI();
            if (rv_img != null) {
                // The listener is read from the old adapter before it is replaced, so card taps
                // still reach it. Setting a new adapter makes the list create fresh holders, and
                // each new holder's inner list picks up the mList that loadUI has just loaded.
                BackgroundActivity.OnItemClickListener listener = imgAdapter.getOnItemClickListener(adapter);
                adapter = new imgAdapter();
                adapter.setOnItemClickListener(listener);
                rv_img.setAdapter(adapter);
            }
        }
    }


    // 加载widgetlist
    public void loadUI() {
        // If the stored widget list is empty, the cleared list stays in place and the outer list
        // shows no cards.
        widgetModelLists.clear();//先清空,再加载

        if (!sp.getWidgetList().isEmpty()) {
            // parseArray builds a new list, so the field now points to a fresh object rather than
            // the cleared one.
            widgetModelLists = JSON.parseArray(sp.getWidgetList()).toJavaList(WidgetModel.class);
        }


        ps = sp.getThemeStyle();
        // positionTMINT becomes the Monday-based index of today. On a Thursday, getValue() is 4,
        // so monday is today minus 3 days, and the loop matches at i = 3. The index is always
        // getValue() - 1, in the range 0..6.
        int positionTMINT = 0;

        //获取今天日期
        LocalDate todayTMINT = LocalDate.now();
        //获取本周一的日期
        LocalDate monday = todayTMINT.minusDays(todayTMINT.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
        //从周一开始遍历7天,得到存储对应日期的key
        Log.i("mListMedium111132", monday + "  " + todayTMINT);
        // Dates are compared through their ISO string form, so the loop stops on the day equal to
        // today.
        for (int i = 0; i < 7; i++) {
            Log.i("mListMedium111132", monday + "  " + todayTMINT);
            if (String.valueOf(monday).equals(String.valueOf(todayTMINT))) {
                //存入对应key
                positionTMINT = i;
                break;
            }

            monday = monday.plusDays(1);

        }

        // Each weekday index reads its own stored JSON list: 0 reads the Large0 list and 6 reads
        // the Large6 list. The index is always within 0..6, so the default branch is never taken.
        switch (positionTMINT) {
            case 0:
                String MListLarge0Str = sp.getMListLarge0();
                Log.i("CCCSSS7777", String.valueOf(MListLarge0Str));
                mList = JSON.parseArray(MListLarge0Str).toJavaList(TodoDataRecord.class);
                break;
            case 1:
                String MListLarge1Str = sp.getMListLarge1();
                mList = JSON.parseArray(MListLarge1Str).toJavaList(TodoDataRecord.class);
                break;
            case 2:
                String MListLarge2Str = sp.getMListLarge2();
                mList = JSON.parseArray(MListLarge2Str).toJavaList(TodoDataRecord.class);
                break;
            case 3:
                String MListLarge3Str = sp.getMListLarge3();
                mList = JSON.parseArray(MListLarge3Str).toJavaList(TodoDataRecord.class);
                break;
            case 4:
                String MListLarge4Str = sp.getMListLarge4();
                mList = JSON.parseArray(MListLarge4Str).toJavaList(TodoDataRecord.class);
                break;
            case 5:
                String MListLarge5Str = sp.getMListLarge5();
                mList = JSON.parseArray(MListLarge5Str).toJavaList(TodoDataRecord.class);
                break;
            case 6:
                String MListLarge6Str = sp.getMListLarge6();
                Log.i("CCCSSS7777", String.valueOf(MListLarge6Str));
                mList = JSON.parseArray(MListLarge6Str).toJavaList(TodoDataRecord.class);
                break;
            default:
                break;

        }

        //对集合中的数据进行时间排序ASC升序
        Collections.sort(mList, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                // Orders records ascending by addnewtime read as a long. For example, "5" sorts
                // before "12", which a plain string comparison would not do. Every addnewtime must
                // be a decimal long string, or parseLong throws.
                return Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
            }
        });
        Log.i("mListMedium1111", String.valueOf(mList.size()) + "  " + positionTMINT);

    }

    /**
     * Handles only request code 1111 with RESULT_OK. A missing appWidgetId extra reads as -1 and
     * is ignored, and a present one is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {//判断 requestCode和resultCode
            int activity = data.getIntExtra("appWidgetId", -1);//获取返回的数据
            if (activity != -1) {
                Log.i("getActivity11111", "getActivity------" + activity);
            }
        }
    }

    /**
     * sp is assigned before registering because the sticky event may be delivered during
     * register() and its handler reads sp. loadUI then fills both lists so the adapter built in
     * onCreateView has data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = SharedPreferencesUtil.getInstance(getContext());
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        loadUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in viewContent, so later onCreateView calls return it as-is
        // and the adapter and listeners are set up only once.
        if (viewContent == null) {//避免多次从xml中加载布局文件
            viewContent = inflater.inflate(R.layout.widget_trumpet_wall_fragment_newup, container, false);
            //设置recycleview控件布局管理器
            rv_img = viewContent.findViewById(R.id.mood_rv_img_shop);
            // A span count of 1 makes the grid a single column.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_img.setLayoutManager(layoutManager);
            adapter = new imgAdapter();
            rv_img.setAdapter(adapter);

            final RelativeLayout addBackgroundView = viewContent.findViewById(R.id.add_background_ll);
            Log.i("getWidgetLis1111t", sp.getWidgetList());
            // The empty-state panel shows when the stored list is an empty string or "[]". The
            // non-short-circuit | evaluates both checks. Visibility is decided only at this first
            // inflation, and later reloads do not change it.
            if (sp.getWidgetList().isEmpty() | sp.getWidgetList().equals("[]")) {//如果没有小组件
                addBackgroundView.setVisibility(View.VISIBLE);

            } else
                addBackgroundView.setVisibility(View.GONE);

            // Tapping the empty-state panel finishes the host activity and posts
            // widgetCommonPage0. finish() only requests the close, so the post still runs.
            addBackgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getActivity().finish();
                    EventBus.getDefault().post(new WidgetNoticeEvent("widgetCommonPage0"));
                }
            });

            //设置点击事件
            adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                // The card tap handler in onBindViewHolder calls this before it starts the detail
                // screen, and the event handler copies it onto each replacement adapter.
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemview, int position) {
                    sp.isMember();
                }
            });
        }
        return viewContent;
    }

    /**
     * Pairs with the registration in onCreate, so the bus no longer calls a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Outer adapter with one card per widgetModelLists entry. Its adapterinner field is
     * overwritten by every new ViewHolder, so it refers to the inner adapter of the most recently
     * created holder.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        private imgAdapterinner adapterinner;
        private BackgroundActivity.OnItemClickListener onItemClickListener;//定义接口对象

        public static imgAdapterinner getAdapterInner(imgAdapter adapter) {
            return adapter.adapterinner;
        }

        public static BackgroundActivity.OnItemClickListener getOnItemClickListener(imgAdapter adapter) {
            return adapter.onItemClickListener;
        }

        public static void setAdapterInner(imgAdapter adapter, imgAdapterinner adapterinner) {
            adapter.adapterinner = adapterinner;
        }

        //设置点击事件
        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Passes the list to the current inner adapter. setAdapterInner must have run first, or
         * adapterinner is null.
         */
        public void showImageItem(List<TodoDataRecord> list) {
            adapterinner.setData(list);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (widgetModelLists.get(position).getImageId() == 0) {
                Log.i("getAssets1", widgetModelLists.get(position).getFontStyle());

                // The pattern gives text like "3.7 Thu". With Locale.UK the weekday is a
                // three-letter English abbreviation, so the last three characters are the weekday.
                SimpleDateFormat dateFormatUK = new SimpleDateFormat("M.d EEE", Locale.UK);

                String todoViewDateText = dateFormatUK.format(new Date());
                SpannableString builder = new SpannableString(todoViewDateText);

                // 星期部分使用小字号
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                // For "3.7 Thu" (length 7), the span covers indexes 4 to 7, which is "Thu". The
                // true argument makes the 12 a dip size.
                builder.setSpan(sizeSpan, todoViewDateText.length() - 3, todoViewDateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                if (widgetModelLists.get(position).getFontStyle().isEmpty())
                    fontTypeface = ProjectApplication.typefaces.get(0);
                else
                    fontTypeface = ProjectApplication.typefaces.get(Integer.parseInt(widgetModelLists.get(position).getFontStyle()));
                holder.date_uk_todo.setTypeface(fontTypeface);

                holder.date_uk_todo.setText(builder);

                // Background codes 0..6 each pick a drawable. Any other code leaves 0, and
                // setBackgroundResource(0) removes the background.
                int widgetBgImg = 0;
                switch (Integer.parseInt(widgetModelLists.get(position).getBackground())) {
                    case 0:
                        widgetBgImg = R.drawable.widget_bg_paper_small_corner;
                        break;
                    case 1:
                        widgetBgImg = R.drawable.widget_bg_grid_small_corner;
                        break;
                    case 2:
                        widgetBgImg = R.drawable.widget_bg_grid_blue_small_corner;
                        break;

                    case 3:
                        widgetBgImg = R.drawable.widget_bg_dot_small_corner;
                        break;
                    case 4:
                        widgetBgImg = R.drawable.widget_bg_orange_small_corner;
                        break;

                    case 5:
                        widgetBgImg = R.drawable.widget_bg_strawberry_small_corner;
                        break;

                    case 6:
                        widgetBgImg = R.drawable.widget_bg_sunflower_small_corner;
                        break;
                }

                holder.listview_rl.setBackgroundResource(widgetBgImg);
                holder.pic_name_todo.setText(widgetModelLists.get(position).getWidgetName());

                holder.button_refres_todo.setText("" + mList.size());
                holder.button_refres_todo.setTypeface(fontTypeface);
                holder.mood_title_rl_todo.setVisibility(View.VISIBLE);


                holder.mood_title_rl_photo.setVisibility(View.GONE);
                holder.mood_title_rl_mood.setVisibility(View.GONE);

                //小组件界面删除
                holder.delete_widget.setOnClickListener(new View.OnClickListener() {
                    // Deletes by widget name against a freshly parsed copy of the stored list,
                    // removing only the first entry whose name matches. The stored list is written
                    // back even when nothing matched.
                    @Override
                    public void onClick(View view) {
                        List<WidgetModel> widgetModelListsSave = JSON.parseArray(sp.getWidgetList()).toJavaList(WidgetModel.class);

                        for (int a = 0; a < widgetModelListsSave.size(); a++) {
                            if (widgetModelListsSave.get(a).getWidgetName().equals(widgetModelLists.get(position).getWidgetName())) {
                                if (sp.getWidgetNew() != null) {
                                    // Ids currently using this widget (its re5 JSON array) are
                                    // appended to the pending "widget new" list, so they can be
                                    // assigned again later. For example, pending [3] and re5 [7,9]
                                    // become [3,7,9].
                                    List<Integer> widgetIdListNew = JSON.parseArray(sp.getWidgetNew()).toJavaList(Integer.class);//获取当前需要检测的集合

                                    if (widgetModelListsSave.get(a).getRe5() != null)
                                        widgetIdListNew.addAll(JSON.parseArray(widgetModelListsSave.get(a).getRe5()).toJavaList(Integer.class));

                                    String WidgetNew = JSON.toJSONString(widgetIdListNew);
                                    sp.setWidgetNew(WidgetNew);

                                }

                                // Removes the entry from both the stored copy and the displayed
                                // list so the two stay in step.
                                widgetModelListsSave.remove(a);
                                widgetModelLists.remove(position);

                                adapter.notifyItemRemoved(position);// notifyItemRemoved（int position）是针对删除动画的方法；
                                // position was captured when the card was bound. Rebinding the
                                // cards after the removed one refreshes the positions their click
                                // handlers captured.
                                notifyItemRangeChanged(position, getItemCount());//.notifyItemRangeChanged,更新列表

                                break;
                            }
                        }
                        String widgetList = JSON.toJSONString(widgetModelListsSave);
                        sp.setWidgetList(widgetList);
                        Log.i("getAssets12", widgetList);
                    }
                });


                // Applies this card's settings only when the stored widget id is in the pending
                // list. In that case it copies font and background to preferences, moves the id
                // from the pending list into this model's re5, saves, sends an update broadcast
                // and moves the task to the back. Otherwise it shows a toast.
                holder.save_my_widget_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Integer> widgetIdNewList = new ArrayList<>();

                        if (sp.getWidgetNew() != null)
                            widgetIdNewList = JSON.parseArray(sp.getWidgetNew()).toJavaList(Integer.class);


                        boolean widgetIdJudge = false;
                        // The break at the end of the match branch is required. The list is
                        // modified inside this for-each loop, and iterating further would throw
                        // ConcurrentModificationException.
                        for (int widgetId : widgetIdNewList) {
                            if (widgetId == sp.getWidgetId()) {
                                sp.setWidgetFont(widgetModelLists.get(position).getFontStyle());
                                Log.i("测试1230AAVBBBBBBBB------", widgetModelLists.get(position).getFontStyle());
                                sp.setBackgroundId(Integer.parseInt(widgetModelLists.get(position).getBackground()));

                                //找到并删除它
                                for (int i = 0; i < widgetIdNewList.size(); i++) {
                                    if (sp.getWidgetId() == widgetIdNewList.get(i)) {
                                        // remove(int) removes by index, not by value, so only the
                                        // first occurrence of the id is dropped.
                                        widgetIdNewList.remove(i);


                                        break;
                                    }
                                }
                                String WidgetNew = JSON.toJSONString(widgetIdNewList);
                                sp.setWidgetNew(WidgetNew);
                                Log.i("测试1230AA------", WidgetNew);


                                //找到当前小部件的记录添加一个正在使用的小部件的id
                                if (sp.getWidgetList() != null) {
                                    JSONArray jsonArray = JSON.parseArray(sp.getWidgetList());
                                    // The displayed list is replaced by a fresh parse of the
                                    // stored list, so position indexes the stored order. This
                                    // relies on the stored and displayed orders matching.
                                    widgetModelLists = jsonArray.toJavaList(WidgetModel.class);
                                }

                                // 激活小部件id
                                for (WidgetModel widgetModel : widgetModelLists) {
                                    Log.i("widgetModelLists11", widgetModel.toString());

                                    if (widgetModel.getWidgetName().equals(widgetModelLists.get(position).getWidgetName())) {

                                        List<Integer> integerList = new ArrayList<>();

                                        if (widgetModel.getRe5() != null)
                                            integerList = JSON.parseArray(widgetModel.getRe5()).toJavaList(Integer.class);

                                        // re5 holds a JSON array of widget ids using this model.
                                        // For example, "[12]" plus id 15 becomes "[12,15]". A null
                                        // re5 starts a new list.
                                        integerList.add(sp.getWidgetId());
                                        widgetModel.setRe5(JSON.toJSONString(integerList));
                                    }
                                }

                                String widgetModelListsStringSave = JSON.toJSONString(widgetModelLists);
                                sp.setWidgetList(widgetModelListsStringSave);

                                Intent updateIntent = new Intent("com.skywang.test.COLLECTION_VIEW_ACTION");
                                // Setting the component makes the broadcast explicit, so it goes
                                // to that receiver class in this app's package.
                                updateIntent.setComponent(new ComponentName(ProjectApplication.getInstance().getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                                ProjectApplication.getInstance().sendBroadcast(updateIntent);

                                // Sends the whole task to the background, so the home screen with
                                // the widget comes into view.
                                getActivity().moveTaskToBack(true);//切换后台运行


                                widgetIdJudge = true;
                                break;
                            }
                        }

                        if (!widgetIdJudge) {
                            // Shown when the stored widget id is not in the pending list, so
                            // nothing was applied.
                            Toast.makeText(getContext(), R.string.please_add_widget, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                holder.listview_trumpet_rl_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The outer listener is called without a null check, so
                        // setOnItemClickListener must have run before any card is tapped.
                        getOnItemClickListener(imgAdapter.this).onItemClick(getRecyclerView(WidgetTrumpetSaveFragmentNEWUPI.this), holder.myView, position);
                        Intent intent = new Intent(getContext(), WidgetDetialActivityNEWUP.class);
                        List<WidgetModel> widgetDetailList = new ArrayList<>();
                        widgetDetailList.add(widgetModelLists.get(position));
                        String widgetDetail = JSON.toJSONString(widgetDetailList);
                        // The chosen model is saved to preferences as a one-element JSON array,
                        // and the intent carries no extras.
                        sp.setWidgetFlag(widgetDetail);
                        startActivity(intent);
                        Log.i("WidgetDetialAc2", widgetDetail);
                    }
                });
            }
            if (widgetModelLists.get(position).getImageId() == 1) {
                holder.pic_name_todo.setText(widgetModelLists.get(position).getWidgetName());
                // For mood and photo cards, fontStyle is read as a colour string such as
                // "#FFAA00". An unparsable value makes Color.parseColor throw.
                holder.mood_title_rl_mood.setBackgroundColor(Color.parseColor(widgetModelLists.get(position).getFontStyle()));
                holder.mood_title_rl_mood.setVisibility(View.VISIBLE);
                holder.mood_title_rl_photo.setVisibility(View.GONE);
                holder.mood_title_rl_todo.setVisibility(View.GONE);
            }
            if (widgetModelLists.get(position).getImageId() == 2) {
                holder.pic_name_todo.setText(widgetModelLists.get(position).getWidgetName());
                holder.date_uk_todo.setText("lddd");
                holder.mood_title_rl_photo.setBackgroundColor(Color.parseColor(widgetModelLists.get(position).getFontStyle()));


                holder.mood_title_rl_mood.setVisibility(View.GONE);
                holder.mood_title_rl_photo.setVisibility(View.VISIBLE);
                holder.mood_title_rl_todo.setVisibility(View.GONE);
            }
        }

        //创建viewholder并且返回
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each new holder inflates a card and, in its constructor, builds its own inner list.
            View root = LayoutInflater.from(getActivity()).inflate(
                    R.layout.widget_trumpet_item_save_newup, parent, false);
            return new ViewHolder(root);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cards.
            return widgetModelLists == null ? 0 : widgetModelLists.size();
        }


        /**
         * Holds the card views for all three card kinds. The constructor also wires an inner
         * RecyclerView fed with mList as it is at creation time, so inner content changes only
         * when new holders are created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView listview_trumpet_rl_img, delete_widget, widget_day_mood, widget_day_photo;
            View myView;
            TextView save_my_widget_todo, button_refres_todo, pic_name_todo, date_uk_todo, button_refres_mood, date_uk_mood, date_uk_photo;
            RecyclerView rv_img_inner;

            LinearLayout vip_view_todo, vip_view_mood, vip_view_photo;

            RelativeLayout center_todo, listview_rl, mood_title_rl_todo, mood_title_rl_mood, mood_title_rl_photo;

            public ViewHolder(View v) {
                super(v);
                myView = v;
                pic_name_todo = v.findViewById(R.id.pic_name_todo);

                delete_widget = v.findViewById(R.id.delete_widget);


                mood_title_rl_todo = v.findViewById(R.id.mood_title_rl_todo);
                mood_title_rl_mood = v.findViewById(R.id.mood_title_rl_mood);
                mood_title_rl_photo = v.findViewById(R.id.mood_title_rl_photo);

                button_refres_todo = v.findViewById(R.id.button_refresh_todo);

                date_uk_todo = v.findViewById(R.id.date_uk_todo);

                rv_img_inner = v.findViewById(R.id.widget_list);

                //浏览广告
                vip_view_todo = v.findViewById(R.id.vip_view_todo);

                listview_rl = v.findViewById(R.id.listview_rl);
                center_todo = v.findViewById(R.id.center_todo);
                save_my_widget_todo = v.findViewById(R.id.save_my_widget_todo);
                listview_trumpet_rl_img = v.findViewById(R.id.listview_trumpet_rl_img);

                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
                rv_img_inner.setLayoutManager(layoutManager);
                // The order matters: showImageItem reads the adapterinner field, so the inner
                // adapter is stored first, then given its data, then attached.
                imgAdapter.setAdapterInner(imgAdapter.this, new imgAdapterinner());
                imgAdapter.this.showImageItem(mList);
                rv_img_inner.setAdapter(imgAdapter.getAdapterInner(imgAdapter.this));

                button_refres_mood = v.findViewById(R.id.button_refresh_mood);
                date_uk_mood = v.findViewById(R.id.date_uk_mood);

                widget_day_mood = v.findViewById(R.id.widget_day_mood);
                vip_view_mood = v.findViewById(R.id.vip_view_mood);

                widget_day_photo = v.findViewById(R.id.widget_photo);
                vip_view_photo = v.findViewById(R.id.vip_view_photo);
                date_uk_photo = v.findViewById(R.id.date_uk_photo);


            }


        }

    }

    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {
        /**
         * Optional: the row click handler checks it for null before calling it.
         */
        private OnItemClickListenerInner onItemClickListenerInner;

        public static OnItemClickListenerInner getOnItemClickListenerInner(imgAdapterinner adapterinner) {
            return adapterinner.onItemClickListenerInner;
        }

        //设置点击事件
        public void setOnItemClickListener(OnItemClickListenerInner onItemClickListenerInner) {
            this.onItemClickListenerInner = onItemClickListenerInner;
        }

        /**
         * setData stores the caller's list reference directly, so changes to that list show here
         * after the next notify.
         */
        private List<TodoDataRecord> iconlist = new ArrayList<>();//清单

        public void setData(List<TodoDataRecord> list) {
            this.iconlist = list;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return iconlist == null ? 0 : iconlist.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_widget_trumpet, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The row click passes the outer list view, the row view and the bound position to the
            // inner listener, if one is set.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnItemClickListenerInner(imgAdapterinner.this) != null)
                        getOnItemClickListenerInner(imgAdapterinner.this).onItemClickInner(getRecyclerView(WidgetTrumpetSaveFragmentNEWUPI.this), holder.myView, position);

                }
            });


            String mooddescribe = iconlist.get(position).getMooddescribe();

            // Receives characters until the width budget is exceeded, and then becomes the
            // truncated text.
            StringBuilder mooddescribeVer1 = new StringBuilder();

            // 按显示宽度截断,超过18则加省略号
            int conLen1 = 0;//字符长度
            // The description must not be null, since toCharArray is called on it.
            char[] chars1 = mooddescribe.toCharArray();
            for (char aChar : chars1) {
                // Characters judged Chinese count 2 units and others count 1. With 20 Latin
                // letters, the 19th reaches 19 > 18, so the text becomes the first 18 plus "...".
                // With 10 Chinese characters, the 10th reaches 20, so 9 are kept.
                if (WidgetMediumDetialActivityNEWUP.isChineseChar(aChar)) {
                    conLen1 += 2;
                } else {
                    conLen1 += 1;
                }
                if (conLen1 > 18) {
                    mooddescribe = mooddescribeVer1 + "...";
                    break;
                }
                mooddescribeVer1.append(aChar);
            }

            String taskStatusBack;
            // The five known status strings map to codes "0".."4". Any other string passes through
            // unchanged, so statuses already stored as digits still match below. A null status
            // becomes "", which matches no case.
            if (iconlist.get(position).getTaskStatus() != null)
                switch (iconlist.get(position).getTaskStatus()) {
                    case "完成":
                        taskStatusBack = "2";
                        break;
                    case "进行中":
                        taskStatusBack = "0";
                        break;
                    case "未完成":
                        taskStatusBack = "1";
                        break;
                    case "取消":
                        taskStatusBack = "3";
                        break;
                    case "迁移":
                        taskStatusBack = "4";
                        break;
                    default:
                        taskStatusBack = iconlist.get(position).getTaskStatus();
                        break;
                }
            else
                taskStatusBack = "";
            ViewHolder.getTitleView(holder).setTypeface(fontTypeface);
            ViewHolder.getImageView(holder).setAlpha(1f);
            // Clears only the strike-through bit and keeps the other paint flags.
            ViewHolder.getTitleView(holder).setPaintFlags(ViewHolder.getTitleView(holder).getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // Each mode picks an icon per status code. For the event and reservation modes, code
            // "0" falls to default and leaves the row unchanged. Note mode ignores the status.
            // Views are recycled, so alpha and strike-through are reset above before each bind.
            if (iconlist.get(position).getTaskMode() != null) {
                switch (iconlist.get(position).getTaskMode()) {
                    case "task":
                        // Task rows set an icon and title for each code. Codes 2, 3 and 4 dim the
                        // icon to 0.3 and grey the text, and code 3 also strikes the title
                        // through.
                        switch (taskStatusBack) {
                            case "0":
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.task_inprogress);
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                break;
                            case "1":
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.task_incomplete);
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.task_complete);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.task_cancel);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                ViewHolder.getTitleView(holder).setPaintFlags(ViewHolder.getTitleView(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.forward);
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            default:
                                break;
                        }
                        break;
                    // Note rows always show the note icon and the normal text colour.
                    case "note":
                        ViewHolder.getTitleView(holder).setText(mooddescribe);
                        ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.note);
                        ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                        break;

                    // Event rows follow the task pattern with event icons. Code 3 strikes the
                    // title through.
                    case "event":
                        switch (taskStatusBack) {
                            case "1":
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.event_incomplete);
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.event_complete);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.event_cancel);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);

                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                ViewHolder.getTitleView(holder).setPaintFlags(ViewHolder.getTitleView(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":

                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.forward);
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            default:
                                break;
                        }

                        break;
                    // Reservation rows follow the same pattern with appointment icons.
                    case "reservation":
                        switch (taskStatusBack) {
                            case "1":
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.appointment_incomplete);
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.appointment_complete);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.appointment_cancel);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                ViewHolder.getTitleView(holder).setPaintFlags(ViewHolder.getTitleView(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":
                                ViewHolder.getImageView(holder).setBackgroundResource(R.drawable.forward);
                                ViewHolder.getTitleView(holder).setText(mooddescribe);
                                ViewHolder.getImageView(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitleView(holder).setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            default:
                                break;
                        }
                        break;

                    // An unknown mode leaves the row as reset above, without setting its text or
                    // icon.
                    default:
                        break;
                }
            }
        }


        /**
         * Row holder. itemView and myView refer to the same view, so both lookups search the same
         * row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout theme_rl;
            View myView;
            private TextView tv_title;
            private ImageView iv_image;

            public ViewHolder(View v) {
                super(v);
                myView = v;
                tv_title = itemView.findViewById(R.id.item_title);
                iv_image = myView.findViewById(R.id.item_image);
            }

            /**
             * Static accessors that the bind code uses to reach the private row views.
             */
            public static ImageView getImageView(imgAdapterinner.ViewHolder holder) {
                return holder.iv_image;
            }

            public static TextView getTitleView(imgAdapterinner.ViewHolder holder) {
                return holder.tv_title;
            }
        }
    }

    //定义接口
    public interface OnItemClickListenerInner {
        /**
         * Callback for inner row taps, carrying the outer list view, the tapped row view and its
         * position.
         */
        void onItemClickInner(RecyclerView recyclerView, View itemView, int position);
    }


}
