/*
 * Shows one text mood entry for writing or editing: an EditText for the text, sticker images that
 * can be dragged over a content area, a date header, and a save button that writes a
 * TextDataRecord through MoodDao. The intent chooses the mode. When the "editActivityMode" extra
 * is present, a new record is built and inserted. Otherwise the record with id imgId is read on a
 * worker thread and handed to loadHandler, which fills in the text, alignment, header and
 * stickers. Every sticker goes through addStickerImageView, which places a StickerViewEdit on
 * contentRoot and appends a matching ImgInfoModel to imgInfos; that list is what gets saved.
 * Sticker groups after group 0 are open only to members, and each insert, update or delete posts
 * an EventBus MoodNoticeEvent.
 */
package com.dalbelia.moodbar.moodactivity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.ProVersionActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.activity.ZhifubaoVipMembershipActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodImgInfoModel;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.service.DayNightInfoModel1;
import com.dalbelia.moodbar.service.InitIgData;
import com.dalbelia.moodbar.test.ImgInfoModel;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.StickerViewEdit;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.utils.SoftKeyBoardListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds on SwipeActivity, whose sp and setSwipeAnyWhere are used throughout. It is also the click
 * listener for the bold and align buttons, which are handled in onClick(View).
 */
public class EditUpdateTextActivity extends SwipeActivity implements View.OnClickListener {

