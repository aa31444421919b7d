/*
 * Builds the screen for writing a new mood diary entry or editing a stored one: text with
 * alignment and inserted times, a face image for the mood, movable stickers and one attached
 * photo. The launch extras set the mode. When "editActivityMode" is present, a fresh entry is
 * dated from "addTime" or "beforeDay". Otherwise the record with the "imgId" id is read on a
 * worker thread and recordHandler fills the views on the main thread. Each sticker's placement
 * lives in imgInfos, keyed by a fragment of the sticker's toString, and the save button copies
 * text, face name, imgUrl, alignment and imgInfos into modifyMoodDataRecord, then inserts or
 * updates it through moodDao on a background thread and posts a MoodNoticeEvent through EventBus.
 * Picked photos pass a permission check, Uri-to-path resolution, thumbnail framing and saving to
 * app storage. The face picker and the sticker grid are driven by inner adapters, and the sticker
 * grid shows 12 emojis first and the rest shortly after.
 */
package com.dalbelia.moodbar.moodactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.enjoytoday.shadow.ShadowLayout;

import com.bumptech.glide.Glide;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.ProVersionActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.activity.ZhifubaoVipMembershipActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodDataImgUrl;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.MoodImgInfoModel;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.service.DayNightInfoModel1;
import com.dalbelia.moodbar.service.InitIgData;
import com.dalbelia.moodbar.test.ImgInfoModel;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.RoundTransformation;
import com.dalbelia.moodbar.test.StickerViewEdit;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.utils.SoftKeyBoardListener;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建或编辑一条心情日记（文字、表情贴纸、图片）
 */
public class EditUpdateMoodBookActivity extends SwipeActivity implements View.OnClickListener {
    /**
     * Storage pair requested below Android 13 under REQUEST_CODE_PERMISSIONS; from Android 13 on
     * only PERMISSIONS1 is requested, so the write permission is never asked for there.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Single media permission requested on Android 13 and later under
     * REQUEST_CODE_PERMISSIONS_MEDIA; checkStoragePermission tests the same permission before
     * opening the gallery.
     */
    public static final String[] PERMISSIONS1 = {Manifest.permission.READ_MEDIA_IMAGES};

    /**
     * Only message code mHandler acts on; the popup dimming threads send it with the new window
     * alpha boxed in msg.obj.
     */
    private static final int MSG_BACKGROUND_ALPHA = 1;
    /**
     * Result code for a picker that returns a "selectItems" string list. It shares the value 1
     * with REQUEST_CODE_PERMISSIONS, but activity results and permission results arrive through
     * separate callbacks, so the two are never compared.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    /**
     * Request code of the ACTION_GET_CONTENT intent sent by openGallery; onActivityResult resolves
     * the returned Uri to a file path only for this code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 2;
    // Legacy storage permissions
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    // Android 13+ media-specific permissions
    private static final int REQUEST_CODE_PERMISSIONS_MEDIA = 2;

    public RelativeLayout bigImgRl;
    /**
     * Absolute path of the framed thumbnail of the attached photo. It starts from the "url" extra,
     * is replaced by restoreImage, is saved as moodreserve2, and is the key used to find the
     * full-size copy when the thumbnail is tapped.
     */
    public String imgUrl;
    public RelativeLayout contentFf;
    /**
     * Sticker group tabs built in onCreate; a tab's index is also the index into dayNightList, so
     * both lists must stay in the same order.
     */
    public List moodHalfList;
    public LinearLayout mood_select_window;
    public ReboundScrollView scrollView;
    public ImageView mood_list_closed;
    public RecyclerView outer_img_rv;
    public RecyclerView inner_img_rv;
    /**
     * Sticker that last took focus. focusSticker sets it for every new sticker, so by the time any
     * sticker reports onEdit this field is non-null.
     */
    public StickerViewEdit mCurrentEditSticker;
    public imgAdapterinnerSticker innerAdapter;
    public RelativeLayout mContentSon;
    /**
     * Starts at 0, so the first sticker group is shown and marked when the screen opens.
     */
    public int selectedHalfIndex; // 记录选中的半选项索引
    /**
     * Most recently added sticker; restoreImage removes and re-adds it after the photo card
     * changes the container height. Null until the first sticker is added.
     */
    public StickerViewEdit lastSticker;
    public GridLayoutManager innerlayoutManager;
    /**
     * Sticker views in stacking order, last entry on top; onTop moves a sticker to the end and
     * onDeleteClick removes it.
     */
    public ArrayList stickerViews;
    public LinearLayout mood_select_ll;
    public RelativeLayout mContentRoot;
    public Matrix matrix1;
    public Matrix stickerMatrix;
    public ImageView stickers_parent;
    public ImageView bold_icon;
    public RelativeLayout button_img;
    public ImageView button_right;
    public TextView color1;
    public TextView color2;
    public TextView color3;
    public TextView color4;
    public TextView color5;
    public TextView color6;
    public TextView color7;
    public TextView color8;
    public ImageView mMoodImgView;
    public EditText mood_describe;
    public TextView mood_title_week;
    public TextView mood_title_mouth;
    /**
     * Alignment code stored in moodreserve5: "1" left, "2" centre, "3" right. It stays null until
     * the align button is pressed or a stored record supplies one, and null is saved as is.
     */
    public String alignString;
    public MoodDao moodDao;
    public Intent intent;
    public CardView more_select_ll;
    public ShadowLayout cardView;
    /**
     * Stored entry loaded by id on a worker thread in edit mode; it stays null in new-entry mode,
     * where none of the paths that read it are taken.
     */
    public MoodDataRecord moodRecord;
    /**
     * One LayoutParams object shared by every sticker: full width, with a height recalculated as
     * text, records or photos change, so a new height reaches all stickers at the next layout
     * pass.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public String describe;
    /**
     * Drawable name of the chosen face, saved as moodimg. It is set from the launch extra in new
     * mode, from the record in edit mode, and by addNewMood when the user picks another face.
     */
    public String mood_img_name;
    /**
     * Non-null means the screen creates a new entry; null means it edits the record whose id came
     * in "imgId". Start-up, save and delete all branch on this field.
     */
    public String editActivityMode;
    /**
     * Time in milliseconds from the "addTime" extra, 0 when absent; it becomes timeStamp only when
     * editActivityMode equals "NewMoodSelectActivity".
     */
    public long stamp;
    public RelativeLayout button_bold_rl;
    public RelativeLayout button_align_rl;
    /**
     * Day text from the "beforeDay" extra. onCreate reads the year from characters 0 to 3, the
     * month from 5 and 6 and the day from the last two, so it needs a fixed-width form such as
     * yyyy-MM-dd.
     */
    public String beforeDay;
    /**
     * Selection start taken before the time text is inserted; insertEditableText uses it to place
     * the caret after the insertion.
     */
    public int cursorPos;
    public List dayNightList;
    public ArrayList selectItems;
    public EditText moodTag;
    public ImageView mood_img_min;
    public ImageView bigImgView;
    public boolean isView = false;
    /**
     * Row id from the "imgId" extra, 1 when absent. Edit mode uses it to load, update and delete
     * the record, and the save thread also passes it to sp.setAcuPosition.
     */
    public int id = 0;
    /**
     * Record that the save button fills and then inserts or updates; there is one instance per
     * screen and it is written from the save thread.
     */
    public MoodDataRecord modifyMoodDataRecord = new MoodDataRecord();
    public int selectedYear = 0;
    public int selectedMonth = 0;
    public int selectedDay = 0;
    public boolean isEditing = false;
    /**
     * Window alpha shared by the dim and restore threads; each step is copied into a message and
     * applied by mHandler. It starts fully opaque.
     */
    public float alpha = 1f;
    /**
     * Entry time in milliseconds for a new entry. It stays 0 unless derived from stamp or
     * beforeDay, and on save it fills monthandyear, monthandweek and the yyyy-MM-dd date.
     */
    public long timeStamp = 0;

    /**
     * Lets worker threads change the window alpha, since the handler runs on the main thread;
     * messages with other codes are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_BACKGROUND_ALPHA:
                    // The float is widened before rounding, so 0.9f arrives as 0.89999997 and
                    // HALF_DOWN at two places gives 0.90, which removes the drift that builds up
                    // from repeated 0.1 or 0.01 steps.
                    BigDecimal bigDecimal = new BigDecimal((float) msg.obj);
                    // 保留两位小数
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    backgroundAlpha(bigDecimal.floatValue());
                    Log.i("backgroundAlpha", String.valueOf(bigDecimal.floatValue()));
                    break;
            }
        }
    };

    /**
     * One ImgInfoModel per sticker on screen: drawable name, the nine matrix values and the key
     * taken from the view's toString. It is saved as the record's sticker list, and its y
     * translations feed the container height in the TextWatcher.
     */
    public List imgInfos = new ArrayList<>();

