/*
 * Runs the create-or-edit screen for one photo diary entry, which holds a text description, an
 * optional picked photo shown as a framed thumbnail, and stickers placed as StickerViewEdit views
 * inside contentLayout. A non-null editActivityMode extra means a new entry, and the screen is set
 * up from intent extras. Otherwise a worker thread loads the PhotoDataRecord for imgId and posts
 * to loadHandler, which rebuilds the text, alignment, header dates, thumbnail and stickers on the
 * main thread. Picking a photo runs requestImagePermission, openAlbum, onActivityResult,
 * handleImageIntent and loadSelectedImage in that order; it saves a framed thumbnail and a full
 * copy and records the pair in MoodDao. Sticker positions live in imgInfoModels, the text
 * alignment lives in alignment, and the photo path lives in imageUrl; the right_img handler writes
 * all of these back with insertPhotoDataRecord or updatePhotos on a background thread.
 */
package com.dalbelia.moodbar.moodactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalbelia.moodbar.model.MoodImgInfoModel;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.PhotoDataRecord;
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
 * The activity is its own click listener for the toolbar buttons wired in setClickListeners. The
 * sp preferences helper it uses everywhere is assigned in onCreate, and the setSwipeAnyWhere calls
 * turn swipe handling off while a sticker is being dragged and back on otherwise.
 */
public class EditUpdatePhotoActivity extends SwipeActivity implements View.OnClickListener {
    /**
     * These are requested with request code 1 on devices below API 33 (TIRAMISU).
     * onRequestPermissionsResult needs every entry granted, so both the read and the write
     * permission must be allowed.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * This is requested with request code 2 on API 33 and above. The result is handled exactly
     * like code 1.
     */
    public static final String[] MEDIA_PERMISSIONS = {
            "android.permission.READ_MEDIA_IMAGES"
    };
    /**
     * rvImgWindow lists the sticker groups in the mood-select window built by loadUI. rvImgInner7
     * is the three-column grid fed by childAdapter, and tapping one of its cells places a sticker.
     */
    public RecyclerView rvImgWindow, rvImgInner7;
    public LinearLayout moodSelectLayout;
    public LinearLayout moodSelectWindowLl;
    public ImageView moodListClosed;
    public RelativeLayout contentFfLayout;
    public RelativeLayout bigImageLayout;
    /**
     * Assigned in onCreate from getCompactMoodGroups. Each element is a DayNightInfoModel1, and
     * selectedItemIndex picks which group the sticker grid shows. loadUI declares its own local
     * list with the same name.
     */
    public List moodGroups;
    /**
     * Holds the seven tab beans built in onCreate. A tab's position is used directly as an index
     * into moodGroups, so the two lists must stay in the same order.
     */
    public List moodHalfBeans;
    public RelativeLayout contentLayout;
    public GridLayoutManager stickerLayoutManager;
    /**
     * Holds stickers in stacking order, with the last element as the top one. onTop moves a
     * sticker to the end, and onDeleteClick removes it.
     */
    public ArrayList<StickerViewEdit> stickerViews;

    /**
     * Index of the selected tab. MoodHalfSelectAdapter reads it to draw the highlight, and the
     * sticker grid click handler reads it to decide whether the group is free (index 0).
     */
    public int selectedItemIndex;

    /**
     * currentSticker is the sticker added most recently, which loadSelectedImage re-adds after a
     * layout change. editingSticker stays null until the first addSticker; after that it always
     * points at a sticker.
     */
    public StickerViewEdit currentSticker, editingSticker;
    public MoodDao moodDao;
    /**
     * Set only by the load thread in edit mode and stays null for a new entry. The update branch
     * of the save handler copies the entry's dates from it.
     */
    public PhotoDataRecord photoRecord;
    public imgAdapterinnerSticker childAdapter;

    public RelativeLayout alignButtonRl;
    public ImageView alignRightButton;
    public RelativeLayout boldButtonRl;
    public ImageView boldButton;
    public RelativeLayout imageButtonRl;
    public EditText describeEdit;
    public Intent intent;
    public String describe;
    /**
     * Absolute path of the framed thumbnail written by saveBitmap. It starts as the "url" extra
     * and becomes "" when saving fails; it is saved as moodreserve2 and used as the key when
     * looking up the full-size copy.
     */
    public String imageUrl;
    public String beforeDay;
    public boolean focusedEdit = false;
    /**
     * Defaults to 1 when the "imgId" extra is absent. The same id is used to load, update and
     * delete the record.
     */
    public int imgId = 0;
    /**
     * A single instance is filled field by field and written once by the save handler, either as
     * an insert or as an update.
     */
    public PhotoDataRecord editRecord = new PhotoDataRecord();
    /**
     * Non-null selects new-entry mode throughout onCreate and the save handler. Its value is also
     * compared against "NewMoodSelectActivity" to choose where the entry date comes from.
     */
    public String editActivityMode;
    public int selectedYear = 0;
    public int selectedMonth = 0;
    public int selectedDay = 0;
    public RelativeLayout contentSonLayout;
    public ImageView minImageView, bigImageView;
    public TextView monthWeekText, yearMonthText;
    public boolean editTextFocused = false;
    public CardView moreSelectCardView;
    public ShadowLayout cardShadowLayout;

    public ReboundScrollView scrollView;
    public RelativeLayout.LayoutParams contentLayoutParams;
    /**
     * Epoch milliseconds for a new entry's date. It is set from addTime when the mode is
     * "NewMoodSelectActivity"; otherwise it is set from beforeDay, or stays 0 without it.
     */
    public long selectedTime = 0;

    /**
     * baseMatrix receives the values of each sticker as it is added. editMatrix holds the matrix
     * of the sticker last reported through onEdit.
     */
    public Matrix baseMatrix;
    public Matrix editMatrix;
    /**
     * Stepped down by 0.10 when the more-options popup opens and up by 0.01 when it closes. Each
     * step is sent to alphaHandler to dim or restore the window.
     */
    public float popupAlpha = 1f;
    public String moodtagBgColor;
    public float maxHeight = 885f + 100f;
    public ImageView stickerImageView;
    public long addTime;
    public List<ImgInfoModel> imgInfoModels = new ArrayList<>();
    public String moodImg;
    /**
     * Alignment code: "1" is left, "2" is centre and "3" is right. It is stored in moodreserve5
     * and read back by loadHandler.
     */
    public String alignment;
    public ArrayList<String> selectedItems;
    public int cursorPosition;
    public int themeStyle = 0;
    /**
     * Receives the full-size image path from the minImageView thread in msg.obj and shows it in
     * bigImageLayout on the main thread. It hides the sticker panel and the keyboard in both
     * branches.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String stringImg = String.valueOf(msg.obj);
            Log.i("stringImg", stringImg);
            // Paths without "content", such as the moodbarImg JPEG paths written by saveBitmap,
            // are decoded directly from the file. Content URIs are parsed as a Uri and handed to
            // Glide with bigImageView as the target.
            if (!stringImg.contains("content")) {
                Bitmap bm = BitmapFactory.decodeFile(stringImg);
                bigImageView.setImageBitmap(bm);
                bigImageLayout.setVisibility(View.VISIBLE);
                bigImageLayout.setSystemUiVisibility(View.INVISIBLE);
                moodSelectLayout.setVisibility(View.GONE);
                bigImageLayout.setVisibility(View.VISIBLE);
                hideKeyBoard();
            } else {
                Glide.with(EditUpdatePhotoActivity.this)
                        .load(Uri.parse(stringImg))
                        .into(bigImageView);
                bigImageLayout.setVisibility(View.VISIBLE);
                bigImageLayout.setSystemUiVisibility(View.INVISIBLE);
                moodSelectLayout.setVisibility(View.GONE);
                bigImageLayout.setVisibility(View.VISIBLE);
                hideKeyBoard();
            }
        }
    };
    public boolean boldActive = false;
    public boolean italicActive = false;
    public boolean underlineActive = false;
    public boolean strikeActive = false;
    public boolean listActive = false;
    public boolean quoteActive = false;
    public boolean isRightAlign = false;
    public boolean isCenterAlign = false;
    public boolean isLeftAlign = true;
    public boolean highlightActive = false;
    public boolean sizeActive = false;
    public boolean colorActive = false;
    public boolean indentActive = false;
    public boolean linkActive = false;
    public boolean imageActive = false;
    /**
     * Only what == 1 is handled. The float is rounded to two decimals with HALF_DOWN before it
     * reaches backgroundAlpha, so accumulated float error such as 0.79999995 arrives as 0.80.
     */
    public Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BigDecimal decimal = new BigDecimal((float) msg.obj);
                    decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    float alphaFloat = decimal.floatValue();
                    backgroundAlpha(alphaFloat);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs on the main thread only after the load thread found a record for imgId. It assumes
     * photoRecord is set.
     */
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The save handler stores contentLayout height minus 200, and this adds the 200 back.
            // For example, a layout 1285 px tall is saved as "885" and restored to 1285.
            contentLayoutParams.height = Integer.parseInt(photoRecord.getMoodffheight()) + 200;
            describeEdit.setText(photoRecord.getMooddescribe());
            List<ImgInfoModel> list = new ArrayList<>();
            list = photoRecord.getImgInfoModels();
            Log.i("resolveUrl11", String.valueOf(list.size()));