    public TextView monthWeekText, yearMonthText;
    public EditText describeEdit;
    public RelativeLayout contentRoot;
    public RelativeLayout contentFf;
    public RelativeLayout contentSon;
    /**
     * Holds the seven sticker-group tabs shown in recycler_view. A tab's position is also the
     * index into dayNightInfos, so the order of this list must match the order of the groups from
     * InitIgData.getCompactMoodGroups.
     */
    public List moodHalfBeans;
    public Matrix baseMatrix, stickerMatrix;
    public ImageView stickerImage, boldButton, alignButton;
    /**
     * Holds the sticker last passed to selectSticker or onEdit. It stays null until the first
     * sticker is added, which is why most tap handlers check it before calling setInEdit(false).
     */
    public StickerViewEdit currentSticker;
    /**
     * Holds the StickerViewEdit views in the order they were added. onDeleteClick removes entries
     * and onTop moves one to the end.
     */
    public ArrayList stickerViews;
    /**
     * A single LayoutParams object that addView receives for every sticker. Its height is 390 for
     * a new entry, the stored moodffheight when a record is loaded, and is recomputed in
     * afterTextChanged.
     */
    public RelativeLayout.LayoutParams contentParams;
    public LinearLayout moodSelectWindow;
    public CardView moreSelectCard;
    /**
     * Holds the record id from the "imgId" extra, or 1 when the extra is absent. It selects the
     * row to load, update or delete.
     */
    public int imgId = 0;
    public RelativeLayout boldLayout, alignLayout;
    public MoodDao moodDao;
    /**
     * Holds the drawable name stored in the record's moodimg column. It comes from the
     * "adapterinnerimgId" extra, from the loaded record, or from addNewMood.
     */
    public String moodImg;
    /**
     * Filled in field by field and written by the save button, as an insert in new mode or an
     * update in edit mode.
     */
    public TextDataRecord newRecord = new TextDataRecord();
    /**
     * Holds the row loaded in edit mode. The update copies its date and month columns, and the
     * delete posts its date.
     */
    public TextDataRecord existingRecord;
    public int year = 0, month = 0, day = 0;
    public Intent intent;
    public ReboundScrollView scrollView;
    public boolean describeFocused = false;
    public boolean editFocused = false;
    /**
     * Holds epoch milliseconds that drive the header and every time column of a new record. The
     * NewMoodSelectActivity mode assigns it from the "addTime" extra, other modes from beforeDay. addTime keeps that raw
     * extra, with 0 when it is absent.
     */
    public long selectedTime = 0L, addTime;
    public String beforeDay;
    /**
     * Holds the current window alpha. The popup fade steps it down to about 0.7 and the dismiss
     * fade steps it back to 1. Worker threads write it, and their values reach the window through
     * alphaHandler.
     */
    public float alpha = 1f;
    /**
     * Created on the thread that builds the activity, so the window changes run there and not on
     * the fading worker threads. For what == 1, obj is a boxed Float; it is rounded to two
     * decimals with ROUND_HALF_DOWN and applied through backgroundAlpha. Example: 1f minus three
     * steps of 0.1f gives about 0.70000005 in float, which is applied as 0.70.
     */
    public Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    BigDecimal decimal = new BigDecimal((float) msg.obj).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    backgroundAlpha(decimal.floatValue());
                    Log.i("backgroundAlpha", String.valueOf(decimal.floatValue()));
                    break;
            }
        }
    };
    public int cursorPos;
    /**
     * Holds the compact groups from InitIgData. Each element is a DayNightInfoModel1 whose
     * getItems() are MoodImgInfoModel stickers, and the tab position picks the element.
     */
    public List dayNightInfos;
    public LinearLayout moodSelectWindowLl;
    public ImageView moodListClose;
    /**
     * Holds one ImgInfoModel per sticker on screen: the drawable name, the nine matrix values and
     * the key taken from the sticker's toString(). Delete and edit find an entry by that key, and
     * save stores the whole list on the record.
     */
    public List imgInfos = new ArrayList<>();
    /**
     * bgColor comes from "moodtagBgColor", stays null when that extra is absent, and is written to
     * moodreserve4 on update. editMode is the "editActivityMode" extra; a non-null value means a
     * new record.
     */
    public String bgColor, editMode;
    public GridLayoutManager stickerLayoutManager;
    public imgAdapterinnerSticker stickerAdapter;
    public RecyclerView imgWindowList, stickerList;
    /**
     * Holds the tab position currently chosen. Group 0 is free and the others need membership.
     * MoodHalfSelectAdapter also reads it to draw the highlight.
     */
    public int selectedIndex;

    /**
     * Sets the alpha of the whole activity window, which is expected to be between 0.0 and 1.0,
     * and turns on FLAG_DIM_BEHIND. The more-options popup fades the screen behind it through this
     * method.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0~1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires every listener first. Many of them read fields assigned further down, such as
        // stickerAdapter, moreSelectCard and alignLayout, so they depend on not firing until
        // onCreate has returned. After that, the intent picks new or edit mode, then loadUI, the
        // format buttons and the sticker grid are set up in that order.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_text);
        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        moodDao = AppDataBase.getInstance(ProjectApplication.getAppContext()).getMoodDao();

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Both action bar backgrounds get a colour with zero alpha, so the bar does not cover
            // the layout behind it.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        // Swipe starts enabled. The handlers below turn it off while the sticker window is open or
        // a sticker is in edit mode, and back on when those close.
        setSwipeAnyWhere(true);
        setSoftKeyBoardListener();//监听软键盘

        monthWeekText = (TextView) findViewById(R.id.month_week);
        yearMonthText = (TextView) findViewById(R.id.year_month);

        moodSelectWindow = (LinearLayout) findViewById(R.id.mood_select_window_ll_1);
        describeEdit = (EditText) findViewById(R.id.mooddescribe);
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the shared sticker height after each text change, once a sticker
                // exists. maxP becomes the largest vertical translation among the stickers (index
                // 5 of each nine-value matrix), with a floor of 185. The height becomes the larger
                // of maxP and contentSon's measured height, plus 100. Example: stickers at y 300
                // and 120 with contentSon measuring 250 give maxP 300; since 250 < 400, the height
                // is 400. With contentSon at 500 it would be 600.
                if (currentSticker != null) {
                    Log.i(" 11height123", String.valueOf(contentParams.height));

                    float maxP = 185;
                    for (ImgInfoModel imgInfoModel : (List<ImgInfoModel>) imgInfos) {
                        if (imgInfoModel.getInfo()[5] > maxP) {
                            maxP = imgInfoModel.getInfo()[5];
                        }
                    }

                    Log.i(" 11height123maxP", String.valueOf(maxP));

                    if (contentSon.getMeasuredHeight() < maxP + 100) {
                        contentParams.height = (int) maxP + 100;
                    } else {
                        contentParams.height = contentSon.getMeasuredHeight() + 100;
                    }
                }
            }
        });

        contentFf = (RelativeLayout) findViewById(R.id.content_ff);
        // A tap on empty space deselects the current sticker and turns swipe and scrolling back
        // on. contentSon and scrollView_ff below repeat the same steps.
        contentFf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }

                setSwipeAnyWhere(true);

                scrollView.setScroll(true);
            }
        });

        contentRoot = (RelativeLayout) findViewById(R.id.content);

        contentRoot.post(new Runnable() {
            @Override
            public void run() {
                float width = contentRoot.getWidth();
                float height = contentRoot.getHeight();
            }
        });

        moodHalfBeans = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);

        baseMatrix = new Matrix();
        stickerMatrix = new Matrix();

        // Both dimensions start as MATCH_PARENT; the height is overwritten later according to the
        // mode.
        contentParams = new RelativeLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT);

        MoodHalfBean bubbleGhost = new MoodHalfBean(R.drawable.happy, R.string.bubble_ghost);
        moodHalfBeans.add(bubbleGhost);

        MoodHalfBean cuteFace = new MoodHalfBean(R.drawable.ic_daidai_0, R.string.cute_face);
        moodHalfBeans.add(cuteFace);

        MoodHalfBean dinosaur = new MoodHalfBean(R.drawable.ic_dinosaur_0, R.string.dinosaur);
        moodHalfBeans.add(dinosaur);

        MoodHalfBean littleQ = new MoodHalfBean(R.drawable.ic_little_q0, R.string.little_q);
        moodHalfBeans.add(littleQ);

        MoodHalfBean blockhead = new MoodHalfBean(R.drawable.ic_coke_0, R.string.blockhead);
        moodHalfBeans.add(blockhead);

        MoodHalfBean monster = new MoodHalfBean(R.drawable.ic_monster_0, R.string.monster);
        moodHalfBeans.add(monster);

        MoodHalfBean zoo = new MoodHalfBean(R.drawable.ic_zoo_0, R.string.zoo);
        moodHalfBeans.add(zoo);

        final MoodHalfSelectAdapter adapter = new MoodHalfSelectAdapter(moodHalfBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int mpos) {
                // Records the chosen group and swaps the grid's data to that group's stickers.
                // notifyDataSetChanged on the tab adapter lets onBindViewHolder move the
                // highlight. For non-members, group 0 shows the FREE label and hides text3, whose
                // click calls upgrade(); other groups show VIP with text3 visible. Members always
                // see FREE.
                selectedIndex = mpos;
                stickerAdapter.setData(((DayNightInfoModel1) dayNightInfos.get(selectedIndex)).getItems());
                stickerList.setLayoutManager(stickerLayoutManager);
                TextView text1 = (TextView) findViewById(R.id.text1);
                TextView text2 = (TextView) findViewById(R.id.text2);
                TextView text3 = (TextView) findViewById(R.id.text3);

                if (!getPrefs(EditUpdateTextActivity.this).isMember()) {
                    if (selectedIndex == 0) {
                        text1.setText("MoodBar FREE");
                        text3.setVisibility(View.GONE);
                    } else {
                        text1.setText("MoodBar VIP");
                        text3.setVisibility(View.VISIBLE);
                    }
                } else {
                    text1.setText("MoodBar FREE");
                    text3.setVisibility(View.GONE);
                }

                text2.setText(((MoodHalfBean) moodHalfBeans.get(selectedIndex)).getTextRes());
                adapter.notifyDataSetChanged();
                stickerList.setAdapter(stickerAdapter);
            }
        });

        stickerViews = new ArrayList<>();

        findViewById(R.id.closed_mood_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the sticker window, brings moreSelectCard back and turns swipe on again.
                moodSelectWindow.setVisibility(View.GONE);

                moreSelectCard.setVisibility(View.VISIBLE);

                setSwipeAnyWhere(true);
            }
        });

        contentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSticker.setInEdit(false);
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });

        contentSon = (RelativeLayout) findViewById(R.id.content_son);
        contentSon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }

                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });

        findViewById(R.id.scrollView_ff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }

                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });

        findViewById(R.id.mood_select_min).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the sticker selection window. The card is hidden and swipe turned off
                // right away, the keyboard is asked to hide and the scroll jumps to the bottom.
                // The window itself appears 100 ms later from the posted runnable, which turns
                // swipe off again.
                android.os.Handler mHandler = new android.os.Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        moodSelectWindow.setVisibility(View.VISIBLE);

                        setSwipeAnyWhere(false);
                    }
                }, 100);

                moreSelectCard.setVisibility(View.GONE);

                setSwipeAnyWhere(false);

                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }

                hideKeyBoard();
                RelativeLayout mContentRootView = contentRoot;

                int h = mContentRootView.getMeasuredHeight();

                Log.i("mContentRootView", String.valueOf(h));

                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        moreSelectCard = (CardView) findViewById(R.id.more_select_card_view);

        findViewById(R.id.more_select_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a focusable bottom popup with cancel and delete actions. While it is up
                // the window alpha fades down, and on dismiss it fades back; the sticker window
                // and card are hidden at the same time.
                View contentView = getLayoutInflater().inflate(R.layout.set_popup_mood, null);
                final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);

                contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();

                        moreSelectCard.setVisibility(View.VISIBLE);
                    }
                });

                contentView.findViewById(R.id.delete_mood_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes on a worker thread. The TextDataRecord passed to deleteText has
                        // only its id set to imgId. The thread then posts "update" plus the loaded
                        // record's date and finishes the activity.
                        window.dismiss();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                if (existingRecord == null) {
                                    finish();
                                    return;
                                }

                                TextDataRecord[] textDataRecord = new TextDataRecord[1];
                                textDataRecord[0] = new TextDataRecord();
                                textDataRecord[0].setId(imgId);

                                moodDao.deleteText(textDataRecord);

                                EventBus.getDefault().post(new MoodNoticeEvent("update" + existingRecord.getDate()));

                                finish();
                            }
                        }).start();

                    }
                });

                window.setAnimationStyle(R.style.ipopwindow_anim_style);
                // 设置可以获取焦点
                window.setFocusable(true);
                // 设置可以触摸弹出框以外的区域
                window.setOutsideTouchable(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Each step of about 3 ms lowers alpha by 0.1 and posts the new value.
                        // Starting from 1.0 it sends about 0.9, 0.8 and 0.7, then stops because
                        // 0.7 is not above 0.75. The dismiss fade continues from that same field
                        // value.
                        while (alpha > 0.75f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            alpha -= 0.1f;

                            Log.i("backgroundAlpha1", String.valueOf(alpha));

                            msg.obj = alpha;
                            alphaHandler.sendMessage(msg);

                        }

                    }
                }).start();

                // Gravity.BOTTOM pins the popup to the bottom edge; with MATCH_PARENT width it
                // spans the screen.
                window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Raises alpha in steps of 0.01 until it is at least 1, about 30
                                // messages when starting from 0.7. Float rounding can leave the
                                // last value a hair above 1, and the two-decimal rounding in
                                // alphaHandler turns that into 1.00.
                                while (alpha < 1) {
                                    try {
                                        Thread.sleep(3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    Log.d("HeadPortrait2", "alpha:" + alpha);
                                    Message msg = alphaHandler.obtainMessage();
                                    msg.what = 1;
                                    alpha += 0.01f;
                                    msg.obj = alpha;
                                    alphaHandler.sendMessage(msg);
                                }

                            }
                        }).start();
                    }
                });

                moodSelectWindow.setVisibility(View.GONE);

                moreSelectCard.setVisibility(View.GONE);

                hideKeyBoard();
            }
        });

        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        intent = getIntent();
        // imgId falls back to 1 when the caller passed no "imgId" extra.
        imgId = intent.getIntExtra("imgId", 1);
        editMode = intent.getStringExtra("editActivityMode");

        beforeDay = intent.getStringExtra("beforeDay");

        // bgColor is assigned only when the extra exists, so without it the update stores null in
        // moodreserve4.
        if (intent.getStringExtra("moodtagBgColor") != null) {
            bgColor = intent.getStringExtra("moodtagBgColor");

        }

        addTime = intent.getLongExtra("addTime", 0);
        scrollView = (ReboundScrollView) findViewById(R.id.reboundScrollView);
        scrollView.setScroll(true); // 允许滑动

        scrollView.setOnReboundEndListener(new ReboundScrollView.OnReboundEndListener() {
            @Override
            public void onReboundTopComplete() { // 顶部回弹拉动效果结束

                hideKeyBoard();

                alignLayout.setVisibility(View.GONE);
                boldLayout.setVisibility(View.GONE);
                describeEdit.clearFocus();

                moodSelectWindow.setVisibility(View.GONE);

                moreSelectCard.setVisibility(View.VISIBLE);

                setSwipeAnyWhere(true);
            }

            @Override
            public void onReboundBottomComplete() { // 底部回弹拉动效果结束

                moodSelectWindow.setVisibility(View.VISIBLE);
            }
        });

        describeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain, the format buttons appear, the sticker window closes, the current
                // sticker leaves edit mode, and swipe and scrolling are enabled. On focus loss,
                // only the format buttons are hidden.
                if (hasFocus) {
                    Log.i("获得焦点1", "获得焦点1");

                    moodSelectWindow.setVisibility(View.GONE);

                    alignLayout.setVisibility(View.VISIBLE);
                    boldLayout.setVisibility(View.VISIBLE);
                    setSwipeAnyWhere(true);
                    describeFocused = true;
                    scrollView.setScroll(true); // 允许滑动
                    if (currentSticker != null) {
                        currentSticker.setInEdit(false);
                    }
                    editFocused = true;
                } else {
                    editFocused = false;
                    Log.i("失去焦点1", "失去焦点1");
                    describeFocused = false;
                    alignLayout.setVisibility(View.GONE);
                    boldLayout.setVisibility(View.GONE);
                }
            }
        });

        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                scrollView.post(new Runnable() {

                    @Override
                    public void run() {

                    }
                });
            }
        });

        Log.i("modeACmodeAC", String.valueOf(editMode));

        if (editMode != null) {
            // New-record branch. String.valueOf turns a missing "adapterinnerimgId" extra into the
            // text "null" rather than a null moodImg.
            String adapterinnerimgId = intent.getStringExtra("adapterinnerimgId");
            String mode = intent.getStringExtra("editActivityMode");
            moodImg = String.valueOf(adapterinnerimgId);
            // A fresh entry starts with a sticker area height of 390; afterTextChanged can raise
            // it once stickers exist.
            contentParams.height = 390;

            if (mode != null) {

                // The NewMoodSelectActivity caller supplies the entry time as milliseconds in
                // "addTime"; other callers give it as beforeDay text.
                if (mode.equals("NewMoodSelectActivity")) {
                    selectedTime = addTime;
                } else {

                    if (beforeDay != null) {
                        // For text shaped like yyyy-MM-dd, the year is read from characters 0 to
                        // 3, the month from characters 5 to 6 and the day from the last two. These
                        // go into year, month and day; selectedTime takes that date at the current time of day.
                        year = Integer.parseInt(beforeDay.substring(0, 4));
                        month = Integer.parseInt(beforeDay.substring(5, 7));
                        day = Integer.parseInt(beforeDay.substring(beforeDay.length() - 2));
                        Calendar beforeCalendar = Calendar.getInstance();
                        beforeCalendar.set(year, month - 1, day);
                        selectedTime = beforeCalendar.getTimeInMillis();
                    }
                }
            }

            // selectedTime is formatted as "yyyy-MM-dd HH:mm:ss" text, which formatTime and
            // formatDate parse again to fill the two header lines.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String moodtagTime = simpleDateFormat1.format(selectedTime);

            Log.i("visibleItemCountsss12s", moodtagTime);

            monthWeekText = (TextView) findViewById(R.id.month_week);
            yearMonthText = (TextView) findViewById(R.id.year_month);
            monthWeekText.setText(formatTime(moodtagTime));
            yearMonthText.setText(formatDate(moodtagTime));

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Edit branch. The row is read off the main thread, and loadHandler is
                    // messaged only when a row was found. The message's bundle is empty;
                    // loadHandler reads the existingRecord field instead.
                    existingRecord = moodDao.findTextById(imgId);

                    Message message = Message.obtain();

                    Bundle bundle = new Bundle();
                    message.setData(bundle);
                    if (existingRecord != null) {
                        loadHandler.sendMessage(message);
                    }
                }
            }).start();
        }

        // loadUI must run before the save and close buttons can be used, and it also fills the
        // mood group list and assigns bgId.
        loadUI();

        RelativeLayout imgLl;
        imgLl = (RelativeLayout) findViewById(R.id.content);
        imgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyBoard();
                    }
                }).start();
            }
        });

        describeEdit.clearFocus();
        hideKeyBoard();

        // initViews looks up the bold and align views, and bindClickListeners then attaches this
        // activity to them. The focus listener above also depends on those fields being set.
        initViews();
        bindClickListeners();

        // The sticker grid uses the compact groups in three columns and starts on group 0,
        // matching the default selectedIndex of 0.
        stickerList = (RecyclerView) findViewById(R.id.rv_img_inner7);
        InitIgData initIgData = new InitIgData(ProjectApplication.getAppContext(), stickerList);
        dayNightInfos = initIgData.getCompactMoodGroups();
        stickerLayoutManager = new GridLayoutManager(this, 3);

        stickerAdapter = new imgAdapterinnerSticker();
        stickerAdapter.setData(((DayNightInfoModel1) dayNightInfos.get(0)).getItems());//这个setData()最终会更新组件的数据
        stickerAdapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A sticker can be placed when the user is a member or the chosen group is 0;
                // otherwise showUpdate() runs.
                boolean isFreeGroup = selectedIndex == 0;
                if (getPrefsForSave(EditUpdateTextActivity.this).isMember() | isFreeGroup) {
                    Log.i("RecyclerView", String.valueOf(
                            ((DayNightInfoModel1) dayNightInfos.get(selectedIndex)).getItems().get(position).getFaceIdToName()));

                    float screenWidth = getResources().getDisplayMetrics().widthPixels;

                    // Builds the starting matrix: scale 1.5 on both axes, horizontal offset of two
                    // fifths of the screen width, vertical offset of contentRoot's height minus
                    // 200. Example: a 1080 px wide screen with content 1600 px tall gives offsets
                    // 432 and 1400.
                    float[] values = {1.5f, 0, screenWidth / 5 * 2, 0, 1.5f, contentRoot.getMeasuredHeight() - 200, 0, 0, 1};
                    addStickerImage(EditUpdateTextActivity.this, values, contentRoot,
                            ((DayNightInfoModel1) dayNightInfos.get(selectedIndex))
                                    .getItems().get(position).getFaceIdToName());
                } else {
                    showUpdate();
                }
            }
        });

        final TextView text1 = (TextView) findViewById(R.id.text1);
        final TextView text2 = (TextView) findViewById(R.id.text2);
        final TextView text3 = (TextView) findViewById(R.id.text3);

        // The initial header matches group 0: FREE label, text3 hidden and the first tab's name.
        text3.setVisibility(View.GONE);
        text1.setText("MoodBar FREE");
        text2.setText(((MoodHalfBean) moodHalfBeans.get(0)).getTextRes());

        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade();

            }
        });

        stickerList.setLayoutManager(stickerLayoutManager);
        stickerList.setAdapter(stickerAdapter);
    }

    private String formatTime(String tm) {
        // Parses the "yyyy-MM-dd HH:mm:ss" text the callers build from milliseconds, and returns
        // only the hours and minutes with a leading space, for example " 14:05". Unparsable text
        // prints the stack trace and returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(tm));
            Date d = c.getTime();

            String format = new SimpleDateFormat(" HH:mm", Locale.UK).format(d);

            Log.i("visibleItemCountsssc尾12", format);

            return format;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    private String formatDate(String tm) {
        // Same parsing as formatTime, but the output is " dd MMMM yyyy" with Locale.UK: a
        // two-digit day, the full English month name and a four-digit year, with a leading space.
        // An empty string comes back on a parse failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(tm));
            Date d = c.getTime();

            String format = new SimpleDateFormat(" dd MMMM yyyy", Locale.UK).format(d);

            Log.i("visibleItemCountsssc尾12", format);

            return format;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void measureContent() {
        float density = getResources().getDisplayMetrics().density;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void findViews() {

        // Assigns the bold and align views, which the focus listener, the rebound listener and
        // onClick all use, so this must run before any of them fires.
        boldLayout = (RelativeLayout) findViewById(R.id.button_bold_rl);

        boldButton = (ImageView) findViewById(R.id.button_bold);

        alignLayout = (RelativeLayout) findViewById(R.id.button_align_rl);

        alignButton = (ImageView) findViewById(R.id.button_align_right);

        measureContent();

    }

    private void initViews() {
        findViews();
    }

    private void bindClickListeners() {

        // Each button and its wrapper layout share this activity as listener, so a tap on either
        // reaches the same case in onClick.
        alignButton.setOnClickListener(this);

        alignLayout.setOnClickListener(this);

        boldLayout.setOnClickListener(this);

        boldButton.setOnClickListener(this);

    }

    public boolean
            flagS = false, flagT = false, flagU = false, flagV = false, flagW = false, flagX = false;

    public String alignMode;

    @Override
    public void onClick(View v) {
        Editable editable2;

        if (v.getId() == R.id.button_bold || v.getId() == R.id.button_bold_rl) {

                // The bold button and its wrapper insert the current time in "aa KK:mm" form with
                // English AM/PM, where KK is the hour from 00 to 11, for example "PM 03:07". Empty
                // text is replaced by the stamp; otherwise the stamp is inserted at the caret and
                // setTextKeepCursor places the caret again.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("aa KK:mm", Locale.ENGLISH);
                String moodtagTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));

                if (describeEdit.getText().toString().equals("")) {
                    describeEdit.setText(moodtagTime);
                } else {
                    cursorPos = describeEdit.getSelectionStart();
                    editable2 = describeEdit.getText();
                    editable2.insert(cursorPos, moodtagTime);
                    setTextKeepCursor(editable2);
                }

        } else if (v.getId() == R.id.button_align_rl || v.getId() == R.id.button_align_right) {

                // Each tap moves the alignment one step: left to center, center to right, right to
                // left. It updates the icon, the EditText gravity and alignMode ("1" left, "2"
                // center, "3" right), which is saved in moodreserve5. The starting state is
                // alignLeft true, so the first tap centres the text.
                if (alignLeft) {
                    alignRight = false;
                    alignLeft = false;
                    alignCenter = true;
                    Log.i("setImageResource", "中");
                    alignButton.setImageResource(R.drawable.text_center);
                    describeEdit.setGravity(Gravity.CENTER);

                    alignMode = "2";
                } else if (alignRight) {
                    alignLeft = true;
                    alignCenter = false;
                    alignRight = false;
                    Log.i("setImageResource", "左");
                    alignButton.setImageResource(R.drawable.text_left);
                    describeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                    alignMode = "1";
                } else if (alignCenter) {
                    alignRight = true;
                    alignLeft = false;
                    alignCenter = false;
                    Log.i("setImageResource", "右");
                    alignButton.setImageResource(R.drawable.text_right);
                    describeEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

                    alignMode = "3";
                }
        }
    }

    private void setTextKeepCursor(Editable editable) {

        // Puts the edited text back into the EditText and then moves the caret. The caret goes 8
        // past its earlier spot when that spot is positive and differs from the new length, or is
        // 0; otherwise it goes to the end. Example: the caret at 5 in "hello world" with "PM
        // 03:07" inserted ends at 13, right after the stamp.
        describeEdit.setText(editable);//将editable对象添加到单行或多行文本框中
        if (cursorPos != describeEdit.length() && cursorPos > 0) {
            describeEdit.setSelection(cursorPos + 8);
        } else if (cursorPos == 0) {
            describeEdit.setSelection(cursorPos + 8);
        } else {
            editable = describeEdit.getText();
            describeEdit.setSelection(editable.length());//设置EditText光标位置 为文本末端
        }

    }

    /**
     * Pairs a tab's drawable resource with its string resource, which the adapter and the header
     * text2 read.
     */
    public class MoodHalfBean {

        public int imageRes;
        public int textRes;

        public MoodHalfBean(int imageRes, int textRes) {
            this.imageRes = imageRes;
            this.textRes = textRes;
        }

        public int getImageRes() {

            return imageRes;
        }

        public int getTextRes() {
            return textRes;
        }
    }

    /**
     * Renders one tab per MoodHalfBean in a horizontal list and reports taps through
     * OnItemImgClickListener with the position captured at bind time.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.ViewHolder> {
        public List items;
        public OnItemImgClickListener listener;

        public MoodHalfSelectAdapter(List items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fruit_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
            MoodHalfBean moodHalfBean = (MoodHalfBean) items.get(position);
            viewHolder.imageView.setImageResource(moodHalfBean.getImageRes());

            viewHolder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemImgClick(position);
                    }
                }
            });

            // Holders are recycled, so the else branch clears the background with 0; otherwise a
            // reused view could keep the highlight from another position.
            if (position == selectedIndex) {

                Log.i("imageView", String.valueOf(selectedIndex));

                viewHolder.imageView.setBackgroundResource(R.drawable.shape_rand);
            } else {
                viewHolder.imageView.setBackgroundResource(0);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setOnItemImgClickListener(OnItemImgClickListener listener) {
            this.listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            LinearLayout fruit_item_ll;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.fruit_item);
                fruit_item_ll = itemView.findViewById(R.id.fruit_item_ll);
            }
        }
    }

    private void addStickerImageView(float[] value, RelativeLayout contentRoot, String imgId) {

        // Creates the sticker view with its starting matrix values and looks up its drawable by
        // name in the app package; getIdentifier returns 0 when no drawable has that name.
        final StickerViewEdit sticker = new StickerViewEdit(EditUpdateTextActivity.this, stickerImage, value);
        int identifier = getResources().getIdentifier(imgId, "drawable", "com.dalbelia.moodbar");
        sticker.setImageResource(identifier);

        baseMatrix.setValues(value);

        String toString = sticker.toString();
        // The text between "{" and " V" of the sticker's toString() is the key that ties this view
        // to its ImgInfoModel; onDeleteClick and onEdit compute it the same way to find the entry.
        toString = toString.substring(toString.indexOf("{") + 1, toString.indexOf(" V"));

        imgInfos.add(new ImgInfoModel(imgId, value, toString));
        Log.i("setValues", Arrays.toString(value));

        sticker.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deletion removes the view from stickerViews and from contentRoot, then removes
                // the first imgInfos entry with the same key so the sticker is not saved, and
                // turns swipe and scrolling back on.
                stickerViews.remove(sticker);
                contentRoot.removeView(sticker);

                String toString = sticker.toString();
                toString = toString.substring(toString.indexOf("{") + 1, toString.indexOf(" V"));

                for (int i = 0; i < imgInfos.size(); i++) {
                    if (((ImgInfoModel) imgInfos.get(i)).getAr().equals(toString)) {
                        imgInfos.remove(imgInfos.get(i));
                        break;
                    }
                }

                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }

            @Override
            public void onEdit(StickerViewEdit stickerView) {

                RelativeLayout contentRootView = (RelativeLayout) findViewById(R.id.content);

                int h = contentRootView.getMeasuredHeight();

                Log.i("stickerView111", String.valueOf(h));

                // Called on the outgoing sticker before the swap, so currentSticker must already
                // be non-null; selectSticker guarantees that from the first added sticker on.
                currentSticker.setHeight(contentRootView.getMeasuredHeight());

                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);

                // While a sticker is in edit mode, swipe and scrolling are off.
                setSwipeAnyWhere(false);
                scrollView.setScroll(false);

                // Reads the sticker's current matrix into nine values and replaces its imgInfos
                // entry with them, keeping the name and key, so a later save stores the moved or
                // scaled position.
                stickerMatrix = stickerView.getValue();
                float[] values = new float[9];
                stickerMatrix.getValues(values);

                Log.i("getValues", Arrays.toString(values));

                String toString = stickerView.toString();
                toString = toString.substring(toString.indexOf("{") + 1, toString.indexOf(" V"));

                for (int i = 0; i < imgInfos.size(); i++) {
                    if (((ImgInfoModel) imgInfos.get(i)).getAr().equals(toString)) {
                        imgInfos.set(i, new ImgInfoModel(((ImgInfoModel) imgInfos.get(i)).getImgId(), values, ((ImgInfoModel) imgInfos.get(i)).getAr()));
                        break;
                    }
                }

            }

            @Override
            public void onTop(StickerViewEdit stickerView) {
                // Moves the sticker to the end of stickerViews and returns early when it is
                // already last.
                int position = stickerViews.indexOf(stickerView);
                Log.i("mViews1", String.valueOf(stickerView.toString()));

                if (position == stickerViews.size() - 1) {
                    return;
                }
                StickerViewEdit mySticker = (StickerViewEdit) stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), mySticker);
            }

        });
        Log.i(" 11height1", String.valueOf(contentParams.height));

        // Adds the view with the shared contentParams, records it in stickerViews, then makes it
        // current through selectSticker.
        contentRoot.addView(sticker, contentParams);
        stickerViews.add(sticker);

        selectSticker(sticker);
    }

    private void selectSticker(final StickerViewEdit sticker) {
        // Makes the new sticker current but leaves it out of edit mode, and turns swipe and
        // scrolling back on; the user must tap it to start editing.
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }

        currentSticker = sticker;
        currentSticker.setInEdit(false);

        setSwipeAnyWhere(true);
        scrollView.setScroll(true);
    }

    public float maxHeight = 985;
    public boolean flagC0 = false, flagD0 = false, flagE0 = false, flagF0 = false, flagG0 = false;
    public boolean alignRight = false, alignCenter = false, alignLeft = true;
    public boolean flagB0 = false;

    private void addNewMood(List list, int position) {

        // Takes the chosen item's face name as moodImg, closes the mood group window and shows
        // contentFf again.
        moodImg = String.valueOf(((MoodImgInfoModel) list.get(position)).getFaceIdToName());

        moodSelectWindowLl.setVisibility(View.GONE);
        contentFf.setVisibility(View.VISIBLE);
    }

    /**
     * These static helpers pass straight through to the given activity's fields and private
     * methods. Inner adapter and listener code reaches the state through them.
     */
    public static imgAdapterinnerSticker getStickerAdapter(EditUpdateTextActivity addNewMoodActivity) {
        return addNewMoodActivity.stickerAdapter;
    }

    public static RelativeLayout getContentRoot(EditUpdateTextActivity addNewMoodActivity) {
        return addNewMoodActivity.contentRoot;
    }

    public static StickerViewEdit getCurrentSticker(EditUpdateTextActivity addNewMoodActivity) {
        return addNewMoodActivity.currentSticker;
    }

    public static ArrayList getStickerViews(EditUpdateTextActivity addNewMoodActivity) {
        return addNewMoodActivity.stickerViews;
    }

    public static RecyclerView getStickerList(EditUpdateTextActivity addNewMoodActivity) {
        return addNewMoodActivity.stickerList;
    }

    public static RecyclerView getImgWindowList(EditUpdateTextActivity addNewMoodActivity) {
        return addNewMoodActivity.imgWindowList;
    }

    public static void setCurrentSticker(EditUpdateTextActivity addNewMoodActivity, StickerViewEdit currentSticker) {
        addNewMoodActivity.currentSticker = currentSticker;
    }

    public static void addNewMoodSticker(EditUpdateTextActivity mContext, List list, int position) {
        mContext.addNewMood(list, position);
    }

    /**
     * This is the one entry point for placing a sticker; both the grid click and loadHandler go
     * through it, which is how imgInfos is rebuilt.
     */
    public static void addStickerImage(EditUpdateTextActivity mContext, float[] values, RelativeLayout mContentRoot, String imgId) {
        mContext.addStickerImageView(values, mContentRoot, imgId);
    }

    public static String formatTimeOf(EditUpdateTextActivity mContext, String tm) {
        return mContext.formatTime(tm);
    }

    public static String formatDateOf(EditUpdateTextActivity mContext, String tm) {
        return mContext.formatDate(tm);
    }

    /**
     * Grid adapter for the stickers of the chosen group. Each cell shows the drawable named by the
     * item's face name and reports taps with stickerList as the parent.
     */
    public class imgAdapterinnerSticker extends RecyclerView.Adapter<imgAdapterinnerSticker.ViewHolder> {

        public List items = new ArrayList<>();
        public BackgroundActivity.OnItemClickListener onItemClickListener;

        public class ViewHolder extends RecyclerView.ViewHolder {

            RecyclerView rv_img_inner;
            View myView;
            TextView tv_name;
            ImageView iv_img;
            RelativeLayout theme_rl;

            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;
                tv_name = (TextView) itemView.findViewById(R.id.tv_name1);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img1);
                theme_rl = (RelativeLayout) itemView.findViewById(R.id.theme_rl1);

            }
        }

        @NonNull
        @Override
        public imgAdapterinnerSticker.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(EditUpdateTextActivity.this).inflate(R.layout.img_iteminner_sticker, parent, false);
            final imgAdapterinnerSticker.ViewHolder holder = new imgAdapterinnerSticker.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull imgAdapterinnerSticker.ViewHolder holder, final int position) {
            int identifier = getResources().getIdentifier(((MoodImgInfoModel) items.get(position)).getFaceIdToName(), "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(identifier);
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getStickerList(EditUpdateTextActivity.this), holder.myView, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        /**
         * Replaces the list and redraws all cells; the tab click and onCreate feed it a group's
         * items this way.
         */
        public void setData(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }
    }

    /**
     * One row per mood group in the list window built by loadUI. Each row shows the group icon and
     * title, and an inner three-column grid of that group's moods.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {

        public GridLayoutManager layoutManager;
        public List items;
        public RecyclerView rv_img_inner;
        public BackgroundActivity.OnItemClickListener onItemClickListener;
        public imgAdapterinner imgAdapterinner;

        public imgAdapter(List items) {
            this.items = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private View myView;

            TextView tv_name;
            ImageView iv_img;
            RelativeLayout theme_rl;
            TextView vip_purse;

            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;
                tv_name = (TextView) itemView.findViewById(R.id.mood_title);
                iv_img = (ImageView) itemView.findViewById(R.id.mood_img);
                theme_rl = (RelativeLayout) itemView.findViewById(R.id.mood_rl1);
                rv_img_inner = (RecyclerView) itemView.findViewById(R.id.rv_img_inner);
                vip_purse = (TextView) itemView.findViewById(R.id.vip_purse);
            }

            public View getView() {
                return myView;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(EditUpdateTextActivity.this).inflate(R.layout.img_item_out, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Groups without items skip the inner grid and the membership handling, but still get
            // the icon, the title and the purse click.
            rv_img_inner = (RecyclerView) holder.itemView.findViewById(R.id.rv_img_inner);
            List subItems = ((DayNightInfoModel1) items.get(position)).getItems();
            if (subItems != null) {
                layoutManager = new GridLayoutManager(EditUpdateTextActivity.this, 3);
                rv_img_inner.setLayoutManager(layoutManager);
                imgAdapterinner = new imgAdapterinner();  //构建适配器
                showImageItem(subItems);
                rv_img_inner.setAdapter(imgAdapterinner);

                // The purse label is hidden for group 0 or for members; otherwise it stays
                // visible, and its click goes to the listener that loadUI attaches.
                if (position == 0 | getPrefsForAdapter(EditUpdateTextActivity.this).isMember()) {
                    holder.vip_purse.setVisibility(View.GONE);
                }

                imgAdapterinner.setOnItemClickListenerInner(new OnItemClickListenerInner() {
                    @Override
                    public void onItemClickInner(RecyclerView parent, View view, int position1) {
                        // Picking a mood in a row is allowed for members or in group 0, where it
                        // becomes moodImg through addNewMoodSticker; other cases call
                        // showUpdate().
                        if (getPrefsForInner(EditUpdateTextActivity.this).isMember() | position == 0) {
                            addNewMoodSticker(EditUpdateTextActivity.this, subItems, position1);
                        } else {
                            showUpdate();
                        }
                    }
                });
            }

            // The row icon is the drawable named by the group's subtitle field, and the label is
            // its title.
            int identifier = getResources().getIdentifier(((DayNightInfoModel1) items.get(position)).subtitle, "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(identifier);
            holder.tv_name.setText(((DayNightInfoModel1) items.get(position)).title);

            holder.vip_purse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getImgWindowList(EditUpdateTextActivity.this), holder.getView(), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        public void showImageItem(List subItems) {
            imgAdapterinner.setData(subItems);//这个setData()最终会更新组件的数据
        }
    }

    /**
     * Every getPrefs variant returns the same sp instance; the variants differ only in the call
     * sites that use them.
     */
    public static SharedPreferencesUtil getPrefs(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    public static SharedPreferencesUtil getPrefsForSave(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    public static SharedPreferencesUtil getPrefsForMood(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    public static SharedPreferencesUtil getPrefsForSticker(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    public static SharedPreferencesUtil getPrefsForAdapter(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    public static SharedPreferencesUtil getPrefsForInner(EditUpdateTextActivity editUpdateTextActivity) {
        return editUpdateTextActivity.sp;
    }

    /**
     * Grid adapter for one group's moods inside an imgAdapter row. It resolves each drawable by
     * name and reports taps through OnItemClickListenerInner.
     */
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {

        public List items = new ArrayList<>();
        public OnItemClickListenerInner listener;

        public class ViewHolder extends RecyclerView.ViewHolder {

            View myView;
            TextView tv_name;
            ImageView iv_img;
            RelativeLayout theme_rl;
            TextView innner_mood_name;

            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;
                tv_name = (TextView) itemView.findViewById(R.id.tv_name1);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img1);
                theme_rl = (RelativeLayout) itemView.findViewById(R.id.theme_rl1);
                innner_mood_name = (TextView) itemView.findViewById(R.id.innner_mood_name);
            }
        }

        @NonNull
        @Override
        public imgAdapterinner.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(EditUpdateTextActivity.this).inflate(R.layout.img_iteminner, parent, false);
            final imgAdapterinner.ViewHolder holder = new imgAdapterinner.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull imgAdapterinner.ViewHolder holder, final int position) {
            int identifier = getResources().getIdentifier(((MoodImgInfoModel) items.get(position)).getFaceIdToName(), "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(identifier);
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClickInner(getImgWindowList(EditUpdateTextActivity.this), holder.myView, position);
                    }
                }
            });
        }

        public void setOnItemClickListenerInner(OnItemClickListenerInner listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        /**
         * Replaces the list and redraws all cells; imgAdapter.showImageItem feeds it this way.
         */
        public void setData(List items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Reports a mood cell tap inside a group row, with the list window as the parent.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    /**
     * Reports which tab was tapped.
     */
    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    public void loadUI() {
        // Sets up the full mood group window, its close button, and the top close and save buttons
        // that end the activity.
        moodSelectWindowLl = (LinearLayout) findViewById(R.id.mood_select_window_ll);
        moodListClose = (ImageView) findViewById(R.id.mood_list_closed);
        imgWindowList = (RecyclerView) findViewById(R.id.rv_img_window);

        moodListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moodSelectWindowLl.setVisibility(View.GONE);
                contentFf.setVisibility(View.VISIBLE);
            }
        });

        // bgId takes the theme style stored in sp.
        bgId = sp.getThemeStyle();

        InitIgData initIgData2 = new InitIgData(EditUpdateTextActivity.this, imgWindowList);
        List moodGroups = initIgData2.getMoodGroups();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        imgWindowList.setLayoutManager(layoutManager);
        final imgAdapter adapter = new imgAdapter(moodGroups);
        imgWindowList.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                // Only rows after the first react to a purse tap. Constants.value picks which of
                // the two purchase screens starts.
                if (position > 0) {

                    if (Constants.value == 0) {
                        Intent intent = new Intent(EditUpdateTextActivity.this, ZhifubaoVipMembershipActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(EditUpdateTextActivity.this, ProVersionActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });

        View closeawrapper = (RelativeLayout) findViewById(R.id.closed_img);
        View saveawrapper = (RelativeLayout) findViewById(R.id.right_img);

        closeawrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes without saving.
                finish();
            }
        });

        saveawrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // New-record save, on a worker thread.
                if (editMode != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            if (describeEdit.getText() != null) {
                                newRecord.setMooddescribe(describeEdit.getText().toString());
                            }
                            newRecord.setMoodimg(moodImg);
                            // Stores contentRoot's current height so loadHandler can restore the
                            // sticker area height.
                            newRecord.setMoodffheight(String.valueOf(getContentRoot(EditUpdateTextActivity.this).getHeight()));

                            Log.i("getHeight", String.valueOf(getContentRoot(EditUpdateTextActivity.this).getHeight()));

                            // All three time columns receive selectedTime as millisecond text.
                            // Because that text has no "-", loadHandler later reads monthandyear
                            // directly as the time.
                            newRecord.setMonthandyear(String.valueOf(selectedTime));
                            newRecord.setMoodreserve5(alignMode);
                            newRecord.setMonthandweek(String.valueOf(selectedTime));
                            newRecord.setAddnewtime(String.valueOf(selectedTime));

                            // year is saved as text through sp.
                            getPrefsForMood(EditUpdateTextActivity.this).setSelectMonth(year + "");

                            newRecord.setImgInfoModels(imgInfos);

                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                            // The "yyyy-MM-dd" form of selectedTime becomes the record date, which
                            // the event text and later updates reuse.
                            String formatDate = simpleDateFormat1.format(selectedTime);

                            newRecord.setDate(formatDate);

                            moodDao.insertTextDataRecord(newRecord);

                            // Posts "addnew" followed by the date to EventBus after the insert.
                            EventBus.getDefault().post(new MoodNoticeEvent("addnew" + newRecord.getDate()));
                        }
                    }).start();
                } else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            if (existingRecord == null) {
                                return;
                            }

                            long time = System.currentTimeMillis();

                            // Reusing imgId as the id makes updateTexts target the loaded row.
                            newRecord.setId(imgId);
                            newRecord.setModifytime(String.valueOf(time));

                            newRecord.setMooddescribe(describeEdit.getText().toString());
                            newRecord.setMoodreserve4(bgColor);

                            Log.i("moodtagBgColor", String.valueOf(imgId));

                            getPrefsForSticker(EditUpdateTextActivity.this).setAcuPosition(imgId);
                            newRecord.setMoodimg(moodImg);

                            // The month and date columns are copied from existingRecord, so an
                            // edit keeps the entry on its original day; this needs existingRecord
                            // to have been loaded.
                            newRecord.setMonthandweek(existingRecord.getMonthandweek());
                            newRecord.setMonthandyear(existingRecord.getMonthandyear());

                            newRecord.setMoodreserve5(alignMode);
                            newRecord.setImgInfoModels(imgInfos);

                            Log.i("resolveUrl1", String.valueOf(imgInfos.size()));

                            newRecord.setMoodffheight(String.valueOf(getContentRoot(EditUpdateTextActivity.this).getHeight()));

                            Log.i("mContentRootView", String.valueOf(getContentRoot(EditUpdateTextActivity.this).getHeight()));

                            Log.i("moodDataRecord1223", "商品详情3: " + newRecord.toString());

                            Resources res = getResources();//获取资源
                            String imgName = res.getResourceEntryName(R.drawable.ic_dinosaur_14);
                            Log.i("moodDataRecord1223", "商品详情3: " + imgName);
                            int imgId = res.getIdentifier(imgName, "drawable", "com.dalbelia.moodbar");
                            Log.i("moodDataRecord1223", "商品详情3: " + imgId);

                            newRecord.setDate(existingRecord.getDate());

                            TextDataRecord[] textDataRecord = new TextDataRecord[1];
                            textDataRecord[0] = newRecord;
                            // The update runs first, then "update" plus the date is posted to
                            // EventBus.
                            moodDao.updateTexts(textDataRecord);

                            EventBus.getDefault().post(new MoodNoticeEvent("update" + newRecord.getDate()));
                        }
                    }).start();
                }

                // Runs right after the worker thread starts, without waiting for the database
                // write.
                finish();
            }
        });
    }

    public void hideKeyBoard() {

        // Hides the keyboard using the focused view's window token; nothing happens when no view
        // has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void setSoftKeyBoardListener() {
        new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void onSoftKeyboardShown(int height) {
                //软键盘显示
            }

            @Override
            public void onSoftKeyboardHidden(int height) {
                //软键盘隐藏
                moodSelectWindow.setVisibility(View.GONE);

                moreSelectCard.setVisibility(View.VISIBLE);
            }
        });
    }

    public int bgId = 0;

    /**
     * Created on the thread that builds the activity and messaged only after existingRecord has
     * been found. It fills the screen from that record.
     */
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The stored height text must parse as an int; Integer.parseInt throws
            // NumberFormatException otherwise.
            contentParams.height = Integer.parseInt(existingRecord.getMoodffheight());
            describeEdit.setText(existingRecord.getMooddescribe());//描述文字

            List<ImgInfoModel> resolveUrl1 = existingRecord.getImgInfoModels();//文本中的贴图

            Log.i("resolveUrl11", String.valueOf(resolveUrl1.size()));

            // Cleared first because addStickerImageView appends an entry for every sticker it
            // places; without this the saved list would hold each sticker twice.
            imgInfos.clear();

            for (ImgInfoModel imgInfoModel : resolveUrl1) {
                addStickerImage(EditUpdateTextActivity.this, imgInfoModel.getInfo(), contentRoot, imgInfoModel.getImgId());
            }

            Log.i("getExchangeEventMsg1122", String.valueOf(existingRecord.getMoodreserve5()));

            if (existingRecord.getMoodreserve5() != null) {
                // Restores gravity and alignMode from moodreserve5 using the same "1", "2" and "3"
                // codes as onClick; other values leave the default.
                switch (existingRecord.getMoodreserve5()) {
                    case "1":

                        describeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        alignMode = "1";

                        break;

                    case "2":

                        describeEdit.setGravity(Gravity.CENTER);
                        alignMode = "2";
                        alignLeft = false;
                        alignCenter = true;
                        alignButton.setImageResource(R.drawable.text_center);
                        break;

                    case "3":
                        describeEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        alignMode = "3";
                        alignLeft = false;
                        alignRight = true;
                        alignButton.setImageResource(R.drawable.text_right);
                        break;
                }
            }

            long reqtime = 0;

            String monthandyear = existingRecord.getMonthandyear();

            Log.i("moodDataRecordL是·", "" + existingRecord.getAddnewtime());

            // A monthandyear containing "-" means the time is taken from addnewtime; otherwise
            // monthandyear itself is the millisecond text. Either way the chosen value must parse
            // as a long.
            if (monthandyear.contains("-")) {

                reqtime = Long.parseLong(existingRecord.getAddnewtime());

            } else {
                reqtime = Long.parseLong(existingRecord.getMonthandyear());
            }

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String moodtagTime = simpleDateFormat1.format(reqtime);

            monthWeekText.setText(EditUpdateTextActivity.this.formatTime(moodtagTime));
            yearMonthText.setText(EditUpdateTextActivity.this.formatDate(moodtagTime));
            // Keeps the stored mood image so an update writes the same moodimg back unless another
            // is chosen.
            moodImg = existingRecord.getMoodimg();
        }
    };
}