    // 显示贴图的大图
    public Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The path comes from the thumbnail tap thread in onCreate, which posts the
            // large-image path stored next to imgUrl.
            String stringImg = String.valueOf(msg.obj);
            Log.i("stringImg", stringImg);
            // Values containing "content" are skipped, so only plain file paths are decoded; the
            // overlay then shows, the sticker panel hides and the keyboard closes so nothing
            // covers the image.
            if (!stringImg.contains("content")) {
                Bitmap bitmap = BitmapFactory.decodeFile(stringImg);
                bigImgView.setImageBitmap(bitmap);
                bigImgRl.setVisibility(View.VISIBLE);
                bigImgRl.setSystemUiVisibility(View.INVISIBLE);
                mood_select_ll.setVisibility(View.GONE);
                bigImgRl.setVisibility(View.VISIBLE);
                hideKeyBoard();
            }
        }
    };

    public boolean onClickFlag = false;
    public boolean isEdit = false;
    public boolean isEdit1 = false;
    public boolean isLeft = false;
    public boolean isLeft1 = false;
    public boolean isLeft2 = false;
    /**
     * Exactly one of the three align flags is true at a time, starting with left; onClick cycles
     * them and recordHandler sets them from the stored code.
     */
    public boolean align_right = false;
    public boolean align_center = false;
    public boolean align_left = true;
    public boolean isView1 = false;
    public boolean isView2 = false;
    public boolean isView3 = false;
    public boolean isView4 = false;
    public boolean isView5 = false;
    public boolean isViewShow = false;

    // 显示从数据库读取的日记
    public Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread after the worker in onCreate found a record. Stickers get
            // the stored container height minus 200; parseInt throws when moodffheight is null or
            // not a number.
            layoutParams.height = Integer.parseInt(moodRecord.getMoodffheight()) - 200;
            int faceId1 = getResources().getIdentifier(moodRecord.getMoodimg(), "drawable", "com.dalbelia.moodbar");
            mMoodImgView.setBackgroundResource(faceId1);
            // Face names that get the large scale; the list only serves the scale test below.
            List moodSelectImgPathsS = new ArrayList();
            moodSelectImgPathsS.add(new MoodImgInfoModel("happy", "happy"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("calm", "good"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("funny", "smug"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("proud", "excited"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("curious", "surprise"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("amazing", "astonished"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("disgust", "disgust"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("afraid", "scared"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("sad", "sad"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("cardialgia", "crying"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("angry", "angry"));
            moodSelectImgPathsS.add(new MoodImgInfoModel("bottle", "angry"));
            // Faces are drawn at 0.8 by default and at 2.2 when the name contains "ic_" but not
            // "basic", or equals one of the listed names; a name like ic_cat1 therefore gets 2.2.
            // The single & evaluates both contains calls but gives the same result as &&.
            mMoodImgView.setScaleX(0.8f);
            mMoodImgView.setScaleY(0.8f);
            if (moodRecord.getMoodimg().contains("ic_") & !moodRecord.getMoodimg().contains("basic")) {
                mMoodImgView.setScaleX(2.2f);
                mMoodImgView.setScaleY(2.2f);
            }
            for (Object moodImgModel : moodSelectImgPathsS) {
                if (((MoodImgInfoModel) moodImgModel).getFaceIdToName().equals(moodRecord.getMoodimg())) {
                    mMoodImgView.setScaleX(2.2f);
                    mMoodImgView.setScaleY(2.2f);
                }
            }
            mood_describe.setText(moodRecord.getMooddescribe());
            moodTag.setText(moodRecord.getMoodreserve3());
            List<ImgInfoModel> moodStickerList = new ArrayList<>();
            moodStickerList = moodRecord.getImgInfoModels();
            // Cleared before re-adding because each addSticker appends a fresh entry keyed by the
            // new view, and keys of earlier views would never match again.
            imgInfos.clear();
            if (moodStickerList != null) {
                for (ImgInfoModel moodsticker : moodStickerList) {
                    // Each stored sticker is rebuilt from its saved nine matrix values, so it
                    // reappears at the position, scale and rotation it was saved with.
                    addSticker(moodsticker.getInfo(), mContentRoot, moodsticker.getImgId());
                }
            }
            // Alignment restore: "1" keeps the default left flags and only sets gravity, while "2"
            // and "3" also move the flags and the icon so the next align press continues the cycle
            // from the restored state. Null or any other value leaves the left default.
            String moodReserve5 = moodRecord.getMoodreserve5();
            if (moodReserve5 != null) {
                switch (moodReserve5) {
                    case "1":
                        mood_describe.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        alignString = "1";
                        break;
                    case "2":
                        mood_describe.setGravity(Gravity.CENTER);
                        alignString = "2";
                        align_left = false;
                        align_center = true;
                        align_right = false;
                        button_right.setImageResource(R.drawable.text_center);
                        break;
                    case "3":
                        mood_describe.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        alignString = "3";
                        align_right = true;
                        align_center = false;
                        align_left = false;
                        button_right.setImageResource(R.drawable.text_right);
                        break;
                }
            }
            // A monthandyear containing "-" is not read as a number; the millis then come from
            // addnewtime, or from monthandweek when addnewtime is null. Otherwise monthandyear
            // itself holds the millis. parseLong throws on any other text.
            long time;
            String monthandyear = moodRecord.getMonthandyear();
            Log.i("moodDataRecordL1", moodRecord.getAddnewtime() + "");
            if (monthandyear.contains("-")) {
                if (moodRecord.getAddnewtime() == null) {
                    time = Long.parseLong(moodRecord.getMonthandweek());
                } else {
                    time = Long.parseLong(moodRecord.getAddnewtime());
                }
            } else {
                time = Long.parseLong(moodRecord.getMonthandyear());
            }
            // The millis are turned into text and parsed again by the two helpers, which give the
            // header time and the day-month-year line from one value.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time1 = df.format(time);
            Log.i("moodDataRecordL1", time1 + "");
            mood_title_week.setText(formatTimeOnly(time1));
            mood_title_mouth.setText(formatDayMonthYear(time1));
            // The photo card is visible only when the record holds a thumbnail path.
            if (moodRecord.getMoodreserve2() != null) {
                cardView.setVisibility(View.VISIBLE);
            } else {
                cardView.setVisibility(View.GONE);
            }
            // Decoded at most 650 px with 5 px rounded corners, bypassing Glide's memory cache.
            Glide.with(EditUpdateMoodBookActivity.this)
                    .load(moodRecord.getMoodreserve2())
                    .override(650, 650)
                    .skipMemoryCache(true)
                    .transform(new RoundTransformation(EditUpdateMoodBookActivity.this, 5))
                    .into(mood_img_min);
            // Keeps the stored face as the value the save button writes back when the user picks
            // no other face.
            mood_img_name = moodRecord.getMoodimg();
        }
    };

    public int themeStyleImg = 0;
    /**
     * Full list of the selected sticker group; innerAdapter.items holds only the part loaded so
     * far.
     */
    public List emojiList = new ArrayList<>(); // 用于保存所有表情数据
    /**
     * Number of emojiList entries already copied into the adapter; it equals emojiList.size() once
     * everything is shown.
     */
    public int emojiLoadedCount = 0;
    /**
     * Guard so two loads never append the same range twice.
     */
    public boolean isLoadingEmojis = false;
    /**
     * Kept so attachEmojiScrollListener can remove the previous listener before adding a new one.
     */
    public RecyclerView.OnScrollListener emojiScrollListener = null;

    /**
     * 添加贴纸并记录其位置信息
     * @param info 贴纸的矩阵值
     * @param parent 贴纸所在的布局
     * @param imgId 贴纸的 drawable 名称
     */
    private void addSticker(float[] info, RelativeLayout parent, String imgId) {
        // The sticker starts from the given nine matrix values and shows the drawable looked up by
        // name in this package; getIdentifier returns 0 for an unknown name.
        StickerViewEdit sticker = new StickerViewEdit(this, stickers_parent, info);
        sticker.setImageResource(getResources().getIdentifier(imgId, "drawable", "com.dalbelia.moodbar"));
        // Remembered so restoreImage can re-add it once the layout height changes.
        lastSticker = sticker;
        stickerMatrix.setValues(info);
        // The key is the text between "{" and " V" in toString. With View's default toString that
        // is the identity hash in hex, fixed for the view's lifetime, and it links the view to its
        // imgInfos entry. The " V" marker is present only while the view is visible, so the
        // sticker must be visible whenever a key is taken.
        String stickerKey = sticker.toString().substring(sticker.toString().indexOf("{") + 1, sticker.toString().indexOf(" V"));
        imgInfos.add(new ImgInfoModel(imgId, info, stickerKey));
        Log.i("setValues", Arrays.toString(info));
        sticker.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting drops the view from the stacking list and from the container, removes
                // the first imgInfos entry with the same key, and gives scrolling and swiping
                // back, which were off while the sticker was being edited.
                stickerViews.remove(sticker);
                parent.removeView(sticker);
                String deleteKey = sticker.toString().substring(sticker.toString().indexOf("{") + 1, sticker.toString().indexOf(" V"));
                for (int i = 0; i < imgInfos.size(); i++) {
                    if (((ImgInfoModel) imgInfos.get(i)).getAr().equals(deleteKey)) {
                        imgInfos.remove(imgInfos.get(i));
                        break;
                    }
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }

            @Override
            public void onEdit(StickerViewEdit stickerViewEdit) {
                // Called when the user works a sticker. The previous current sticker gets the
                // content height and leaves edit mode, this one becomes current, and swipe and
                // scroll turn off so drag gestures reach the sticker instead of the page.
                View content = (RelativeLayout) findViewById(R.id.content);
                Log.i("stickerView111", String.valueOf(content.getMeasuredHeight()));
                mCurrentEditSticker.setHeight(content.getMeasuredHeight());
                mCurrentEditSticker.setInEdit(false);
                mCurrentEditSticker = stickerViewEdit;
                mCurrentEditSticker.setInEdit(true);
                setSwipeAnyWhere(false);
                scrollView.setScroll(false);
                matrix1 = stickerViewEdit.getValue();
                // The sticker's current matrix replaces the matching imgInfos entry, keeping its
                // name and key, so the saved record holds the latest move, scale or rotation; the
                // return stops at the first match.
                float[] values = new float[9];
                matrix1.getValues(values);
                Log.i("getValues", Arrays.toString(values));
                String editKey = stickerViewEdit.toString().substring(stickerViewEdit.toString().indexOf("{") + 1, stickerViewEdit.toString().indexOf(" V"));
                for (int i = 0; i < imgInfos.size(); i++) {
                    if (((ImgInfoModel) imgInfos.get(i)).getAr().equals(editKey)) {
                        imgInfos.set(i, new ImgInfoModel(((ImgInfoModel) imgInfos.get(i)).getImgId(), values,
                                ((ImgInfoModel) imgInfos.get(i)).getAr()));
                        return;
                    }
                }
            }

            @Override
            public void onTop(StickerViewEdit stickerViewEdit) {
                // Bring-to-front only reorders stickerViews; a sticker that is already last stays
                // where it is, and the container's child order is not touched here.
                int position = stickerViews.indexOf(stickerViewEdit);
                Log.i("mViews1", String.valueOf(stickerViewEdit.toString()));
                if (position == stickerViews.size() - 1) {
                    return;
                }
                StickerViewEdit topSticker = (StickerViewEdit) stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), topSticker);
            }
        });
        Log.i(" 11height1", String.valueOf(layoutParams.height));
        // Added with the shared layoutParams; focusSticker then makes it current without edit mode
        // and turns page scrolling back on.
        parent.addView(sticker, layoutParams);
        stickerViews.add(sticker);
        focusSticker(sticker);
    }

    /**
     * Frames a bitmap on a white canvas 120 px wider and 300 px taller than the bitmap's shorter
     * side and draws the bitmap at (60, 60). A 1000 x 1000 thumbnail gives 1120 x 1300, with 60 px
     * of white left, right and above and 240 px below.
     */
    public static Bitmap addWhiteFrame(Bitmap originalBitmap) {
        int size = Math.min(originalBitmap.getWidth(), originalBitmap.getHeight());
        int borderWidth = 60;  // 设置边框宽度
        int borderHeight = 150;
        Bitmap bitmap = Bitmap.createBitmap(size + borderWidth * 2, size + borderHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 画白色背景
        canvas.drawARGB(255, 255, 255, 255);

        // 画图像
        paint.setColor(0xFFFFFFFF);
        canvas.drawBitmap(originalBitmap, borderWidth, borderWidth, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(20, 120, 20, 150, paint);

        return bitmap;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text and returns a two-digit day, the full English month name
     * and the four-digit year, separated by spaces; text that does not parse gives an empty
     * string.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDayMonthYear(String dateTime) {
        Calendar dateCal = Calendar.getInstance();
        try {
            // 解析 dateTime 为 Date 对象
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateCal.setTime(simpleDateFormat.parse(dateTime));
            Date date = dateCal.getTime();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
            String formattedDate = simpleDateFormat1.format(date);
            Log.i("visibleItemCountsssc尾12", formattedDate);

            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    private void initViews() {
        // 绑定视图
        bindViews();
    }

    /**
     * Clears the translucent flags and sets draw-system-bar-backgrounds, since the window applies
     * the two colours only with that flag set and the translucent flags off.
     */
    public static void setSystemBarColors(Activity activity, int statusBarColor, int navigationBarColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarColor);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(navigationBarColor);
    }

    /**
     * Attaches a picked photo: the file is cut to a 1000 x 1000 thumbnail, framed and saved as
     * imgUrl, and the full image is saved separately. The card is shown only when the thumbnail
     * save returned a path.
     */
    public final void restoreImage(String chooseStr) {
        File file = new File(chooseStr);
        // decodeThumbnail, then addWhiteFrame, then saveBitmapToFile; a failed save leaves imgUrl
        // as an empty string, which hides the card below.
        imgUrl = saveBitmapToFile(this, addWhiteFrame(decodeThumbnail(chooseStr, 1000, 1000)));

        if (imgUrl.length() > 0) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }
        Glide.with(EditUpdateMoodBookActivity.this)
                .load(imgUrl)
                .placeholder(R.drawable.right_img)
                .override(650, 650)
                .error(R.drawable.right_img)
                .skipMemoryCache(true)
                .transform(new RoundTransformation(EditUpdateMoodBookActivity.this, 10))
                .into(mood_img_min);
        // The original is decoded at full size and saved as a second JPEG; its path and imgUrl go
        // into one MoodDataImgUrl row on a worker thread, and that row is how a thumbnail tap
        // later finds the large copy.
        String moodBigImgUrl = saveBitmapToFile(this, BitmapFactory.decodeFile(chooseStr));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("displayImageRestore1", String.valueOf(imgUrl));
                Log.i("displayImageRestore2", String.valueOf(moodBigImgUrl));
                MoodDataImgUrl moodDataImgUrl = new MoodDataImgUrl();
                moodDataImgUrl.setBigimgurl(moodBigImgUrl);
                moodDataImgUrl.setMinimgurl(imgUrl);
                moodDataImgUrl.setUrltime(String.valueOf(System.currentTimeMillis()));
                moodDao.insertUrlData(moodDataImgUrl);
            }
        }).start();
        // After 200 ms, once the card has changed the layout, the last sticker is removed and
        // re-added with the container's newly measured height so its area covers the whole
        // container.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentRoot.removeView(lastSticker);
                layoutParams.height = mContentRoot.getMeasuredHeight();
                Log.i("mContentRootViewD", String.valueOf(mContentRoot.getMeasuredHeight()));
                if (lastSticker != null) mContentRoot.addView(lastSticker, layoutParams);
            }
        }, 200);

    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor,
     * no rows or no such column; a cursor that was opened is closed in every path.
     */
    public final String queryFilePath(Uri uri, String selection) {
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second subsamples by the
     * smaller whole ratio so both sides stay at or above the target. extractThumbnail then
     * centre-crops to exactly maxWidth x maxHeight and recycles the intermediate bitmap.
     */
    public final Bitmap decodeThumbnail(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        int scaleWidth = options.outWidth / maxWidth;
        int scaleHeight = options.outHeight / maxHeight;
        // A 4000 x 3000 file with a 1000 target gives ratios 4 and 3, so scale 3, which the
        // decoder rounds down to the power of two 2 and decodes at 2000 x 1500; a file smaller
        // than the target gives ratio 0 and sample size 1.
        int scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;
        options.inSampleSize = scale > 0 ? scale : 1;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return ThumbnailUtils.extractThumbnail(bitmap, maxWidth, maxHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Same parsing as formatDayMonthYear, but returns 24-hour hours and minutes with a leading
     * space, or an empty string when the text does not parse.
     */
    @SuppressLint("SimpleDateFormat")
    public final String formatTimeOnly(String dateTime) {
        Calendar dateCal = Calendar.getInstance();
        try {
            // 解析 dateTime 为 Date 对象
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateCal.setTime(simpleDateFormat.parse(dateTime));
            Date date = dateCal.getTime();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(" HH:mm", Locale.UK);
            String formattedDate = simpleDateFormat1.format(date);
            Log.i("visibleItemCountsssc尾12", formattedDate);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void prepareMeasureSpecs() {
        float density = getResources().getDisplayMetrics().density;
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Every control routes to this activity's onClick, which tells them apart by view id;
     * bindViews must run first or these fields are still null.
     */
    public final void setClickListeners() {
        button_bold_rl.setOnClickListener(this);
        button_right.setOnClickListener(this);
        button_align_rl.setOnClickListener(this);
        button_img.setOnClickListener(this);
        bold_icon.setOnClickListener(this);
        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        color5.setOnClickListener(this);
        color6.setOnClickListener(this);
        color7.setOnClickListener(this);
        color8.setOnClickListener(this);
    }

    /**
     * Looks up the formatting toolbar and the colour swatches; onCreate calls it through initViews
     * just before setClickListeners.
     */
    public final void bindViews() {
        button_bold_rl = (RelativeLayout) findViewById(R.id.button_bold_rl);
        bold_icon = (ImageView) findViewById(R.id.button_bold);
        button_img = (RelativeLayout) findViewById(R.id.button_image);
        button_align_rl = (RelativeLayout) findViewById(R.id.button_align_rl);
        button_right = (ImageView) findViewById(R.id.button_align_right);
        color1 = (TextView) findViewById(R.id.bg_color1);
        color2 = (TextView) findViewById(R.id.bg_color2);
        color3 = (TextView) findViewById(R.id.bg_color3);
        color4 = (TextView) findViewById(R.id.bg_color4);
        color5 = (TextView) findViewById(R.id.bg_color5);
        color6 = (TextView) findViewById(R.id.bg_color6);
        color7 = (TextView) findViewById(R.id.bg_color7);
        color8 = (TextView) findViewById(R.id.bg_color8);
        prepareMeasureSpecs();
    }

    /**
     * 加载更多表情
     */
    public final void loadMoreEmojis() {
        // Appends the next batch of at most 12 entries from emojiList and notifies only the
        // inserted range. With 30 emojis and 12 loaded it adds indexes 12 to 23 and moves the
        // count to 24; the flag blocks a second call while a batch is being added.
        if (isLoadingEmojis) {
            return;
        }

        if (emojiLoadedCount >= emojiList.size()) {
            Log.d("EmojiLazyLoad", "All emojis already loaded");
            return;
        }

        isLoadingEmojis = true;

        // 计算当前批次应该加载的表情范围
        int startIndex = emojiLoadedCount;
        int endIndex = Math.min(startIndex + 12, emojiList.size());
        // subList is a view of emojiList, but addAll copies its elements into the adapter's own
        // list, so clearing emojiList later in setData does not disturb the shown items.
        List batchEmojis = emojiList.subList(startIndex, endIndex);

        Log.d("EmojiLazyLoad", "Loading more emojis: from " + startIndex + " to " + endIndex);

        // 将新表情添加到当前显示列表
        if (innerAdapter != null && innerAdapter.items != null) {
            int currentSize = innerAdapter.items.size();
            innerAdapter.items.addAll(batchEmojis);
            innerAdapter.notifyItemRangeInserted(currentSize, batchEmojis.size());

            emojiLoadedCount = endIndex;
            isLoadingEmojis = false;

            Log.d("EmojiLazyLoad", "Loaded " + batchEmojis.size() + " more emojis, total: " + emojiLoadedCount);
        }
    }

    /**
     * 加载所有剩余表情
     */
    public final void loadAllEmojis() {
        // Same steps as loadMoreEmojis but appends everything left in one range insert; with 30
        // emojis and 12 loaded it adds 18 and the count becomes 30, after which both loaders
        // return at once.
        if (isLoadingEmojis) {
            return;
        }

        if (emojiLoadedCount >= emojiList.size()) {
            Log.d("EmojiLazyLoad", "All emojis already loaded");
            return;
        }

        isLoadingEmojis = true;

        // 加载所有剩余表情
        int startIndex = emojiLoadedCount;
        int endIndex = emojiList.size();
        List remainingEmojis = emojiList.subList(startIndex, endIndex);

        Log.d("EmojiLazyLoad", "Loading all remaining emojis: from " + startIndex + " to " + endIndex);

        // 将所有剩余表情添加到当前显示列表
        if (innerAdapter != null && innerAdapter.items != null) {
            int currentSize = innerAdapter.items.size();
            innerAdapter.items.addAll(remainingEmojis);
            innerAdapter.notifyItemRangeInserted(currentSize, remainingEmojis.size());

            emojiLoadedCount = endIndex;
            isLoadingEmojis = false;

            Log.d("EmojiLazyLoad", "Loaded all remaining " + remainingEmojis.size() + " emojis, total: " + emojiLoadedCount);
        }
    }

    /**
     * Open gallery to select an image.
     */
    public final void openGallery() {
        // The chosen image returns to onActivityResult under REQUEST_CODE_PICK_IMAGE as a Uri,
        // which is then resolved to a file path there.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Check if storage read permission is granted, compatible with Android 13+ media model.
     */
    public final void checkStoragePermission(final Activity context) {
        // Checks only the read permission for the running version, READ_MEDIA_IMAGES from Android
        // 13 and READ_EXTERNAL_STORAGE before it. When granted the gallery opens at once;
        // otherwise an explanation dialog comes first and the request is made from it.
        boolean permissionGranted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ use media-specific permissions
            permissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            // Older versions use READ_EXTERNAL_STORAGE
            permissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }

        Log.i("hasrefuse1123", "权限检查结果: " + permissionGranted + ", SDK: " + Build.VERSION.SDK_INT);

        if (permissionGranted) {
            openGallery();
        } else {
            // 显示权限说明对话框
            showPermissionDialog(context);
        }
    }

    /**
     * 显示权限申请说明对话框
     */
    private void showPermissionDialog(final Activity context) {
        // The request is made only from the positive button, and its outcome arrives in
        // onRequestPermissionsResult, which opens the gallery when everything was granted.
        // Cancelling makes no request at all.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("权限申请说明")
                .setMessage(
                    "为了完善您的日记体验，可萌日记需要以下权限：\n\n" +
                    "• 相册权限：用于从手机相册选择图片并添加到日记中\n" +
                    "• 存储权限：用于保存您选择的图片到手机相册，以及保存应用数据\n\n" +
                    "我们承诺仅用于上述功能，不会收集您的个人信息。"
                )
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int requestCode;
                        String[] permissions;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requestCode = REQUEST_CODE_PERMISSIONS_MEDIA;
                            permissions = PERMISSIONS1;
                            ActivityCompat.requestPermissions(context, permissions, requestCode);
                        } else {
                            requestCode = REQUEST_CODE_PERMISSIONS;
                            permissions = PERMISSIONS;
                            ActivityCompat.requestPermissions(context, permissions, requestCode);
                        }
                    }
                })
                .create();

        // Button colours are set after show because an AlertDialog creates its buttons only when
        // it is shown; before that getButton returns null.
        dialog.show();

        // 设置按钮颜色
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
            getResources().getColor(R.color.colorPink));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * Saves a bitmap as a full-quality JPEG named after the current time in milliseconds inside
     * the app's Pictures/moodbarImg folder and returns its absolute path. A null bitmap, a missing
     * external files directory, a folder that cannot be made and a write error all return an empty
     * string rather than null, and a partly written file is deleted.
     */
    public final String saveBitmapToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            Log.e("saveBiGImg", "Bitmap is null");
            return "";
        }

        // 获取应用专属文件目录（/Android/data/包名/files/Pictures）
        File appSpecificDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (appSpecificDir == null) {
            Log.e("saveBiGImg", "Failed to get external files directory");
            return "";
        }

        // 创建 moodbarImg 子文件夹（如果不存在）
        File moodbarImgDir = new File(appSpecificDir, "moodbarImg");
        if (!moodbarImgDir.exists()) {
            boolean dirCreated = moodbarImgDir.mkdirs(); // 创建文件夹
            if (!dirCreated) {
                Log.e("saveBiGImg", "Failed to create moodbarImg directory");
                return "";
            }
        }

        // 生成唯一文件名，防止覆盖
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(moodbarImgDir, fileName);

        // 保存图片
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            Log.i("saveBiGImg", "Image saved to: " + file.getAbsolutePath());
            return file.getAbsolutePath(); // 返回文件绝对路径
        } catch (IOException e) {
            Log.e("saveBiGImg", "Save failed: " + e.getMessage());
            // 清理失败文件
            if (file.exists()) {
                file.delete();
            }
            return "";
        }
    }

    /**
     * 设置所选的心情表情
     * @param items 表情
     * @param position 选中的位置
     */
    public final void addNewMood(List items, int position) {
        // Takes the face name from the tapped model, shows that drawable as the mood image and
        // closes the picker; the name is what the save button later stores.
        mood_img_name = String.valueOf(((MoodImgInfoModel) items.get(position)).getFaceIdToName());
        int faceId1 = getResources().getIdentifier(((MoodImgInfoModel) items.get(position)).getFaceIdToName(), "drawable", "com.dalbelia.moodbar");
        mMoodImgView.setBackgroundResource(faceId1);
        mood_select_window.setVisibility(View.GONE);
        contentFf.setVisibility(View.VISIBLE);
    }

    /**
     * 记录最近添加的贴纸为当前贴纸，并退出编辑状态
     */
    public final void focusSticker(StickerViewEdit sticker) {
        // A new sticker becomes current without entering edit mode, and the previous one leaves
        // edit mode, so at most one sticker is being edited; page swiping and scrolling come back.
        if (mCurrentEditSticker != null) {
            mCurrentEditSticker.setInEdit(false);
        }
        mCurrentEditSticker = sticker;
        sticker.setInEdit(false);
        setSwipeAnyWhere(true);
        scrollView.setScroll(true);
    }

    /**
     * 在PopupWindow背后所在activity的特殊处理
     * @param en 透明程度
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void backgroundAlpha(float en) {
        // 获取到整个窗口（activity）对象
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0~1.0,WindowManager.LayoutParams.alpha 属性代表窗口的透明度，
        // 取值范围从 0.0（完全透明）到 1.0（完全不透明）
        lp.alpha = en;
        // Applies the alpha to the activity window and keeps dim-behind on. mHandler rounds the
        // value first, and the popup threads move it between 1.0 and about 0.7.
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Puts the caret after the inserted time text. The format "aa KK:mm" always yields 8
     * characters, such as "PM 03:07", hence the +8: "abc" with the caret at 3 becomes "abcPM
     * 03:07" and the caret goes to 11. When cursorPos equals the new length the caret goes to the
     * end.
     */
    public final void insertEditableText(Editable editable) {
        mood_describe.setText(editable);
        if (cursorPos != mood_describe.length() && cursorPos > 0) mood_describe.setSelection(cursorPos + 8);
        else if (cursorPos == 0) mood_describe.setSelection(cursorPos + 8);
        else {
            mood_describe.setSelection(mood_describe.getText().length());
        }
    }

    /**
     * 附加表情滚动监听器实现懒加载
     */
    public final void attachEmojiScrollListener() {
        // Does nothing while the grid is unbound; the previous listener is removed first so
        // repeated setData calls never stack listeners.
        if (inner_img_rv == null) {
            return;
        }

        // 移除旧的监听器
        if (emojiScrollListener != null) {
            inner_img_rv.removeOnScrollListener(emojiScrollListener);
        }

        // 创建新的滚动监听器
        emojiScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 只在垂直向下滚动时加载更多
                if (dy > 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
                        return;
                    }

                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int visibleItemCount = gridLayoutManager.getChildCount();
                    int totalItemCount = gridLayoutManager.getItemCount();
                    int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                    // 当滑动到倒数第6个item时，加载更多表情
                    if (!isLoadingEmojis &&
                        (visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 6) &&
                        emojiLoadedCount < emojiList.size()) {

                        Log.d("EmojiLazyLoad", "Scroll reached bottom, loading more emojis");
                        loadMoreEmojis();
                    }
                }
            }
        };

        inner_img_rv.addOnScrollListener(emojiScrollListener);
        Log.d("EmojiLazyLoad", "Emoji lazy load scroll listener added");
    }

    /**
     * Hides the keyboard for whichever view has focus; nothing happens when no view is focused.
     */
    public void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {//关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Sets up the full-screen face picker, the close button and the save button. Each group row of
     * the picker gets its own grid of faces through imgAdapter.
     */
    public void loadUI() {
        mood_select_window = (LinearLayout) findViewById(R.id.mood_select_window_ll);
        mood_list_closed = (ImageView) findViewById(R.id.mood_list_closed);
        outer_img_rv = (RecyclerView) findViewById(R.id.rv_img_window);
        mood_list_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mood_select_window.setVisibility(View.GONE);
                contentFf.setVisibility(View.VISIBLE);
            }
        });
        themeStyleImg = sp.getThemeStyle();
        InitIgData initIgData = new InitIgData(EditUpdateMoodBookActivity.this, outer_img_rv);
        List moodList = initIgData.getMoodGroups();
        GridLayoutManager lm2 = new GridLayoutManager(this, 1);
        outer_img_rv.setLayoutManager(lm2);
        imgAdapter adapter1 = new imgAdapter(moodList);
        outer_img_rv.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
        adapter1.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Clicks here come from a row's upgrade label. Row 0 never navigates; any other
                // row opens one of two upgrade screens, chosen by Constants.value.
                if (position > 0) {
                    if (Constants.value == 0) {
                        Intent intent = new Intent(EditUpdateMoodBookActivity.this, ZhifubaoVipMembershipActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(EditUpdateMoodBookActivity.this, ProVersionActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.closed_img);
        RelativeLayout left = (RelativeLayout) findViewById(R.id.right_img);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing leaves the screen without saving anything.
                finish();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // New-entry mode inserts a record dated by timeStamp, edit mode updates the
                    // record with the same id. Both do the database work and the EventBus post on
                    // a worker thread, and finish() runs at once without waiting for it.
                    if (editActivityMode != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                            // The tap time becomes addnewtime, while monthandyear and monthandweek
                            // both hold timeStamp, the day the entry belongs to.
                            long time = System.currentTimeMillis();
                                if (mood_describe.getText() != null) {
                                    modifyMoodDataRecord.setMooddescribe(mood_describe.getText().toString());
                                }
                                modifyMoodDataRecord.setMoodreserve3(moodTag.getText().toString());
                                modifyMoodDataRecord.setMoodimg(mood_img_name);
                                modifyMoodDataRecord.setMoodffheight(String.valueOf(mContentRoot.getHeight()));
                                modifyMoodDataRecord.setMonthandyear(String.valueOf(timeStamp));
                                modifyMoodDataRecord.setMoodreserve2(imgUrl);
                                Log.i("resolveUrl", "" + imgUrl);
                                modifyMoodDataRecord.setMoodreserve5(alignString);
                                modifyMoodDataRecord.setMonthandweek(String.valueOf(timeStamp));
                                modifyMoodDataRecord.setAddnewtime(String.valueOf(time));
                                // The yyyy-MM-dd form of timeStamp becomes the record date and is
                                // also passed to sp.setSelectMonth.
                                String timeS = new SimpleDateFormat("yyyy-MM-dd").format(timeStamp);
                                sp.setSelectMonth(timeS);
                                modifyMoodDataRecord.setImgInfoModels(imgInfos);
                                modifyMoodDataRecord.setDate(timeS);
                                moodDao.insertMoodDataRecord(modifyMoodDataRecord);
                                // The event carries "addnew" plus the yyyy-MM-dd date; the edit
                                // branch posts "update" plus the date instead.
                                EventBus.getDefault().post(new MoodNoticeEvent("addnew" + modifyMoodDataRecord.getDate()));
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                long time = System.currentTimeMillis();
                                sp.setAcuPosition(id);
                                // Setting the id makes the update target the loaded row; fields
                                // this screen cannot change are copied from moodRecord, and
                                // moodreserve4 is cleared.
                                modifyMoodDataRecord.setId(id);
                                modifyMoodDataRecord.setMonthandyear(moodRecord.getMonthandyear());
                                modifyMoodDataRecord.setMonthandweek(moodRecord.getMonthandweek());
                                modifyMoodDataRecord.setMooddescribe(mood_describe.getText().toString());
                                modifyMoodDataRecord.setMoodnowtime(moodRecord.getMoodnowtime());
                                modifyMoodDataRecord.setMoodreserve1(moodRecord.getMoodreserve1());
                                modifyMoodDataRecord.setMoodreserve2(imgUrl);
                                modifyMoodDataRecord.setMoodreserve3(moodTag.getText().toString());
                                modifyMoodDataRecord.setMoodreserve4("");
                                modifyMoodDataRecord.setMoodreserve5(alignString);
                                modifyMoodDataRecord.setMoodid(moodRecord.getMoodid());
                                modifyMoodDataRecord.setMoodimg(mood_img_name);
                                modifyMoodDataRecord.setModifytime(String.valueOf(time));
                                // Records without addnewtime get monthandweek as their creation
                                // time, the same fallback recordHandler uses for display.
                                if (moodRecord.getAddnewtime() == null)
                                    modifyMoodDataRecord.setAddnewtime(moodRecord.getMonthandweek());
                                else
                                    modifyMoodDataRecord.setAddnewtime(moodRecord.getAddnewtime());
                                // The live imgInfos list is stored, so it holds every sticker
                                // change made before the tap.
                                modifyMoodDataRecord.setImgInfoModels(imgInfos);
                                modifyMoodDataRecord.setMoodffheight(String.valueOf(mContentRoot.getHeight()));
                                modifyMoodDataRecord.setDate(moodRecord.getDate());
                                moodDao.updateMoods(new MoodDataRecord[]{modifyMoodDataRecord});
                                EventBus.getDefault().post(new MoodNoticeEvent("update" + modifyMoodDataRecord.getDate()));
                            }
                        }).start();
                    }
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            String imagePath = null;

            if (DocumentsContract.isDocumentUri(this, selectedImageUri)) {
                // Document URI (for files selected from file browser)
                String docId = DocumentsContract.getDocumentId(selectedImageUri);
                if ("com.android.providers.media.documents".equals(selectedImageUri.getAuthority())) {
                    // Extract the numeric ID from document_id
                    String id = docId.split(":")[1];
                    // Use the media store URI
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = queryFilePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(selectedImageUri.getAuthority())) {
                    // Download documents
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = queryFilePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        imagePath = null;
                    }
                }
            } else if ("content".equalsIgnoreCase(selectedImageUri.getScheme())) {
                // Content URI (for images selected from media apps)
                imagePath = queryFilePath(selectedImageUri, null);
            } else if ("file".equalsIgnoreCase(selectedImageUri.getScheme())) {
                // File URI
                imagePath = selectedImageUri.getPath();
            }

            // imagePath can still be null for other authorities or schemes. Log.i and
            // restoreImage only run when a path was found.
            if (imagePath != null) {
                Log.i("resultCode13", imagePath);
                restoreImage(imagePath);
            }
        }
        // This code expects a string list extra whose first element is a file path; only that
        // first element is used.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && data != null) {
            selectItems = data.getStringArrayListExtra("selectItems");
            if (selectItems != null) {
                String chooseStr = (String) selectItems.get(0);
                restoreImage(chooseStr);
            }
            Log.i("resultCode1", (String) selectItems.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The time button inserts the current time in English 12-hour form, such as "PM 03:07". In
        // an empty box it becomes the whole text; otherwise it goes in at the selection start and
        // insertEditableText moves the caret past it.
        if (viewId == R.id.button_bold_rl || viewId == R.id.button_bold) {
            Log.i("onClickonClick", String.valueOf(onClickFlag));
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("aa KK:mm", Locale.ENGLISH);
            long unixTime = System.currentTimeMillis();
            Date dateNow = new Date(unixTime);
            String dateNow1 = df.format(dateNow);
            Log.i("dateNow", dateNow1);
            if (mood_describe.getText().toString().equals("")) {
                mood_describe.setText(dateNow1);
            } else {
                cursorPos = mood_describe.getSelectionStart();
                Editable editable = mood_describe.getText();
                editable.insert(cursorPos, dateNow1);
                insertEditableText(editable);
            }
        } else if (viewId == R.id.button_image) {
            checkStoragePermission(this);
        } else if (viewId == R.id.button_align_rl || viewId == R.id.button_align_right) {
            // 依次切换 左 -> 中 -> 右 -> 左 对齐
            if (align_left) {
                align_left = false;
                align_center = true;
                align_right = false;
                Log.i("setImageResource", "中");
                button_right.setImageResource(R.drawable.text_center);
                mood_describe.setGravity(Gravity.CENTER);
                alignString = "2";
            } else if (align_center) {
                align_right = true;
                align_center = false;
                align_left = false;
                Log.i("setImageResource", "右");
                button_right.setImageResource(R.drawable.text_right);
                mood_describe.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                alignString = "3";
            } else if (align_right) {
                align_left = true;
                align_center = false;
                align_right = false;
                Log.i("setImageResource", "左");
                button_right.setImageResource(R.drawable.text_left);
                mood_describe.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                alignString = "1";
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mond_book);
        // The preferences helper and the DAO are set before anything else because listeners and
        // worker threads created below rely on both.
        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        AppDataBase appDataBase = AppDataBase.getInstance(ProjectApplication.getAppContext());
        moodDao = appDataBase.getMoodDao();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            ab.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        // Swiping starts enabled from anywhere; editing a sticker or opening the sticker panel
        // turns it off again.
        setSwipeAnyWhere(true);
        setSoftKeyBoardListener();
        mood_title_week = (TextView) findViewById(R.id.month_week);
        mood_title_mouth = (TextView) findViewById(R.id.year_month);
        mood_select_ll = (LinearLayout) findViewById(R.id.mood_select_window_ll_1);
        mood_describe = (EditText) findViewById(R.id.mooddescribe);
        mood_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Grows the sticker area as the text changes, once a sticker exists. It takes the
                // largest y translation (matrix index 5) over all stickers, at least 885; if
                // content_son is shorter than that plus 250 the height becomes max + 250, else
                // content_son's height + 200. Stickers at y 1000 with content_son at 900 give
                // 1250; with content_son at 1500 the result is 1700.
                if (mCurrentEditSticker != null) {
                    Log.i(" 11height123", String.valueOf(layoutParams.height));
                    float max = 885;
                    for (Object imgInfo : imgInfos) {
                        if (((ImgInfoModel) imgInfo).getInfo()[5] > max) {
                            max = ((ImgInfoModel) imgInfo).getInfo()[5];
                        }
                    }
                    mContentSon = (RelativeLayout) findViewById(R.id.content_son);
                    Log.i(" 11height123maxP", String.valueOf(max));
                    if (mContentSon.getMeasuredHeight() < max + 250) {
                        layoutParams.height = (int) max + 650 - 400;
                    } else {
                        layoutParams.height = mContentSon.getMeasuredHeight() + 650 - 450;
                    }
                }
            }
        });
        cardView = (ShadowLayout) findViewById(R.id.cardView);
        mood_img_min = (ImageView) findViewById(R.id.img_view_min);
        bigImgView = (ImageView) findViewById(R.id.image_view_big);
        bigImgRl = (RelativeLayout) findViewById(R.id.image_view_big_rl);
        mMoodImgView = (ImageView) findViewById(R.id.moodimg);
        moodTag = (EditText) findViewById(R.id.moodTag);
        contentFf = (RelativeLayout) findViewById(R.id.content_ff);
        contentFf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentEditSticker != null) {
                    mCurrentEditSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }
        });
        mContentRoot = (RelativeLayout) findViewById(R.id.content);
        mContentRoot.post(new Runnable() {
            @Override
            public void run() {
                int mContentRootMeasuredWidth = mContentRoot.getWidth();
                int mContentRootMeasuredHeight = mContentRoot.getHeight();
            }
        });
        moodHalfList = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        stickerMatrix = new Matrix();
        matrix1 = new Matrix();
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Seven tabs, each pairing a preview drawable with a title string, in the same order as
        // the sticker groups of dayNightList.
        MoodHalfBean moodHalfBean = new MoodHalfBean(R.drawable.happy, R.string.bubble_ghost);
        moodHalfList.add(moodHalfBean);
        moodHalfBean = new MoodHalfBean(R.drawable.ic_daidai_0, R.string.cute_face);
        moodHalfList.add(moodHalfBean);
        moodHalfBean = new MoodHalfBean(R.drawable.ic_dinosaur_0, R.string.dinosaur);
        moodHalfList.add(moodHalfBean);
        moodHalfBean = new MoodHalfBean(R.drawable.ic_little_q0, R.string.little_q);
        moodHalfList.add(moodHalfBean);
        moodHalfBean = new MoodHalfBean(R.drawable.ic_coke_0, R.string.blockhead);
        moodHalfList.add(moodHalfBean);
        moodHalfBean = new MoodHalfBean(R.drawable.ic_monster_0, R.string.monster);
        moodHalfList.add(moodHalfBean);
        moodHalfBean = new MoodHalfBean(R.drawable.ic_zoo_0, R.string.zoo);
        moodHalfList.add(moodHalfBean);
        MoodHalfSelectAdapter adapter2 = new MoodHalfSelectAdapter(moodHalfList);
        recyclerView.setAdapter(adapter2);
        adapter2.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int position) {
                // Tab click loads the group into the sticker grid, which resets lazy loading, and
                // updates the header: FREE for members or the first tab, VIP with the upgrade
                // label otherwise. notifyDataSetChanged moves the highlight ring to the new tab.
                selectedHalfIndex = position;
                // 点击半选项时，更新内层布局项
                innerAdapter.setData(((DayNightInfoModel1) dayNightList.get(position)).getItems());
                // 设置内层 RecyclerView 布局及适配器
                inner_img_rv.setLayoutManager(innerlayoutManager);
                TextView title = (TextView) findViewById(R.id.text1);
                TextView subtitle = (TextView) findViewById(R.id.text2);
                TextView vipPurse = (TextView) findViewById(R.id.text3);
                if (sp.isMember()) {
                    title.setText("MoodBar FREE");
                    vipPurse.setVisibility(View.GONE);
                } else if (position == 0) { // 非会员时第一组表情免费
                    title.setText("MoodBar FREE");
                    vipPurse.setVisibility(View.GONE);
                } else {
                    title.setText("MoodBar VIP");
                    vipPurse.setVisibility(View.VISIBLE);
                }
                subtitle.setText(((MoodHalfBean) moodHalfList.get(position)).getTextRes());
                adapter2.notifyDataSetChanged();
                inner_img_rv.setAdapter(innerAdapter);
            }
        });
        stickerViews = new ArrayList<>();
        RelativeLayout closedmoodselect = (RelativeLayout) findViewById(R.id.closed_mood_select);
        closedmoodselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the sticker panel brings the bottom bar back and re-enables swiping.
                mood_select_ll.setVisibility(View.GONE);
                more_select_ll.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);
            }
        });
        mContentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaced later in onCreate: setOnClickListener keeps only the last listener, and
                // R.id.content gets another one that checks for null first.
                mCurrentEditSticker.setInEdit(false);
                setSwipeAnyWhere(true); // 允许滑动到任何地方
                scrollView.setScroll(true); // 设置允许滑动
            }
        });
        RelativeLayout moodselectmax = (RelativeLayout) findViewById(R.id.scrollView_ff);
        moodselectmax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the page background takes any sticker out of edit mode and hands
                // gestures back to the page.
                if (mCurrentEditSticker != null) {
                    mCurrentEditSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true); // 允许滑动到任何地方
                scrollView.setScroll(true); // 设置允许滑动
            }
        });
        RelativeLayout moodselectmin = (RelativeLayout) findViewById(R.id.mood_select_min);
        moodselectmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sticker panel: the bottom bar hides and the keyboard closes at once,
                // the page scrolls to the bottom, and the panel appears 100 ms later. Swiping
                // stays off while the panel is open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mood_select_ll.setVisibility(View.VISIBLE);
                        setSwipeAnyWhere(false);
                    }
                }, 100);
                more_select_ll.setVisibility(View.GONE);
                setSwipeAnyWhere(false);
                if (mCurrentEditSticker != null) {
                    mCurrentEditSticker.setInEdit(false);
                }
                hideKeyBoard();
                scrollView.fullScroll(View.FOCUS_DOWN); // 滚动到底部
            }
        });
        more_select_ll = (CardView) findViewById(R.id.more_select_card_view);
        View more_select_img = findViewById(R.id.more_select_img);
        more_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bottom popup with cancel and delete. Delete removes the row only in edit mode,
                // by id alone; in new-entry mode nothing has been stored, so the screen just
                // closes.
                View popView = getLayoutInflater().inflate(R.layout.set_popup_mood, null);
                final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                View cancel = popView.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                        more_select_ll.setVisibility(View.VISIBLE);
                    }
                });
                View delete = popView.findViewById(R.id.delete_mood_record);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (editActivityMode == null) {
                                    MoodDataRecord moodDataRecord = new MoodDataRecord();
                                    moodDataRecord.setId(id);
                                    moodDao.deleteMoods(new MoodDataRecord[]{moodDataRecord});
                                    EventBus.getDefault().post(new MoodNoticeEvent("update" + moodRecord.getDate()));
                                }
                                finish();
                            }
                        }).start();

                    }
                });
                window.setAnimationStyle(R.style.ipopwindow_anim_style);
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                // 逐步调暗背景
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // From 1.0, steps of 0.1 every 3 ms give 0.9, 0.8 and about 0.7, then the
                        // loop stops because the value is under 0.75; each step is applied on the
                        // main thread by mHandler.
                        while (alpha > 0.75f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_BACKGROUND_ALPHA;
                            alpha -= 0.1f;
                            Log.i("backgroundAlpha1", String.valueOf(alpha));
                            msg.obj = alpha;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
                window.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        more_select_ll.setVisibility(View.VISIBLE);
                        // 逐步恢复背景亮度
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Raises alpha by 0.01 every 3 ms until it reaches 1.0, about 30
                                // messages from 0.7; the two-place rounding in mHandler trims the
                                // float error of the last steps.
                                while (alpha < 1.0f) {
                                    try {
                                        Thread.sleep(3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Log.d("HeadPortrait2", "alpha:" + alpha);
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = MSG_BACKGROUND_ALPHA;
                                    alpha += 0.01f;
                                    msg.obj = alpha;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    }
                });
                // Panels and keyboard stay hidden while the popup is open; the dismiss listener
                // brings the bottom bar back.
                mood_select_ll.setVisibility(View.GONE);
                more_select_ll.setVisibility(View.GONE);
                hideKeyBoard();
            }
        });
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 重置时间为0点0分0秒
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = simpleDateFormat.format(date);
        String MS_DATA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str, new ParsePosition(0)).getTime() + "";
        long time = Long.parseLong(MS_DATA);
        long diffHours = (currentTime - time);
        Log.i("升级", String.valueOf(diffHours));
        // Launch extras: "imgId" is 1 and "addTime" is 0 when absent, and the others are null.
        intent = getIntent();
        id = intent.getIntExtra("imgId", 1);
        editActivityMode = intent.getStringExtra("editActivityMode");
        beforeDay = intent.getStringExtra("beforeDay");
        describe = intent.getStringExtra("discribe");
        imgUrl = intent.getStringExtra("url");
        stamp = intent.getLongExtra("addTime", 0);
        scrollView = (ReboundScrollView) findViewById(R.id.reboundScrollView);
        scrollView.setScroll(true); // 设置允许滑动
        // Pulling past the bottom shows the sticker panel. Pulling past the top ends editing: the
        // keyboard, formatting buttons and panel go away, both fields lose focus and the bottom
        // bar returns.
        scrollView.setOnReboundEndListener(new ReboundScrollView.OnReboundEndListener() {
            @Override
            public void onReboundBottomComplete() {
                mood_select_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReboundTopComplete() {
                hideKeyBoard();
                button_align_rl.setVisibility(View.GONE);
                button_bold_rl.setVisibility(View.GONE);
                mood_describe.clearFocus();
                moodTag.clearFocus();
                mood_select_ll.setVisibility(View.GONE);
                more_select_ll.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);
            }

        });
        // Focus on the tag field hides the sticker panel, releases any sticker and marks that the
        // description is not being edited.
        moodTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    Log.i("获得焦点", "获得焦点");
                    mood_select_ll.setVisibility(View.GONE);
                    setSwipeAnyWhere(true);
                    scrollView.setScroll(true);
                    if (mCurrentEditSticker != null) {
                        mCurrentEditSticker.setInEdit(false);
                    }
                    isEditing = false;
                }
            }
        });
        // The description field also shows the align and time buttons while it has focus and hides
        // them when focus leaves.
        mood_describe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    Log.i("获得焦点1", "获得焦点1");
                    mood_select_ll.setVisibility(View.GONE);
                    button_align_rl.setVisibility(View.VISIBLE);
                    button_bold_rl.setVisibility(View.VISIBLE);
                    setSwipeAnyWhere(true);
                    isView = true;
                    scrollView.setScroll(true);
                    if (mCurrentEditSticker != null) {
                        mCurrentEditSticker.setInEdit(false);
                    }
                    isEditing = true;
                } else {
                    isEditing = false;
                    Log.i("失去焦点1", "失去焦点1");
                    isView = false;
                    button_align_rl.setVisibility(View.GONE);
                    button_bold_rl.setVisibility(View.GONE);
                }
            }
        });
        // 添加全局布局变化监听器
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        bigImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigImgRl.setVisibility(View.GONE);
            }
        });
        bigImgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigImgRl.setVisibility(View.GONE);
            }
        });
        // Thumbnail tap: all stored url rows are read on a worker thread, and the large path of a
        // row whose small path equals imgUrl goes to mHandler1 for display.
        mood_img_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.setData(new Bundle());
                        List<MoodDataImgUrl> moodDataImgUrls = moodDao.findAllUrlData();
                        if (moodDataImgUrls.size() > 0) {
                            for (MoodDataImgUrl mood : moodDataImgUrls) {
                                Log.i("mContexturl", mood.getBigimgurl());
                                if (imgUrl.equals(mood.getMinimgurl())) {
                                    msg.obj = mood.getBigimgurl();
                                    mHandler1.sendMessage(msg);
                                }
                            }
                        }
                    }
                }).start();
            }
        });

        // New-entry setup: the face comes from "adapterinnerimgId", the sticker area starts 850 px
        // high, and the time comes from stamp or from beforeDay.
        if (editActivityMode != null) {
            String moodImgId = intent.getStringExtra("adapterinnerimgId");
            intent.getStringExtra("adapterinnerimgName");
            editActivityMode = intent.getStringExtra("editActivityMode");
            mood_img_name = String.valueOf(moodImgId);
            layoutParams.height = 850;
            if (editActivityMode != null) {
                if (editActivityMode.equals("NewMoodSelectActivity")) {
                    timeStamp = stamp;
                } else if (beforeDay != null) {
                    // Year, month and day come from fixed positions, and the month is lowered by 1
                    // because Calendar months start at 0. Hours and minutes stay those of the
                    // current moment.
                    selectedYear = Integer.parseInt(beforeDay.substring(0, 4));
                    selectedMonth = Integer.parseInt(beforeDay.substring(5, 7));
                    selectedDay = Integer.parseInt(beforeDay.substring(beforeDay.length() - 2));
                    Calendar beforeCal = Calendar.getInstance();
                    beforeCal.set(selectedYear, selectedMonth - 1, selectedDay);
                    timeStamp = beforeCal.getTimeInMillis();
                }
            }
            // Same formatting path as recordHandler; a timeStamp left at 0 formats as the epoch
            // start.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeText = df.format(timeStamp);
            mood_title_week = (TextView) findViewById(R.id.month_week);
            mood_title_mouth = (TextView) findViewById(R.id.year_month);
            mood_title_week.setText(formatTimeOnly(timeText));
            mood_title_mouth.setText(formatDayMonthYear(timeText));
            int faceId = getResources().getIdentifier(moodImgId, "drawable", "com.dalbelia.moodbar");
            mMoodImgView.setBackgroundResource(faceId);
        } else {
            // Edit mode reads the record off the main thread; when it exists recordHandler fills
            // the views, and when it does not the fields stay empty.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("resolveUrl11", String.valueOf(id + ""));
                    moodRecord = moodDao.findMoodById(id);
                    if (moodRecord != null) {
                        Message msg = Message.obtain();
                        msg.setData(new Bundle());
                        recordHandler.sendMessage(msg);
                    }
                }
            }).start();
        }
        loadUI();
        // Final listener for R.id.content, replacing the one set earlier; it checks for a current
        // sticker before taking it out of edit mode.
        RelativeLayout left = (RelativeLayout) findViewById(R.id.content);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentEditSticker != null) {
                    mCurrentEditSticker.setInEdit(false);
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
        // Tapping the face opens the picker window, closing the keyboard and formatting buttons
        // and hiding the content behind it.
        mMoodImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mood_select_ll.setVisibility(View.GONE);
                mood_select_window.setVisibility(View.VISIBLE);
                hideKeyBoard();
                button_align_rl.setVisibility(View.GONE);
                button_bold_rl.setVisibility(View.GONE);
                contentFf.setVisibility(View.GONE);
                mood_describe.clearFocus();
                moodTag.clearFocus();
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });
        // Starts with neither text field focused and no keyboard, so the formatting buttons stay
        // hidden until the description is tapped.
        moodTag.clearFocus();
        mood_describe.clearFocus();
        hideKeyBoard();

        // initViews binds the toolbar fields that setClickListeners uses next.
        initViews();
        setClickListeners();

        // Three-column sticker grid showing group 0 at start, since selectedHalfIndex is still 0.
        inner_img_rv = (RecyclerView) findViewById(R.id.rv_img_inner7);
        InitIgData initIgData = new InitIgData(ProjectApplication.getAppContext(), inner_img_rv);
        dayNightList = initIgData.getCompactMoodGroups();

        // 初始化内层RecyclerView和适配器
        innerlayoutManager = new GridLayoutManager(this, 3);
        innerAdapter = new imgAdapterinnerSticker();
        innerAdapter.setData(((DayNightInfoModel1) dayNightList.get(selectedHalfIndex)).getItems());
        innerAdapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Members may use any group, others only group 0; every other tap calls
                // showUpdate() instead of adding a sticker.
                boolean baseMood = selectedHalfIndex == 0;

                if (sp.isMember() | baseMood) {
                    Log.i("RecyclerView", String.valueOf(((DayNightInfoModel1) dayNightList.get(selectedHalfIndex)).getItems().get(position).getFaceIdToName()));
                    // 贴纸的初始矩阵：缩放 1.5 倍，水平放在屏幕宽度的 2/5 处
                    float[] info = {1.5f, 0, getResources().getDisplayMetrics().widthPixels / 5.0f * 2.0f, 0, 1.5f, mContentRoot.getMeasuredHeight() - 400, 0, 0, 1};
                    // 添加新图片
                    addSticker(info, mContentRoot, ((DayNightInfoModel1) dayNightList.get(selectedHalfIndex)).getItems().get(position).getFaceIdToName());
                } else {
                    showUpdate();
                }

            }
        });

        // The initial header matches tab 0, which is free, so the upgrade label starts hidden.
        TextView title = (TextView) findViewById(R.id.text1);
        TextView subtitle = (TextView) findViewById(R.id.text2);
        TextView vipPurse = (TextView) findViewById(R.id.text3);
        vipPurse.setVisibility(View.GONE);
        title.setText("MoodBar FREE");
        subtitle.setText(((MoodHalfBean) moodHalfList.get(0)).getTextRes());
        vipPurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgrade(); // 跳转到升级界面
            }
        });
        // 设置内层 RecyclerView 布局及适配器
        inner_img_rv.setLayoutManager(innerlayoutManager);
        inner_img_rv.setAdapter(innerAdapter);
    }

    /**
     * Handle permission request results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both request codes open the gallery only when at least one result came back and all are
        // granted; an empty result array, which the platform sends when the request is
        // interrupted, counts as a refusal.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("EditUpdateMoodBook", "权限请求结果: requestCode=" + requestCode + ", grantResults.length=" + grantResults.length);

        if (requestCode == REQUEST_CODE_PERMISSIONS || requestCode == REQUEST_CODE_PERMISSIONS_MEDIA) {
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            if (allPermissionsGranted) {
                Log.i("EditUpdateMoodBook", "所有权限已授予，打开相册");
                openGallery();
            } else {
                Log.i("EditUpdateMoodBook", "权限被拒绝");
                Toast.makeText(this, "需要相册权限才能选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keyboard showing closes the sticker panel and brings back the bottom bar; nothing happens
     * when it hides.
     */
    public final void setSoftKeyBoardListener() {
        new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onSoftKeyboardShown(int height) {
                mood_select_ll.setVisibility(View.GONE);
                more_select_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardHidden(int height) {

            }
        });
    }

    // 创建一个内部类来结构化表情数据
    public class MoodHalfBean {
        public int imageRes; // 用于存储图片的资源ID（R.drawable.happy 等）
        public int textRes; // 用于存储文本的资源ID（R.string.bubble_ghost 等）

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
     * Tab strip for the sticker groups. A click reports the bound position to the listener, and
     * the ring background marks selectedHalfIndex.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.ViewHolder> {

        public OnItemImgClickListener itemClickListener; // 声明一个成员变量来存储监听器
        public List items;

        public MoodHalfSelectAdapter(List items) {
            this.items = items;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull MoodHalfSelectAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.imageView.setImageResource(((MoodHalfBean) items.get(position)).getImageRes());

            holder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemImgClick(position);
                    }
                }
            });
            // Recycled holders must have the background cleared, or an old ring would stay on a
            // reused tab.
            if (position == selectedHalfIndex) {
                Log.i("imageView", String.valueOf(selectedHalfIndex));
                holder.imageView.setBackgroundResource(R.drawable.shape_rand);
            } else {
                holder.imageView.setBackgroundResource(0);
            }
        }

        @NonNull
        @Override
        public MoodHalfSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setOnItemImgClickListener(OnItemImgClickListener listener) {
            this.itemClickListener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            LinearLayout fruit_item_ll;

            public ViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.fruit_item);
                fruit_item_ll = (LinearLayout) view.findViewById(R.id.fruit_item_ll);
            }
        }
    }

    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    // 表情贴纸的适配器
    public class imgAdapterinnerSticker extends RecyclerView.Adapter<imgAdapterinnerSticker.ViewHolder> {
        public BackgroundActivity.OnItemClickListener clickListener;
        /**
         * Holds only the loaded part of emojiList; setData resets both lists together.
         */
        public List items = new ArrayList<>();

        // 延迟加载完整表情
        public final void loadAllEmojisDelayed() {
            // Runs from the 100 ms delay posted by setData and appends everything not yet loaded.
            loadAllEmojis();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Each cell looks up its drawable by face name and reports taps with the grid as
            // parent and the bound position.
            int faceId1L = getResources().getIdentifier(((MoodImgInfoModel) items.get(position)).getFaceIdToName(), "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(faceId1L);
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(inner_img_rv, holder.myView, position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View theme_item_inner_sticker = LayoutInflater.from(EditUpdateMoodBookActivity.this).inflate(R.layout.img_iteminner_sticker, parent, false);
            ViewHolder holderInner = new ViewHolder(theme_item_inner_sticker);
            return holderInner;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Copies the group into emojiList, shows the first 12, re-attaches the scroll listener and
         * 100 ms later loads the rest at once. A group of 30 shows 12 immediately and all 30 after
         * the delay; an empty group shows nothing and leaves the count at 0.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setData(List items) {
            // 保存所有表情数据
            emojiList.clear();
            emojiList.addAll(items);

            this.items.clear();
            // 重置加载状态
            emojiLoadedCount = 0;

            // 初始加载前12个表情
            int initialCount = Math.min(12, emojiList.size());
            if (initialCount > 0) {
                this.items.addAll(emojiList.subList(0, initialCount));
                emojiLoadedCount = initialCount;
            }

            notifyDataSetChanged();

            // 添加滚动监听器实现懒加载
            attachEmojiScrollListener();

            // 延迟100ms后加载完整表情
            new Handler().postDelayed(this::loadAllEmojisDelayed, 100);
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            clickListener = listener;
        }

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
    }

    /**
     * Outer rows of the face picker: each row shows a group icon and title above a three-column
     * grid of its faces.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        public GridLayoutManager lm1;
        public imgAdapterinner adapterinner;
        public RecyclerView iRv;
        public BackgroundActivity.OnItemClickListener mListener;
        public List mItems;

        public imgAdapter(List inflate) {
            this.mItems = inflate;
        }

        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            List items1 = ((DayNightInfoModel1) mItems.get(position)).getItems();
            if (items1 != null) {
                // Every bind builds a new layout manager and inner adapter for the row's grid.
                lm1 = new GridLayoutManager(EditUpdateMoodBookActivity.this, 3);
                // Each bind attaches a new inner adapter to the inner list of this holder.
                RecyclerView iRv = (RecyclerView) holder.myView.findViewById(R.id.rv_img_inner);
                iRv.setLayoutManager(lm1);
                adapterinner = new imgAdapterinner();
                showImageItem(items1);
                iRv.setAdapter(adapterinner);
                // The upgrade label is hidden for row 1 and for members.
                if (position == 1 | sp.isMember()) {
                    holder.vip_purse.setVisibility(View.GONE);
                }
                adapterinner.setOnItemClickListenerInner(new OnItemClickListenerInner() {
                    @Override
                    public void onItemClickInner(RecyclerView parent, View view, int position1) {
                        // Face taps in row 1, or in any row for members, set the face; taps in
                        // other rows call showUpdate().
                        if (sp.isMember() | position == 1) {
                            addNewMood(items1, position1);
                        } else {
                            showUpdate();
                        }
                    }
                });
            }
            String faceName = ((DayNightInfoModel1) mItems.get(position)).subtitle;
            int faceId1 = getResources().getIdentifier(faceName, "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(faceId1);
            holder.tv_name.setText(((DayNightInfoModel1) mItems.get(position)).title);
            // The upgrade label forwards to the loadUI listener with the row position.
            holder.vip_purse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(outer_img_rv, holder.myView, position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View theme_item = LayoutInflater.from(EditUpdateMoodBookActivity.this).inflate(R.layout.img_item_out, parent, false);
            ViewHolder holder = new ViewHolder(theme_item);
            return holder;
        }

        @Override
        public int getItemCount() {
            if (mItems == null) {
                return 0;
            }
            return mItems.size();
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            mListener = listener;
        }

        /**
         * Hands the row's face list to the inner adapter created during this bind.
         */
        public void showImageItem(final List items1) {
            adapterinner.setData(items1);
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
                iRv = (RecyclerView) itemView.findViewById(R.id.rv_img_inner);
                vip_purse = (TextView) itemView.findViewById(R.id.vip_purse);
            }
        }
    }

    /**
     * Grid of faces inside one picker row; setData keeps the caller's list rather than a copy and
     * redraws all cells.
     */
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {
        public OnItemClickListenerInner mListenerInner;
        public List mItems = new ArrayList<>();

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            int faceId1L = getResources().getIdentifier(((MoodImgInfoModel) mItems.get(position)).getFaceIdToName(), "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(faceId1L);
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListenerInner != null) {
                        // Clicks report outer_img_rv as parent, with the face's position inside
                        // its group.
                        mListenerInner.onItemClickInner(outer_img_rv, holder.myView, position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View theme_item_inner = LayoutInflater.from(EditUpdateMoodBookActivity.this).inflate(R.layout.img_iteminner, parent, false);
            ViewHolder holderInner = new ViewHolder(theme_item_inner);
            return holderInner;
        }

        public void setOnItemClickListenerInner(OnItemClickListenerInner listener) {
            mListenerInner = listener;
        }

        @Override
        public int getItemCount() {
            if (mItems == null) {
                return 0;
            }
            return mItems.size();
        }

        public void setData(List items) {
            this.mItems = items;
            notifyDataSetChanged();
        }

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
    }

    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    /**
     * Image loader for the image picker library, backed by Glide; preview and full loads are the
     * same plain load into the given view.
     */
    public class GlideLoader implements ImageLoader {

        @Override
        public void clearMemoryCache() {
            // Glide requires clearMemory to be called on the main thread.
            Glide.get(EditUpdateMoodBookActivity.this).clearMemory();
        }

        @Override
        public void loadImage(ImageView imageView, String imagePath) {
            Glide.with(imageView.getContext())
                    .load(imagePath)
                    .into(imageView);
        }

        @Override
        public void loadPreImage(ImageView imageView, String imagePath) {
            Glide.with(imageView.getContext())
                    .load(imagePath)
                    .into(imageView);
        }
    }
}