            // addSticker appends a new ImgInfoModel for every sticker it creates. Clearing first
            // keeps the restored list from holding each sticker twice.
            imgInfoModels.clear();
            for (ImgInfoModel imgInfoModel : list) {
                // Each saved model supplies the 3x3 matrix values and the drawable name used to
                // recreate one sticker in its old place.
                addSticker(imgInfoModel.getInfo(), contentLayout, imgInfoModel.getImgId());
            }
            // When moodreserve4 is empty, moodtagBgColor falls back to "mood_title_green_bg". The
            // update branch writes this value back into moodreserve4.
            if (photoRecord.getMoodreserve4() != null && photoRecord.getMoodreserve4().length() > 0) {
                Resources r = getResources();
                int id = r.getIdentifier(photoRecord.getMoodreserve4(), "drawable", "com.dalbelia.moodbar");
                moodtagBgColor = photoRecord.getMoodreserve4();
            } else {
                moodtagBgColor = "mood_title_green_bg";
            }

            Log.i("getExchangeEventMsg1122", String.valueOf(photoRecord.getMoodreserve5()));
            // Codes "1", "2" and "3" set the text gravity and alignment to left, centre and right.
            // Any other value, or null, leaves both unchanged.
            if (null != photoRecord.getMoodreserve5()) {
                switch (photoRecord.getMoodreserve5()) {
                    case "1":
                        describeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        alignment = "1";
                        isLeftAlign = true;
                        isCenterAlign = false;
                        isRightAlign = false;
                        break;

                    case "2":
                        describeEdit.setGravity(Gravity.CENTER);
                        alignment = "2";
                        isLeftAlign = false;
                        isCenterAlign = true;
                        isRightAlign = false;
                        alignRightButton.setImageResource(R.drawable.text_center);
                        break;

                    case "3":
                        describeEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        alignment = "3";
                        isLeftAlign = false;
                        isCenterAlign = false;
                        isRightAlign = true;
                        alignRightButton.setImageResource(R.drawable.text_right);
                        break;
                }
            }
            String time = photoRecord.getMonthandyear();
            Log.i("moodDataRecordL1", "" + photoRecord.getAddnewtime());

            long day1 = 0L;
            // A monthandyear containing "-" is treated as a formatted date, so the header uses
            // addnewtime instead. Otherwise monthandyear already holds a plain millisecond count,
            // which is what the new-entry branch saves.
            if (time.contains("-")) {
                day1 = Long.parseLong(photoRecord.getAddnewtime());
            } else {
                day1 = Long.parseLong(photoRecord.getMonthandyear());
            }
            // Formatting to "yyyy-MM-dd HH:mm:ss" produces the exact text that formatHourMinute
            // and formatDate parse back.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String d1 = simpleDateFormat.format(day1);
            Log.i("moodDataRecordL1", "" + d1);
            monthWeekText.setText(formatHourMinute(d1));
            yearMonthText.setText(formatDate(d1));
            // The thumbnail card is shown only when a thumbnail path was stored in moodreserve2.
            if (photoRecord.getMoodreserve2() != null) {
                cardShadowLayout.setVisibility(View.VISIBLE);
            } else {
                cardShadowLayout.setVisibility(View.GONE);
            }

            // The stored thumbnail path is handed to Glide with a RoundTransformation and
            // minImageView as the target. loadSelectedImage makes the same chain of calls with 10
            // in place of 5.
            Glide.with(EditUpdatePhotoActivity.this).load(photoRecord.getMoodreserve2()).override(650, 650).skipMemoryCache(true).transform(new RoundTransformation(EditUpdatePhotoActivity.this, 5)).into(minImageView);

