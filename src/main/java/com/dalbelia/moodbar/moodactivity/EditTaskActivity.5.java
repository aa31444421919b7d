package com.dalbelia.moodbar.moodactivity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.DatePicker;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.model.BitmapModel;
import com.dalbelia.moodbar.utils.ProjectApplication;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that builds numbered bitmaps from seven persisted lists and stores them in shared static
 * palette lists held by ProjectApplication.
 */
public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {

    /**
     * Holds the keys for the seven lists. initDataWidget reads indices 0 to 6, so it must hold at
     * least seven String entries or the method throws.
     */
    public List dataKeys = new ArrayList();

    public List firstItems = new ArrayList();
    public List dayOptions = new ArrayList();
    public List dayList = new ArrayList();
    public List fourthItems = new ArrayList();
    public List colorList = new ArrayList();
    public List imageList = new ArrayList();
    public List historyList = new ArrayList();
    /**
     * Not read or written by initDataWidget.
     */
    public String selectedDate;

    /**
     * Reloads each of the seven lists, saves each one back as JSON, then renders its size as a
     * number bitmap in seven colour palettes. Every palette ends with exactly seven "sizePic"
     * entries with ids 0 to 6, so the numbers stay in step with the list sizes. Each palette's
     * earlier entries are kept, except "sizePic" ones.
     */
    private void initDataWidget() {
        // Key index 0 feeds firstItems. Each later index feeds the next list in this order:
        // dayOptions, dayList, fourthItems, colorList, imageList, historyList. The bitmap ids 0 to
        // 6 below follow the same order.
        firstItems = initData((String) dataKeys.get(0));
        String jsonDayItem = JSON.toJSONString(firstItems);
        // Each list is saved straight after loading, so the stored JSON matches the size drawn on
        // its bitmap.
        sp.setMListLarge0(jsonDayItem);

        dayOptions = initData((String) dataKeys.get(1));
        String jsonDayOptions = JSON.toJSONString(dayOptions);
        sp.setMListLarge1(jsonDayOptions);

        dayList = initData((String) dataKeys.get(2));
        String jsonDayList = JSON.toJSONString(dayList);
        sp.setMListLarge2(jsonDayList);

        fourthItems = initData((String) dataKeys.get(3));
        String jsonFourthItems = JSON.toJSONString(fourthItems);
        sp.setMListLarge3(jsonFourthItems);

        colorList = initData((String) dataKeys.get(4));
        String jsonColorList = JSON.toJSONString(colorList);
        sp.setMListLarge4(jsonColorList);


        imageList = initData((String) dataKeys.get(5));
        String jsonImageList = JSON.toJSONString(imageList);
        sp.setMListLarge5(jsonImageList);


        historyList = initData((String) dataKeys.get(6));
        String jsonHistoryList = JSON.toJSONString(historyList);
        sp.setMListLarge6(jsonHistoryList);


        // All seven bitmaps in a palette share one colour and the stored text style. Only the
        // drawn number changes, and it is the list size as decimal text. For example, a dayList of
        // 12 items gives "12" on the bitmap with id 2.
        int color1 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.colorAppleGreen);
        Bitmap bitmap00 = createBitmapTextBIG(color1, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap0 = createBitmapTextBIG(color1, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap1 = createBitmapTextBIG(color1, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap2 = createBitmapTextBIG(color1, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap3 = createBitmapTextBIG(color1, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap4 = createBitmapTextBIG(color1, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap5 = createBitmapTextBIG(color1, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        // The static list is copied, then the field is pointed at a fresh empty list. The old
        // entries are filtered on the copy. Code holding the previous list object keeps its old
        // contents and does not see the new bitmaps.
        List bitmapModels = new ArrayList(ProjectApplication.bitmapModelsAppleGreen);
        ProjectApplication.bitmapModelsAppleGreen = new ArrayList();

        // Only this palette does a first pass on contains("size"). That pass also drops any entry
        // whose other text merely includes "size", not only "sizePic". getOther() must be non-null
        // for every entry in every palette, or the pass throws.
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().contains("size")) {
                // Removal goes forward by index. After a removal, the entry that slides into slot
                // i is not checked in the same pass. The repeated passes below catch entries left
                // behind that way. A run of more matching neighbours than there are passes can
                // still leave some in place.
                bitmapModels.remove(bitmapModels.get(i));
                Log.i("ttBitmapModel--------", "" + i + "");

            }
        }
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }

        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }
        // Logs the entries that remain after filtering. Logging only, with no effect on the lists.
        for (Object bitmapModel : bitmapModels
        ) {
            Log.i("ttBitmapModel", bitmapModel.toString());
        }
        // In this palette the new size entries are added before the kept entries, so they sit at
        // positions 0 to 6. Every other palette appends them after its kept entries.
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(0, bitmap00, "size" + 0, "sizePic", true));

        // The boolean alternates true, false, true and so on: it is true for even ids 0, 2, 4 and
        // 6, and false for odd ids 1, 3 and 5. The name is "size" joined with the id, giving
        // "size0" to "size6".
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(1, bitmap0, "size" + 1, "sizePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(2, bitmap1, "size" + 2, "sizePic", true));


        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(3, bitmap2, "size" + 3, "sizePic", false));

        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(4, bitmap3, "size" + 4, "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(5, bitmap4, "size" + 5, "sizePic", false));

        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(6, bitmap5, "size" + 6, "sizePic", true));
        // Kept entries follow the seven new ones. The working list is then cleared, so it holds no
        // references once the static list has been rebuilt.
        ProjectApplication.bitmapModelsAppleGreen.addAll(bitmapModels);
        bitmapModels.clear();


        //----------------------------------------------------

        // 深蓝
        int red2 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);
        Bitmap bitmap111 = createBitmapTextBIG(red2, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap11 = createBitmapTextBIG(red2, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap22 = createBitmapTextBIG(red2, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap33 = createBitmapTextBIG(red2, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap44 = createBitmapTextBIG(red2, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap55 = createBitmapTextBIG(red2, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap66 = createBitmapTextBIG(red2, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        // Dark blue palette. Same steps as above, except there is no contains("size") pass and the
        // new entries go after the kept ones.
        List bitmapModels2 = new ArrayList(ProjectApplication.bitmapModelsDarkBlue);
        ProjectApplication.bitmapModelsDarkBlue = new ArrayList();

        // Six identical passes, each removing entries whose other text equals "sizePic".
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }

        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }

        // Appended at the end, so in this palette the size entries come after the kept entries,
        // not first.
        bitmapModels2.add(new BitmapModel(0, bitmap111, "size" + 0, "sizePic", true));

        bitmapModels2.add(new BitmapModel(1, bitmap11, "size" + 1, "sizePic", false));

        bitmapModels2.add(new BitmapModel(2, bitmap22, "size" + 2, "sizePic", true));


        bitmapModels2.add(new BitmapModel(3, bitmap33, "size" + 3, "sizePic", false));

        bitmapModels2.add(new BitmapModel(4, bitmap44, "size" + 4, "sizePic", true));
        bitmapModels2.add(new BitmapModel(5, bitmap55, "size" + 5, "sizePic", false));

        bitmapModels2.add(new BitmapModel(6, bitmap66, "size" + 6, "sizePic", true));
        // The static field was reset to an empty list earlier, so after addAll it holds only the
        // filtered old entries plus the seven new ones.
        ProjectApplication.bitmapModelsDarkBlue.addAll(bitmapModels2);
        bitmapModels2.clear();

        //----生成------黑色----
        Bitmap bitmap1130 = createBitmapTextBIG(Color.BLACK, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap110 = createBitmapTextBIG(Color.BLACK, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap220 = createBitmapTextBIG(Color.BLACK, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap330 = createBitmapTextBIG(Color.BLACK, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap440 = createBitmapTextBIG(Color.BLACK, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap550 = createBitmapTextBIG(Color.BLACK, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap660 = createBitmapTextBIG(Color.BLACK, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        // Black text palette. The colour comes from Color.BLACK rather than a resource, and the
        // steps match the dark blue palette.
        List bitmapModels1033 = new ArrayList(ProjectApplication.bitmapModelsBlackText);
        ProjectApplication.bitmapModelsBlackText = new ArrayList();

        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }

        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }
        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }
        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }
        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }
        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }

        bitmapModels1033.add(new BitmapModel(0, bitmap1130, "size" + 0, "sizePic", true));

        bitmapModels1033.add(new BitmapModel(1, bitmap110, "size" + 1, "sizePic", false));

        bitmapModels1033.add(new BitmapModel(2, bitmap220, "size" + 2, "sizePic", true));


        bitmapModels1033.add(new BitmapModel(3, bitmap330, "size" + 3, "sizePic", false));

        bitmapModels1033.add(new BitmapModel(4, bitmap440, "size" + 4, "sizePic", true));
        bitmapModels1033.add(new BitmapModel(5, bitmap550, "size" + 5, "sizePic", false));

        bitmapModels1033.add(new BitmapModel(6, bitmap660, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsBlackText.addAll(bitmapModels1033);
        bitmapModels1033.clear();


        //--------------------

        int red23 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.bg_black);


        Bitmap bitmap1133 = createBitmapTextBIG(red23, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap113 = createBitmapTextBIG(red23, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap223 = createBitmapTextBIG(red23, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap333 = createBitmapTextBIG(red23, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap443 = createBitmapTextBIG(red23, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap553 = createBitmapTextBIG(red23, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap663 = createBitmapTextBIG(red23, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        // The bg_black palette uses the resource colour R.color.bg_black, which is separate from
        // the Color.BLACK used for the black text palette.
        List bitmapModels100 = new ArrayList(ProjectApplication.bitmapModelsBgBlack);
        ProjectApplication.bitmapModelsBgBlack = new ArrayList();

        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }

        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }
        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }
        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }
        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }
        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }

        bitmapModels100.add(new BitmapModel(0, bitmap1133, "size" + 0, "sizePic", true));

        bitmapModels100.add(new BitmapModel(1, bitmap113, "size" + 1, "sizePic", false));

        bitmapModels100.add(new BitmapModel(2, bitmap223, "size" + 2, "sizePic", true));


        bitmapModels100.add(new BitmapModel(3, bitmap333, "size" + 3, "sizePic", false));

        bitmapModels100.add(new BitmapModel(4, bitmap443, "size" + 4, "sizePic", true));
        bitmapModels100.add(new BitmapModel(5, bitmap553, "size" + 5, "sizePic", false));

        bitmapModels100.add(new BitmapModel(6, bitmap663, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsBgBlack.addAll(bitmapModels100);
        bitmapModels100.clear();

        //------黄色------
        int red233 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_yellow);


        Bitmap bitmap11333 = createBitmapTextBIG(red233, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap11332 = createBitmapTextBIG(red233, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap2233 = createBitmapTextBIG(red233, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap3333 = createBitmapTextBIG(red233, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap4433 = createBitmapTextBIG(red233, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap5533 = createBitmapTextBIG(red233, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap6633 = createBitmapTextBIG(red233, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        // Yellow palette, same steps: copy, reset the static field, filter "sizePic", append seven
        // entries, copy back.
        List bitmapModels200 = new ArrayList(ProjectApplication.bitmapModelsYellow);
        ProjectApplication.bitmapModelsYellow = new ArrayList();

        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }

        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }
        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }
        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }
        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }
        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }

        bitmapModels200.add(new BitmapModel(0, bitmap11333, "size" + 0, "sizePic", true));

        bitmapModels200.add(new BitmapModel(1, bitmap11332, "size" + 1, "sizePic", false));

        bitmapModels200.add(new BitmapModel(2, bitmap2233, "size" + 2, "sizePic", true));


        bitmapModels200.add(new BitmapModel(3, bitmap3333, "size" + 3, "sizePic", false));

        bitmapModels200.add(new BitmapModel(4, bitmap4433, "size" + 4, "sizePic", true));
        bitmapModels200.add(new BitmapModel(5, bitmap5533, "size" + 5, "sizePic", false));

        bitmapModels200.add(new BitmapModel(6, bitmap6633, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsYellow.addAll(bitmapModels200);
        bitmapModels200.clear();


        //--------------------------------------------

        //------深黄色------
        int red2333 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_yellow);


        Bitmap bitmap113334 = createBitmapTextBIG(red2333, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap11334 = createBitmapTextBIG(red2333, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap22334 = createBitmapTextBIG(red2333, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap33334 = createBitmapTextBIG(red2333, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap44334 = createBitmapTextBIG(red2333, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap55334 = createBitmapTextBIG(red2333, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap66334 = createBitmapTextBIG(red2333, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        // Dark yellow palette, same steps as the yellow one.
        List bitmapModels300 = new ArrayList(ProjectApplication.bitmapModelsDarkYellow);
        ProjectApplication.bitmapModelsDarkYellow = new ArrayList();

        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }

        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }
        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }
        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }
        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }
        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }

        bitmapModels300.add(new BitmapModel(0, bitmap113334, "size" + 0, "sizePic", true));

        bitmapModels300.add(new BitmapModel(1, bitmap11334, "size" + 1, "sizePic", false));

        bitmapModels300.add(new BitmapModel(2, bitmap22334, "size" + 2, "sizePic", true));


        bitmapModels300.add(new BitmapModel(3, bitmap33334, "size" + 3, "sizePic", false));

        bitmapModels300.add(new BitmapModel(4, bitmap44334, "size" + 4, "sizePic", true));
        bitmapModels300.add(new BitmapModel(5, bitmap55334, "size" + 5, "sizePic", false));

        bitmapModels300.add(new BitmapModel(6, bitmap66334, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsDarkYellow.addAll(bitmapModels300);
        bitmapModels300.clear();


        // 深蓝
        int red2454 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);
        // The smile palette is drawn with the same dark blue resource colour as
        // bitmapModelsDarkBlue. Its bitmaps therefore match that palette in colour but are
        // separate objects.
        Bitmap bitmap111545 = createBitmapTextBIG(red2454, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap11545 = createBitmapTextBIG(red2454, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap22545 = createBitmapTextBIG(red2454, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap33545 = createBitmapTextBIG(red2454, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap44545 = createBitmapTextBIG(red2454, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap55545 = createBitmapTextBIG(red2454, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap66545 = createBitmapTextBIG(red2454, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        // Size before filtering, logged for comparison with the counts after rebuilding.
        List bitmapModels3рет45 = new ArrayList(ProjectApplication.bitmapModelsSmile);
        Log.i("endStatus32多少内231", "" + bitmapModels3рет45.size() + "");

        ProjectApplication.bitmapModelsSmile = new ArrayList();

        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }

        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        // Appended after the kept entries, as in the other palettes apart from the apple green
        // one.
        bitmapModels3рет45.add(new BitmapModel(0, bitmap111545, "size" + 0, "sizePic", true));

        bitmapModels3рет45.add(new BitmapModel(1, bitmap11545, "size" + 1, "sizePic", false));

        bitmapModels3рет45.add(new BitmapModel(2, bitmap22545, "size" + 2, "sizePic", true));


        bitmapModels3рет45.add(new BitmapModel(3, bitmap33545, "size" + 3, "sizePic", false));

        bitmapModels3рет45.add(new BitmapModel(4, bitmap44545, "size" + 4, "sizePic", true));
        bitmapModels3рет45.add(new BitmapModel(5, bitmap55545, "size" + 5, "sizePic", false));

        bitmapModels3рет45.add(new BitmapModel(6, bitmap66545, "size" + 6, "sizePic", true));
        // After the appends, this size is the kept count plus seven.
        Log.i("endStatus32多少内12", "" + bitmapModels3рет45.size() + "");
        ProjectApplication.bitmapModelsSmile.addAll(bitmapModels3рет45);
        bitmapModels3рет45.clear();
        // Should equal the previous logged size, since the static list was empty before addAll.
        Log.i("endStatus32多少内44", "" + ProjectApplication.bitmapModelsSmile.size() + "");


    }
}