            moodImg = photoRecord.getMoodimg();
        }
    };

    // Crops to a square and draws it on a white frame with a wider bottom margin.
    public static Bitmap createFramedBitmap(Bitmap srcBitmap) {
        // Worked through for the 1000x1000 bitmap that decodeThumbnail returns: the result is 1120
        // by 1300 px. The source is drawn at (60, 60), which leaves 60 px at the left, right and
        // top and 240 px below.
        int padding = 60;

        int contentWidth = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(
                contentWidth + (padding * 2),
                contentWidth + 300,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawARGB(255, 255, 255, 255);

        paint.setColor(Color.WHITE);
        canvas.drawBitmap(srcBitmap, padding, padding, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(20, 120, 20, 150, paint);

        return result;
    }

    /**
     * Builds one sticker from nine matrix values and a drawable resource name. getIdentifier
     * returns 0 for an unknown name. The method records an ImgInfoModel keyed by the view's
     * toString fragment, attaches the delete, edit and top callbacks, and adds the view with the
     * shared contentLayoutParams. It is called both when restoring saved stickers and when the
     * user taps the sticker grid.
     */
    private void addSticker(float[] floats, RelativeLayout relativeLayout, String imgName) {
        StickerViewEdit sticker = new StickerViewEdit(this, stickerImageView, floats);
        Resources r = getResources();
        int id = r.getIdentifier(imgName, "drawable", "com.dalbelia.moodbar");
        sticker.setImageResource(id);
        currentSticker = sticker;

        baseMatrix.setValues(floats);
        // the part of toString() between "{" and " V" identifies the sticker view
        String input = sticker.toString();
        int beginIndex = input.indexOf("{") + 1;
        int endIndex = input.indexOf(" V");
        String result = input.substring(beginIndex, endIndex);
        // The key is stored as the model's getAr value. The delete and edit callbacks recompute it
        // from the same view to find this model again.
        ImgInfoModel imgInfoModel = new ImgInfoModel(imgName, floats, result);
        imgInfoModels.add(imgInfoModel);
        Log.i("setValues", Arrays.toString(floats));
        sticker.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the view from both the stacking list and the layout, then drops the
                // first model whose key matches. Swipe and scroll are turned back on because
                // editing a sticker had turned them off.
                stickerViews.remove(sticker);

                relativeLayout.removeView(sticker);
                String input = sticker.toString();
                int beginIndex = input.indexOf("{") + 1;
                int endIndex = input.indexOf(" V");
                String result = input.substring(beginIndex, endIndex);
                for (int i = 0; i < imgInfoModels.size(); i++) {
                    if (imgInfoModels.get(i).getAr().equals(result)) {
                        imgInfoModels.remove(imgInfoModels.get(i));
                        break;
                    }

                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);
            }

            // Moves edit mode from the previous sticker to this one and turns off swipe and scroll
            // so that dragging the sticker does not move the page. It then copies the sticker's
            // current matrix into its model. Positions reach imgInfoModels only through this
            // callback.
            @Override
            public void onEdit(StickerViewEdit sticker) {
                RelativeLayout content = findViewById(R.id.content);
                Log.i("stickerView111", String.valueOf(content.getMeasuredHeight()));
                // editingSticker is non-null here because addSticker always calls selectSticker
                // before any callback can fire. Before handing over edit mode, the old sticker is
                // given the content layout's measured height.
                editingSticker.setHeight(content.getMeasuredHeight());
                editingSticker.setInEdit(false);
                editingSticker = sticker;
                editingSticker.setInEdit(true);
                setSwipeAnyWhere(false);
                scrollView.setScroll(false);
                editMatrix = sticker.getValue();
                float[] floats = new float[9];
                editMatrix.getValues(floats);
                Log.i("getValues", Arrays.toString(floats));
                String input = sticker.toString();
                int beginIndex = input.indexOf("{") + 1;
                int endIndex = input.indexOf(" V");
                String result = input.substring(beginIndex, endIndex);
                for (int i = 0; i < imgInfoModels.size(); i++) {
                    if (imgInfoModels.get(i).getAr().equals(result)) {
                        // A new ImgInfoModel keeps the drawable name and key and takes the fresh
                        // matrix, replacing the old entry at the same index.
                        imgInfoModels.set(i, new ImgInfoModel(imgInfoModels.get(i).getImgId(), floats, imgInfoModels.get(i).getAr()));
                        break;
                    }
                }
            }

            @Override
            public void onTop(StickerViewEdit sticker) {

                // A sticker that is already last is left alone. Any other sticker is moved to the
                // end of stickerViews; only the list order changes here.
                int index = stickerViews.indexOf(sticker);
                Log.i("mViews1", String.valueOf(sticker.toString()));
                if (index == stickerViews.size() - 1) {
                    return;
                } else {
                    StickerViewEdit remove = stickerViews.remove(index);
                    stickerViews.add(stickerViews.size(), remove);

                }
            }
        });
        Log.i(" 11height1", String.valueOf(contentLayoutParams.height));
        // Every sticker shares the same contentLayoutParams instance. Later changes to its height,
        // made by the text watcher or loadSelectedImage, therefore apply to all stickers on their
        // next layout.
        relativeLayout.addView(sticker, contentLayoutParams);
        stickerViews.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Checks the permission that matches the API level and opens the album at once if it is
     * already granted. Otherwise it shows a dialog, in Chinese, explaining why album and storage
     * access are needed. Only the positive button starts the system request, whose answer arrives
     * in onRequestPermissionsResult; cancelling just dismisses the dialog.
     */
    private void requestImagePermission(Activity activity) {

        boolean hasPermission = false;
        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            hasPermission = ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES")
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            hasPermission = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED;
        }
        Log.i("hasrefuse1123", "权限检查结果: " + hasPermission + ", SDK: " + sdkVersion);

        if (hasPermission) {
            openAlbum();
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请说明")
                .setMessage("为了完善您的日记体验，可萌日记需要以下权限：\n\n"
                        + "• 相册权限：用于从手机相册选择图片并添加到日记中\n"
                        + "• 存储权限：用于保存您选择的图片到手机相册，以及保存应用数据\n\n"
                        + "我们承诺仅用于上述功能，不会收集您的个人信息。")
                .setNegativeButton("取消", (d, w) -> d.dismiss())
                .setPositiveButton("同意并继续", (d, w) -> {
                    d.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(
                                activity, MEDIA_PERMISSIONS, 2);
                    } else {
                        ActivityCompat.requestPermissions(
                                activity, STORAGE_PERMISSIONS, 1);
                    }
                })
                .create();
        dialog.show();
        // The button colours are set after show(), because the dialog's buttons are available only
        // once it has been shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * Request code 2 sends the picked image to the handleImageIntent branch of onActivityResult.
     * This code is separate from permission request code 2.
     */
    private void openAlbum() {

        Log.i("hasrefuse99999", "openAlbum");
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Lets the image picker library load pictures through Glide. loadImage and loadPreImage make
     * the same call, and clearMemoryCache is scoped to this activity.
     */
    public class GlideLoader implements

            ImageLoader {


        @Override

        public void loadImage(ImageView iv, String imgPath) {

            Glide.with(iv.getContext()).load(imgPath).into(iv);

        }


        @Override

        public void loadPreImage(ImageView iv, String imgPath) {

            Glide.with(iv.getContext()).load(imgPath).into(iv);

        }


        @Override

        public void clearMemoryCache() {

            Glide.get(EditUpdatePhotoActivity.this).clearMemory();

        }

    }

    /**
     * Produces two JPEGs from one picked file. The first is a sampled 1000x1000 crop, framed by
     * createFramedBitmap, which becomes imageUrl. The second is the undecimated original, which
     * becomes originalPath. A worker thread stores the pair as a MoodDataImgUrl row, so a later
     * tap on the thumbnail can find the original.
     */
    private void loadSelectedImage(String path) throws IOException {
        File sourceFile = new File(path);

        Bitmap previewBitmap = decodeThumbnail(path, 1000, 1000);
        Bitmap framedBitmap = createFramedBitmap(previewBitmap);

        imageUrl = saveBitmap(EditUpdatePhotoActivity.this, framedBitmap);


        // saveBitmap returns "" on any failure, so an empty path hides the thumbnail card.
        if (imageUrl.length() > 0) {
            cardShadowLayout.setVisibility(View.VISIBLE);
        } else {
            cardShadowLayout.setVisibility(View.GONE);
        }


        Glide.with(EditUpdatePhotoActivity.this).load(imageUrl).placeholder(R.drawable.right_img).override(650, 650)
                .error(R.drawable.right_img).skipMemoryCache(true).transform(new RoundTransformation(EditUpdatePhotoActivity.this, 10)).into(minImageView);

        // The full-size copy is decoded from the file without sampling, so its pixel size matches
        // the source image.
        String originalPath = saveBitmap(EditUpdatePhotoActivity.this, BitmapFactory.decodeFile(path));

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("displayImageRestore1", String.valueOf(imageUrl));
                Log.i("displayImageRestore2", String.valueOf(originalPath));
                MoodDataImgUrl moodDataImgUrl = new MoodDataImgUrl();
                moodDataImgUrl.setBigimgurl(originalPath);
                moodDataImgUrl.setMinimgurl(imageUrl);
                moodDataImgUrl.setUrltime(String.valueOf(System.currentTimeMillis()));
                moodDao.insertUrlData(moodDataImgUrl);
            }
        }).start();

        // After 200 ms the current sticker is removed and added again. Before it is re-added,
        // contentLayoutParams.height is set to the layout's measured height at that moment, so the
        // sticker is laid out against the new content size.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.removeView(currentSticker);
                contentLayoutParams.height = contentLayout.getMeasuredHeight();
                Log.i("mContentRootViewD", String.valueOf(contentLayout.getMeasuredHeight()));
                if (currentSticker != null) {

                    contentLayout.addView(currentSticker, contentLayoutParams);
                }

            }
        }, 200);
    }


    /**
     * Returns the DATA column of the first matching row. It returns null when the query gives no
     * cursor or no rows, and closes the cursor in every case where it got one.
     */
    private String queryDataColumn(Uri uri, String selection) {
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Reads only the image bounds first, then picks a sample size from the smaller integer ratio,
     * at least 1. For example, a 4000x3000 file gives scales of 4 and 3, so 3 is used; the decoder
     * may round this down to the power of two 2. extractThumbnail then crops to the requested size
     * and recycles the sampled bitmap.
     */
    private Bitmap decodeThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        final int outHeight = options.outHeight;
        int reqWidth = width;
        int reqHeight = height;
        int inSampleSize = 1;
        int wScale = options.outWidth / reqWidth;
        int hScale = outHeight / reqHeight;
        inSampleSize = Math.min(wScale, hScale);
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

        options.inSampleSize = inSampleSize;
        Bitmap rawBitmap = BitmapFactory.decodeFile(path, options);
        return ThumbnailUtils.extractThumbnail(rawBitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text and returns the 24-hour time with a leading space; for
     * example, "... 14:05:09" gives " 14:05". It returns "" if parsing fails.
     */
    private String formatHourMinute(String d1) {

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d1));
            Date date = cal.getTime();
            d1 = new SimpleDateFormat(" HH:mm", Locale.UK).format(date);
            Log.i("visibleItemCountsssc尾12", d1);
            return d1;
        } catch (ParseException e) {

            e.printStackTrace();

        }
        return "";
    }

    /**
     * Parses the same pattern and returns the day, the full English month name and the four-digit
     * year, because the format uses Locale.UK. It returns "" if parsing fails.
     */
    private String formatDate(String d1) {

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d1));
            Date date = cal.getTime();
            d1 = new SimpleDateFormat("dd MMMM yyyy", Locale.UK).format(date);
            Log.i("visibleItemCountsssc尾12", d1);
            return d1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void measureDefaults() {
        float density = getResources().getDisplayMetrics().density;
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Resolves the picked Uri to a file path. For a media document the docId "image:42" becomes
     * the selection "_id=42" against external images. For a downloads document the docId is
     * appended as a numeric id to the public downloads URI. A plain content Uri is queried
     * directly, and a file Uri gives its path. imagePath stays null for any other authority or
     * scheme.
     */
    private void handleImageIntent(Intent data) throws IOException {
        Uri uri = data.getData();
        String imagePath = null;

        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = queryDataColumn(contentUri, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = queryDataColumn(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        if (imagePath == null) {
            return;
        }
        Log.i("resultCode135555", imagePath);
        loadSelectedImage(imagePath);
    }

    /**
     * findToolbarViews must have run first, or these fields are still null; onCreate calls
     * initToolbar just before this.
     */
    private void setClickListeners() {

        imageButtonRl.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        alignButtonRl.setOnClickListener(this);
        boldButtonRl.setOnClickListener(this);
        boldButton.setOnClickListener(this);
    }

    private void findToolbarViews() {
        boldButtonRl = findViewById(R.id.button_bold_rl);
        boldButton = findViewById(R.id.button_bold);
        imageButtonRl = findViewById(R.id.button_image);
        alignButtonRl = findViewById(R.id.button_align_rl);
        alignRightButton = findViewById(R.id.button_align_right);
        measureDefaults();
    }

    private void initToolbar() {

        findToolbarViews();
    }

    /**
     * Sets the whole window's alpha and adds the dim-behind flag. alphaHandler calls it repeatedly
     * while the more-options popup opens and closes.
     */
    public void backgroundAlpha(float lessBg) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = lessBg;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Both the previous sticker and the new one leave edit mode, so a freshly added sticker
     * appears unselected. Because the method stores the sticker in editingSticker, that field is
     * non-null from the first addSticker on.
     */
    private void selectSticker(StickerViewEdit sticker) {
        if (editingSticker != null) {
            editingSticker.setInEdit(false);
        }
        editingSticker = sticker;
        editingSticker.setInEdit(false);

        setSwipeAnyWhere(true);
        scrollView.setScroll(true);

    }

    /**
     * Does nothing when no view has focus, because the keyboard is hidden using the focused view's
     * window token.
     */
    public void hideKeyBoard() {
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * Builds the mood-select window. The group list uses its own local moodGroups from
     * getMoodGroups, and a tap on a paid group opens one of two upgrade screens. It also wires
     * closed_img to finish without saving and right_img to save and then finish.
     */
    public void loadUI() {
        moodSelectWindowLl = findViewById(R.id.mood_select_window_ll);
        moodListClosed = findViewById(R.id.mood_list_closed);
        rvImgWindow = findViewById(R.id.rv_img_window);
        moodListClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moodSelectWindowLl.setVisibility(View.GONE);
                contentFfLayout.setVisibility(View.VISIBLE);
            }
        });
        themeStyle = sp.getThemeStyle();

        final InitIgData initIgData = new InitIgData(this, rvImgWindow);

        List moodGroups = initIgData.getMoodGroups();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvImgWindow.setLayoutManager(gridLayoutManager);

        final imgAdapter adapter = new imgAdapter(moodGroups);
        rvImgWindow.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                // Group 0 is the free group. For any other group, Constants.value chooses between
                // ZhifubaoVipMembershipActivity (when it is 0) and ProVersionActivity.
                if (position > 0) {
                    if (Constants.value == 0) {
                        Intent intent = new Intent(EditUpdatePhotoActivity.this, ZhifubaoVipMembershipActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(EditUpdatePhotoActivity.this, ProVersionActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        RelativeLayout closedRl = findViewById(R.id.closed_img);
        RelativeLayout finishRl = findViewById(R.id.right_img);
        closedRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        finishRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // New entry: the record gets a fresh row through insertPhotoDataRecord. Both
                // monthandyear and monthandweek hold selectedTime as a millisecond string. Its
                // yyyy-MM-dd date is also stored through sp.setSelectMonth and appended to
                // "addnew" in the MoodNoticeEvent.
                if (editActivityMode != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long currentTime = System.currentTimeMillis();
                            if (describeEdit.getText() != null) {
                                editRecord.setMooddescribe(describeEdit.getText().toString());
                            }
                            editRecord.setMoodimg(moodImg);
                            // The stored height is the layout height minus 200, which loadHandler
                            // adds back when the entry is reopened.
                            editRecord.setMoodffheight(String.valueOf(contentLayout.getHeight() - 200));
                            editRecord.setMonthandyear(String.valueOf(selectedTime));
                            editRecord.setMoodreserve2(imageUrl);
                            Log.i("resolveUrl", "" + imageUrl);
                            editRecord.setMoodreserve5(alignment);

                            editRecord.setMonthandweek(String.valueOf(selectedTime));
                            editRecord.setAddnewtime(String.valueOf(currentTime));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String addnewtime = sdf.format(selectedTime);
                            sp.setSelectMonth(addnewtime);
                            editRecord.setImgInfoModels(imgInfoModels);
                            editRecord.setDate(addnewtime);
                            Log.i("moodDataRecord1223", "商品详情3: " + editRecord.toString());
                            moodDao.insertPhotoDataRecord(editRecord);
                            EventBus.getDefault().post(new MoodNoticeEvent("addnew" + editRecord.getDate()));
                        }
                    }).start();
                } else {
                    // Existing entry: the record keeps imgId and gets modifytime set to now. Its
                    // monthandyear, monthandweek and date are copied from the loaded photoRecord,
                    // so editing never moves the entry to another day. The event text is "update"
                    // followed by that date.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (photoRecord == null) {
                                return;
                            }
                            long currentTime = System.currentTimeMillis();
                            editRecord.setId(imgId);
                            editRecord.setModifytime(String.valueOf(currentTime));
                            editRecord.setMooddescribe(describeEdit.getText().toString());
                            editRecord.setMoodreserve4(moodtagBgColor);
                            Log.i("moodtagBgColor", String.valueOf(imgId));
                            sp.setAcuPosition(imgId);
                            editRecord.setMoodimg(moodImg);
                            editRecord.setMonthandweek(photoRecord.getMonthandweek());
                            editRecord.setMonthandyear(photoRecord.getMonthandyear());
                            editRecord.setMoodreserve2(imageUrl);
                            editRecord.setMoodreserve5(alignment);
                            editRecord.setImgInfoModels(imgInfoModels);
                            Log.i("resolveUrl1", String.valueOf(imgInfoModels.size()));
                            editRecord.setMoodffheight(String.valueOf(contentLayout.getHeight() - 200));
                            Log.i("mContentRootView", String.valueOf(contentLayout.getHeight()));
                            Log.i("moodDataRecord1223", "商品详情3: " + editRecord.toString());
                            Resources r = getResources();
                            String moodName = r.getResourceEntryName(R.drawable.ic_dinosaur_14);
                            Log.i("moodDataRecord1223", "商品详情3: " + moodName);

                            int id = r.getIdentifier(moodName, "drawable", "com.dalbelia.moodbar");
                            Log.i("moodDataRecord1223", "商品详情3: " + id);
                            editRecord.setDate(photoRecord.getDate());
                            moodDao.updatePhotos(editRecord);
                            EventBus.getDefault().post(new MoodNoticeEvent("update" + editRecord.getDate()));
                        }
                    }).start();

                }

                // finish is called right after the worker thread starts; the database write does
                // not hold up closing the screen.
                finish();
            }
        });
    }

    /**
     * Request code 2 comes from openAlbum and carries a Uri. Request code 1 carries a
     * "selectItems" string list, and only its first path is loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("resultCode1333", "" + requestCode);
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                handleImageIntent(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            selectedItems = data.getStringArrayListExtra("selectItems");
            if (selectedItems != null) {
                try {
                    loadSelectedImage(selectedItems.get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.i("resultCode14444", selectedItems.get(0));
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to a file named after the current milliseconds,
     * inside moodbarImg under the app's external Pictures directory. It returns the absolute path
     * on success. It returns "" for a null bitmap, a missing external directory, a failed mkdirs
     * or an IOException, and deletes any partly written file.
     */
    private String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            Log.e("saveBiGImg", "Bitmap is null");
            return "";
        }

        File externalDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalDir == null) {
            Log.e("saveBiGImg", "Failed to get external files directory");
            return "";
        }

        File diaryDir = new File(externalDir, "moodbarImg");
        if (!diaryDir.exists()) {
            if (!diaryDir.mkdirs()) {
                Log.e("saveBiGImg", "Failed to create moodbarImg directory");
                return "";
            }
        }

        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(diaryDir, filename);

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            Log.i("saveBiGImg", "Image saved to: " + file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("saveBiGImg", "Save failed: " + e.getMessage());
            if (file.exists()) {
                file.delete();
            }
            return "";
        }
    }

    /**
     * The bold button inserts the current time instead of applying bold. The align button cycles
     * left to centre to right and back to left. Exactly one of the three align flags is true at a
     * time, and each step also updates the icon, the gravity and the saved alignment code.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.button_bold || viewId == R.id.button_bold_rl) {
            Log.i("onClickonClick", String.valueOf(boldActive));

            // "aa KK:mm" gives an English AM/PM marker and a 0-11 hour, such as "PM 03:07", and
            // one minute past noon prints as "PM 00:01". The text is always eight characters long,
            // which restoreCursor relies on.
            SimpleDateFormat sdf = new SimpleDateFormat("aa KK:mm", Locale.ENGLISH);
            String dateNow = sdf.format(new Date(System.currentTimeMillis()));
            Log.i("dateNow", dateNow);
            if ((describeEdit.getText()).toString().equals("")) {

                describeEdit.setText(dateNow);

            } else {

                // The stamp goes in at the selection start, and restoreCursor then moves the
                // cursor past it.
                cursorPosition = describeEdit.getSelectionStart();

                Editable edit = describeEdit.getText();

                edit.insert(cursorPosition, dateNow);

                restoreCursor(edit);
            }

        } else if (viewId == R.id.button_image) {
            requestImagePermission(this);
        } else if (viewId == R.id.button_align_rl || viewId == R.id.button_align_right) {
            if (isLeftAlign) {

                isRightAlign = false;
                isLeftAlign = false;
                isCenterAlign = true;
                Log.i("setImageResource", "中");
                alignRightButton.setImageResource(R.drawable.text_center);
                describeEdit.setGravity(Gravity.CENTER);
                alignment = "2";

            } else if (isRightAlign) {

                isLeftAlign = true;
                isCenterAlign = false;
                isRightAlign = false;
                Log.i("setImageResource", "左");
                alignRightButton.setImageResource(R.drawable.text_left);
                describeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                alignment = "1";
            } else if (isCenterAlign) {

                isRightAlign = true;
                isLeftAlign = false;
                isCenterAlign = false;
                Log.i("setImageResource", "右");
                alignRightButton.setImageResource(R.drawable.text_right);
                describeEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                alignment = "3";
            }
        }

    }

    // Puts the cursor after the inserted 8-character time stamp.
    private void restoreCursor(Editable edit) {
        describeEdit.setText(edit);

        if (cursorPosition != describeEdit.length() && cursorPosition > 0) {
            describeEdit.setSelection(cursorPosition + 8);
        }
        else if (cursorPosition == 0) {

            describeEdit.setSelection(cursorPosition + 8);

        } else {

            describeEdit.setSelection(describeEdit.getText().length());

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        // sp and moodDao are set before any listener or loader that uses them is created.
        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        moodDao = AppDataBase.getInstance(ProjectApplication.getAppContext()).getMoodDao();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        setSoftKeyBoardListener();
        monthWeekText = findViewById(R.id.month_week);
        yearMonthText = findViewById(R.id.year_month);
        moodSelectLayout = findViewById(R.id.mood_select_window_ll_1);
        describeEdit = findViewById(R.id.mooddescribe);
        // Once any sticker exists, each text change resizes the shared contentLayoutParams. The
        // height becomes the lowest sticker's y translation (matrix index 5, at least 885) plus
        // 250, or content_son's measured height plus 200 if that is larger. For example, a sticker
        // at y 1100 with content_son at 900 gives 1350, while content_son at 1500 gives 1700.
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!(editingSticker == null)) {
                    float maxHeight1 = 885f;
                    for (ImgInfoModel model : imgInfoModels) {
                        if (model.getInfo()[5] > maxHeight1) {
                            maxHeight1 = model.getInfo()[5];
                        }
                    }
                    if (contentSonLayout.getMeasuredHeight() < maxHeight1 + 250f) {
                        contentLayoutParams.height = (int) maxHeight1 + 250;
                    } else {
                        contentLayoutParams.height = contentSonLayout.getMeasuredHeight() + 200;
                    }
                }

            }
        });
        final ImageView imgViewAddMin = findViewById(R.id.img_view_add);
        imgViewAddMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImagePermission(EditUpdatePhotoActivity.this);
            }
        });
        minImageView = findViewById(R.id.img_view_min);
        bigImageView = findViewById(R.id.image_view_big);
        bigImageLayout = findViewById(R.id.image_view_big_rl);
        contentFfLayout = findViewById(R.id.content_ff);
        // Tapping the background areas (content_ff, content_son and scrollView_ff) all do the same
        // thing: leave sticker edit mode and let the page swipe and scroll again.
        contentFfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editingSticker != null) {
                    editingSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });
        contentLayout = findViewById(R.id.content);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.getWidth();
                contentLayout.getHeight();
            }
        });
        moodHalfBeans = new ArrayList();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        baseMatrix = new Matrix();
        editMatrix = new Matrix();
        // Created here with MATCH_PARENT; its height is later set to 885 for a new entry or to the
        // saved height plus 200 by loadHandler.
        contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The seven tabs must appear in the same order as the groups from getCompactMoodGroups,
        // because a tab's position is used as the group index.
        MoodHalfBean mosquito = new MoodHalfBean(R.drawable.happy, R.string.bubble_ghost);
        moodHalfBeans.add(mosquito);

        MoodHalfBean butterflyOrange = new MoodHalfBean(R.drawable.ic_daidai_0, R.string.cute_face);
        moodHalfBeans.add(butterflyOrange);

        MoodHalfBean dinosaur = new MoodHalfBean(R.drawable.ic_dinosaur_0, R.string.dinosaur);
        moodHalfBeans.add(dinosaur);

        MoodHalfBean littleQ = new MoodHalfBean(R.drawable.ic_little_q0, R.string.little_q);
        moodHalfBeans.add(littleQ);

        MoodHalfBean cola = new MoodHalfBean(R.drawable.ic_coke_0, R.string.blockhead);
        moodHalfBeans.add(cola);

        MoodHalfBean monster = new MoodHalfBean(R.drawable.ic_monster_0, R.string.monster);
        moodHalfBeans.add(monster);

        MoodHalfBean zoo = new MoodHalfBean(R.drawable.ic_zoo_0, R.string.zoo);
        moodHalfBeans.add(zoo);


        MoodHalfSelectAdapter adapterHalf = new MoodHalfSelectAdapter(moodHalfBeans);
        recyclerView.setAdapter(adapterHalf);

        // Selecting a tab points the sticker grid at that group and relabels the header.
        // Non-members see "MoodBar FREE" only on tab 0, and see "MoodBar VIP" plus the upgrade
        // text on any other tab. Members always see "MoodBar FREE". notifyDataSetChanged rebinds
        // the tabs so the highlight follows selectedItemIndex.
        adapterHalf.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int position) {
                selectedItemIndex = position;
                childAdapter.setData(((DayNightInfoModel1) moodGroups.get(position)).getItems());
                rvImgInner7.setLayoutManager(stickerLayoutManager);
                TextView mPkItem1 = findViewById(R.id.text1);
                TextView mPkItem2 = findViewById(R.id.text2);
                TextView mPkItem3 = findViewById(R.id.text3);
                if (!sp.isMember()) {
                    if (position == 0) {
                        mPkItem1.setText("MoodBar FREE");
                        mPkItem3.setVisibility(View.GONE);
                    } else {
                        mPkItem1.setText("MoodBar VIP");
                        mPkItem3.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPkItem1.setText("MoodBar FREE");
                    mPkItem3.setVisibility(View.GONE);
                }
                mPkItem2.setText(((MoodHalfBean) moodHalfBeans.get(position)).getTextRes());

                adapterHalf.notifyDataSetChanged();
                rvImgInner7.setAdapter(childAdapter);


            }
        });


        // Created before any path that can call addSticker, which appends to it.
        stickerViews = new ArrayList<>();
        RelativeLayout closedMoodSelectRl = findViewById(R.id.closed_mood_select);
        closedMoodSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moodSelectLayout.setVisibility(View.GONE);
                moreSelectCardView.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editingSticker.setInEdit(false);

                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });
        contentSonLayout = findViewById(R.id.content_son);
        contentSonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editingSticker != null) {
                    editingSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });
        RelativeLayout scrollViewFf = findViewById(R.id.scrollView_ff);
        scrollViewFf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editingSticker != null) {

                    editingSticker.setInEdit(false);
                }
                setSwipeAnyWhere(true);
                scrollView.setScroll(true);

            }
        });
        RelativeLayout moodSelectMinRl = findViewById(R.id.mood_select_min);
        // Opens the sticker panel. The page is scrolled to the bottom, the keyboard and the
        // more-options card are hidden, and sticker edit mode ends. The panel itself becomes
        // visible 100 ms later, and swipe is turned off again at that point.
        moodSelectMinRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moodSelectLayout.setVisibility(View.VISIBLE);
                        setSwipeAnyWhere(false);
                    }
                }, 100);
                moreSelectCardView.setVisibility(View.GONE);
                setSwipeAnyWhere(false);
                if (editingSticker != null) {
                    editingSticker.setInEdit(false);
                }
                hideKeyBoard();
                Log.i("mContentRootView", String.valueOf(contentLayout.getMeasuredHeight()));
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        // moreSelectCardView is assigned after the listeners above that use it; those listeners
        // read the field only when they fire, which is after onCreate has finished.
        moreSelectCardView = findViewById(R.id.more_select_card_view);
        cardShadowLayout = findViewById(R.id.cardView);
        View editImg = findViewById(R.id.more_select_img);
        // Opens the bottom popup with cancel and delete. Delete removes the loaded record for imgId
        // on a worker thread, sends an "update" event for its date, and finishes. While
        // the popup is open, two worker threads fade the window through alphaHandler.
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = getLayoutInflater().inflate(R.layout.set_popup_mood, null);
                PopupWindow morePopupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
                final View cancel = contentView.findViewById(R.id.cancel);
                final View updatePhotoDateRl = contentView.findViewById(R.id.delete_mood_record);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopupWindow.dismiss();
                        moreSelectCardView.setVisibility(View.VISIBLE);
                    }
                });
                updatePhotoDateRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopupWindow.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (editActivityMode == null && photoRecord != null) {
                                    PhotoDataRecord deleteRecord = new PhotoDataRecord();
                                    deleteRecord.setId(imgId);
                                    moodDao.deletePhoto(deleteRecord);
                                    EventBus.getDefault().post(new MoodNoticeEvent("update" + photoRecord.getDate()));
                                }
                                finish();
                            }
                        }).start();
                    }
                });
                morePopupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
                morePopupWindow.setFocusable(true);
                morePopupWindow.setOutsideTouchable(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // From an alpha of 1 in 0.10 steps this sends three messages, which arrive
                        // as 0.90, 0.80 and 0.70 after rounding. The loop stops once the value is
                        // no longer above 0.75.
                        while (popupAlpha > 0.75f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            popupAlpha -= .10f;
                            Log.i("backgroundAlpha1", String.valueOf(popupAlpha));
                            msg.obj = popupAlpha;
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();
                morePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        moreSelectCardView.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // From about 0.70 in 0.01 steps this sends roughly thirty
                                // messages. The last value can land just past 1 because of float
                                // drift, and alphaHandler's rounding turns it into 1.00.
                                while (popupAlpha < 1f) {
                                    try {
                                        Thread.sleep(3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Log.d("HeadPortrait2", "alpha:" + popupAlpha + "");
                                    Message msg = alphaHandler.obtainMessage();
                                    msg.what = 1;
                                    popupAlpha += .01f;
                                    msg.obj = popupAlpha;
                                    alphaHandler.sendMessage(msg);
                                }
                            }
                        }).start();

                    }
                });
                moodSelectLayout.setVisibility(View.GONE);
                moreSelectCardView.setVisibility(View.GONE);
                hideKeyBoard();
            }
        });
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.getTime();
        intent = getIntent();

        // Reads the launch extras. imgId defaults to 1 and addTime to 0. moodtagBgColor is taken
        // only when present, so it otherwise stays null until loadHandler supplies the green
        // default.
        imgId = intent.getIntExtra("imgId", 1);
        editActivityMode = intent.getStringExtra("editActivityMode");
        beforeDay = intent.getStringExtra("beforeDay");
        describe = intent.getStringExtra("discribe");
        imageUrl = intent.getStringExtra("url");

        if (intent.getStringExtra("moodtagBgColor") != null) {
            moodtagBgColor = intent.getStringExtra("moodtagBgColor");
        }

        addTime = intent.getLongExtra("addTime", 0);
        Log.i("\u5347\u7ea7211", String.valueOf(imageUrl));
        scrollView = findViewById(R.id.reboundScrollView);
        scrollView.setScroll(true);
        // Hitting the top edge closes all editing UI: the keyboard, the text toolbar, the sticker
        // panel and text focus. Hitting the bottom edge shows the sticker panel.
        scrollView.setOnReboundEndListener(new ReboundScrollView.OnReboundEndListener() {
            @Override
            public void onReboundTopComplete() {
                hideKeyBoard();
                alignButtonRl.setVisibility(View.GONE);
                boldButtonRl.setVisibility(View.GONE);
                describeEdit.clearFocus();
                moodSelectLayout.setVisibility(View.GONE);
                moreSelectCardView.setVisibility(View.VISIBLE);
                setSwipeAnyWhere(true);
            }

            @Override
            public void onReboundBottomComplete() {
                moodSelectLayout.setVisibility(View.VISIBLE);
            }
        });
        // The align and time buttons are visible only while the description has focus. Gaining
        // focus also closes the sticker panel and leaves sticker edit mode.
        describeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    moodSelectLayout.setVisibility(View.GONE);
                    alignButtonRl.setVisibility(View.VISIBLE);
                    boldButtonRl.setVisibility(View.VISIBLE);
                    setSwipeAnyWhere(true);
                    focusedEdit = true;
                    scrollView.setScroll(true);
                    if (editingSticker != null) {
                        editingSticker.setInEdit(false);

                    }
                    editTextFocused = true;

                } else {
                    editTextFocused = false;
                    Log.i("失去焦点1", "失去焦点1");
                    focusedEdit = false;

                    alignButtonRl.setVisibility(View.GONE);
                    boldButtonRl.setVisibility(View.GONE);
                }
            }
        });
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

        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImageLayout.setVisibility(View.GONE);
            }
        });
        bigImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImageLayout.setVisibility(View.GONE);
            }
        });
        // A worker thread reads every MoodDataImgUrl row. For each row whose thumbnail path equals
        // imageUrl, it sends that row's full-size path to imageHandler.
        minImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        message.setData(bundle);
                        List<MoodDataImgUrl> urlData = moodDao.findAllUrlData();
                        if (urlData.size() > 0) {
                            for (MoodDataImgUrl url : urlData) {
                                Log.i("mContexturl", url.getBigimgurl());
                                if (imageUrl.equals(url.getMinimgurl())) {
                                    message.obj = url.getBigimgurl();
                                    imageHandler.sendMessage(message);
                                }
                            }
                        }
                    }
                }).start();
            }
        });
        String type = null;
        if (editActivityMode != null) {
            Intent intent = getIntent();
            // "adapterinnerimgId" becomes moodImg through String.valueOf, which gives the text
            // "null" when the extra is absent.
            String index = intent.getStringExtra("adapterinnerimgId");
            type = intent.getStringExtra("editActivityMode");

            moodImg = String.valueOf(index);
            contentLayoutParams.height = 885;
        }

        if (editActivityMode != null) {
            if (type != null) {
                // Entries started from NewMoodSelectActivity take their date from addTime.
                // Otherwise beforeDay is split by position: characters 0-4 give the year, 5-7 the
                // month and the last two the day, and selectedTime is set to that day.
                if (type.equals("NewMoodSelectActivity")) {
                    selectedTime = addTime;

                } else {
                    if (beforeDay != null) {
                        selectedYear = Integer.parseInt(beforeDay.substring(0, 4));
                        selectedMonth = Integer.parseInt(beforeDay.substring(5, 7));
                        selectedDay = Integer.parseInt(beforeDay.substring(beforeDay.length() - 2));
                        calendar.set(selectedYear, selectedMonth - 1, selectedDay);
                        selectedTime = calendar.getTimeInMillis();
                    }

                }
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String d1 = simpleDateFormat.format(selectedTime);
            monthWeekText = findViewById(R.id.month_week);

            yearMonthText = findViewById(R.id.year_month);
            monthWeekText.setText(formatHourMinute(d1));
            yearMonthText.setText(formatDate(d1));

        } else {
            // Edit mode loads the record off the main thread. loadHandler is messaged only when a
            // record exists, so an unknown imgId leaves the screen empty.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    photoRecord = moodDao.findPhotoById(imgId);
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    message.setData(bundle);
                    if (null != photoRecord) {
                        loadHandler.sendMessage(message);
                    }
                }
            }).start();
        }
        loadUI();

        RelativeLayout relativeLayout = findViewById(R.id.content);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editingSticker != null) {
                    editingSticker.setInEdit(false);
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
        // initToolbar must run before setClickListeners, because the latter uses the views that
        // the former looks up.
        initToolbar();
        setClickListeners();

        // The sticker grid uses three columns and starts on group 0, matching the initial
        // selectedItemIndex of 0.
        rvImgInner7 = findViewById(R.id.rv_img_inner7);
        final InitIgData initIgData = new InitIgData(ProjectApplication.getAppContext(), rvImgInner7);
        moodGroups = initIgData.getCompactMoodGroups();
        stickerLayoutManager = new GridLayoutManager(this, 3);
        childAdapter = new imgAdapterinnerSticker();
        childAdapter.setData(((DayNightInfoModel1) moodGroups.get(0)).getItems());
        childAdapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int rvposition) {
                // A sticker may be placed when the user is a member or the free first group is
                // selected. Otherwise showUpdate is called instead.
                boolean firstPage = selectedItemIndex == 0;
                if (sp.isMember() | firstPage) {
                    Log.i("RecyclerView", String.valueOf(((DayNightInfoModel1) moodGroups.get(selectedItemIndex)).getItems().get(rvposition).getFaceIdToName()));
                    // The initial matrix scales by 1.5 and translates to two fifths of the screen
                    // width and 400 px above the content's measured bottom. For example, a 1080 px
                    // wide screen with 1500 px of content places the sticker at (432, 1100).
                    float[] fl = new float[]{1.5f, 0, (float) getResources().getDisplayMetrics().widthPixels / 5 * 2, 0, 1.5f, contentLayout.getMeasuredHeight() - 400, 0, 0, 1};
                    addSticker(fl, contentLayout, ((DayNightInfoModel1) moodGroups.get(selectedItemIndex)).getItems().get(rvposition).getFaceIdToName());
                    return;
                }
                showUpdate();
            }
        });


        final TextView mPkItem1 = findViewById(R.id.text1);
        final TextView mPkItem2 = findViewById(R.id.text2);
        final TextView mPkItem3 = findViewById(R.id.text3);
        mPkItem3.setVisibility(View.GONE);
        mPkItem1.setText("MoodBar FREE");
        mPkItem2.setText(((MoodHalfBean) moodHalfBeans.get(0)).getTextRes());
        mPkItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                upgrade();

            }
        });
        rvImgInner7.setLayoutManager(stickerLayoutManager);

        rvImgInner7.setAdapter(childAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("EditUpdateP22222", "权限请求结果: requestCode=" + requestCode + ", grantResults.length=" + grantResults.length);

        // Both permission request codes lead to the same handling. allGranted starts false for an
        // empty result, as with a cancelled request. A result such as [GRANTED, DENIED] shows the
        // toast instead of opening the album.
        if (requestCode == 1 || requestCode == 2) {
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                Log.i("EditUpdateP22222", "所有权限已授予，打开相册");
                openAlbum();
            } else {
                Log.i("EditUpdateP22222", "权限被拒绝");
                Toast.makeText(this, "需要相册权限才能选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When the keyboard appears, the sticker panel closes and the more-options card returns.
     * Nothing happens when the keyboard hides.
     */
    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onSoftKeyboardShown(int height) {

                moodSelectLayout.setVisibility(View.GONE);
                moreSelectCardView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSoftKeyboardHidden(int height) {

            }
        });
    }

    /**
     * The horizontal tab strip above the sticker grid. Each row's click reports the position
     * captured when it was bound, and the highlight is redrawn whenever the owner calls
     * notifyDataSetChanged.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.ViewHolder> {

        public OnItemImgClickListener itemImgClickListener;
        public List items;

        public MoodHalfSelectAdapter(List moodHalfBeans) {

            items = moodHalfBeans;
        }

        @Override
        public void onBindViewHolder(MoodHalfSelectAdapter.ViewHolder holder, final int position) {
            holder.imageView.setImageResource(((MoodHalfBean) items.get(position)).getImageRes());
            holder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemImgClickListener != null) {
                        itemImgClickListener.onItemImgClick(position);
                    }
                }
            });
            // The highlight is drawn only for the row equal to selectedItemIndex, and every other
            // row's background is cleared so recycled rows lose an old highlight.
            if (position == selectedItemIndex) {
                Log.i("imageView", String.valueOf(selectedItemIndex));
                holder.imageView.setBackgroundResource(R.drawable.shape_rand);
            } else {
                holder.imageView.setBackgroundResource(0);
            }
        }

        @Override
        public MoodHalfSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item, parent, false);
            ViewHolder holder = new ViewHolder(mview);
            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout fruit_item_ll;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.fruit_item);
                fruit_item_ll = itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        public void setOnItemImgClickListener(OnItemImgClickListener itemImgClickListener) {
            this.itemImgClickListener = itemImgClickListener;
        }
    }

    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    /**
     * Stores the tapped face's drawable name as moodImg and switches from the mood window back to
     * the content view.
     */
    private void addNewMood(List list, int position) {

        moodImg = String.valueOf(((MoodImgInfoModel) list.get(position)).getFaceIdToName());
        moodSelectWindowLl.setVisibility(View.GONE);
        contentFfLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The outer list of the mood-select window. Each row shows a group's icon and title, plus an
     * inner three-column grid of that group's faces whose taps go to addNewMood or showUpdate.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {

        public GridLayoutManager gridLayoutManager;
        public imgAdapterinner innerAdapter;
        public RecyclerView innerRecyclerView;
        public BackgroundActivity.OnItemClickListener itemClickListener;
        public List moodGroups;


        public imgAdapter(List moodGroups) {
            this.moodGroups = moodGroups;
        }

        public void showImageItem(List items) {

            innerAdapter.setData(items);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final List moods = ((DayNightInfoModel1) moodGroups.get(position)).getItems();
            if (null != moods) {
                gridLayoutManager = new GridLayoutManager(EditUpdatePhotoActivity.this, 3);
                innerRecyclerView = holder.itemView.findViewById(R.id.rv_img_inner);
                innerRecyclerView.setLayoutManager(gridLayoutManager);
                innerAdapter = new imgAdapterinner();
                showImageItem(moods);
                innerRecyclerView.setAdapter(innerAdapter);
                // The paid marker is hidden for the free group and for members; for any other row
                // it keeps whatever visibility it already has.
                if (position == 0 | (sp.isMember())) {
                    holder.vip_purse.setVisibility(View.GONE);
                }


                innerAdapter.setOnItemClickListenerInner(new OnItemClickListenerInner() {
                    @Override
                    public void onItemClickInner(RecyclerView parent, View view, int position1) {
                        // Faces may be picked from group 0 by anyone and from any group by
                        // members. Both sides of | are always evaluated, which has no effect here
                        // because neither side has side effects.
                        if ((sp.isMember()) | (position == 0)) {
                            addNewMood(moods, position1);
                        } else {
                            showUpdate();
                        }

                    }
                });

            }

            Resources r = getResources();
            // The group icon is found by treating the group's subtitle as a drawable name in the
            // app package.
            int id = r.getIdentifier(((DayNightInfoModel1) moodGroups.get(position)).subtitle, "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(id);
            holder.tv_name.setText(((DayNightInfoModel1) moodGroups.get(position)).title);


            holder.vip_purse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(rvImgWindow, holder.myView, position);
                        }
                    }


            });

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mview = LayoutInflater.from(EditUpdatePhotoActivity.this).inflate(R.layout.img_item_out, parent, false);
            ViewHolder holder = new ViewHolder(mview);
            return holder;
        }

        @Override
        public int getItemCount() {
            if (moodGroups == null) {
                return 0;
            } else {
                return moodGroups.size();
            }

        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;
            ImageView iv_img;
            RelativeLayout theme_rl;
            TextView vip_purse;
            private View myView;

            public ViewHolder(View myView) {
                super(myView);
                this.myView = myView;
                tv_name = myView.findViewById(R.id.mood_title);
                iv_img = myView.findViewById(R.id.mood_img);
                theme_rl = myView.findViewById(R.id.mood_rl1);
                innerRecyclerView = myView.findViewById(R.id.rv_img_inner);
                vip_purse = myView.findViewById(R.id.vip_purse);


            }

        }

    }

    /**
     * The inner face grid of one mood-select group. setData replaces the list and refreshes, and
     * every cell resolves its drawable from the model's face name.
     */
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {


        public OnItemClickListenerInner itemClickListenerInner;

        public imgAdapterinner() {
        }

        public List items = new ArrayList<>();

        public void setData(List items) {

            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(imgAdapterinner.ViewHolder holder, final int position) {

            Resources r = getResources();
            int id = r.getIdentifier(((MoodImgInfoModel) items.get(position)).getFaceIdToName(), "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(id);
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (itemClickListenerInner != null) {
                        itemClickListenerInner.onItemClickInner(rvImgWindow, holder.myView, position);
                    }

                }
            });

        }

        @Override
        public imgAdapterinner.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mview = LayoutInflater.from(EditUpdatePhotoActivity.this).inflate(R.layout.img_iteminner, parent, false);

            return new imgAdapterinner.ViewHolder(mview);

        }

        public void setOnItemClickListenerInner(OnItemClickListenerInner listenerInner) {
            this.itemClickListenerInner = listenerInner;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            TextView tv_name;
            ImageView iv_img;
            RelativeLayout theme_rl;
            TextView innner_mood_name;

            public ViewHolder(View myView) {
                super(myView);
                this.myView = myView;
                tv_name = myView.findViewById(R.id.tv_name1);
                iv_img = myView.findViewById(R.id.iv_img1);
                theme_rl = myView.findViewById(R.id.theme_rl1);
                innner_mood_name = myView.findViewById(R.id.innner_mood_name);

            }

        }


    }


    /**
     * Pairs a tab's drawable resource id with its label string resource id.
     */
    public class MoodHalfBean {
        public int imageRes;

        public int getTextRes() {
            return textRes;
        }

        public int textRes;

        public MoodHalfBean(int imageRes, int textRes) {
            this.imageRes = imageRes;
            this.textRes = textRes;
        }

        public int getImageRes() {
            return imageRes;
        }

    }

    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    /**
     * The three-column sticker grid. A cell tap passes rvImgInner7 and the position to the
     * listener set in onCreate, which adds the sticker or calls showUpdate.
     */
    public class imgAdapterinnerSticker extends RecyclerView.Adapter<imgAdapterinnerSticker.ViewHolder> {
        public BackgroundActivity.OnItemClickListener itemClickListener;
        public List items = new ArrayList<>();

        public imgAdapterinnerSticker() {
        }

        @Override
        public void onBindViewHolder(imgAdapterinnerSticker.ViewHolder holder, final int position) {

            Resources r = getResources();
            int id = r.getIdentifier(((MoodImgInfoModel) items.get(position)).getFaceIdToName(), "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(id);
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(rvImgInner7, holder.myView, position);
                    }
                }
            });


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mview = LayoutInflater.from(EditUpdatePhotoActivity.this).inflate(R.layout.img_iteminner_sticker, parent, false);
            return new ViewHolder(mview);
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        public void setData(List items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            TextView tv_name;
            ImageView iv_img;
            RelativeLayout theme_rl;
            RecyclerView rv_img_inner;

            public ViewHolder(View myView) {
                super(myView);
                this.myView = myView;
                tv_name = myView.findViewById(R.id.tv_name1);
                iv_img = myView.findViewById(R.id.iv_img1);
                theme_rl = myView.findViewById(R.id.theme_rl1);


            }

        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }
}
