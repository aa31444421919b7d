/*
 * A font picker screen: it lists the font names, previews each row in its own typeface from
 * ProjectApplication.typefaces, and marks the row whose position equals the stored font style.
 * Tapping a row saves that position as the font style and sets the fonts-set value to 100. Because
 * that value is no longer -5, BaseActivity.setContentView uses the stored style instead of picking
 * one from the system language. The activity then hands a "fontstyle" MoodSelectEvent to the
 * default EventBus and closes. The adapter is an inner class, so it reads the activity's
 * selectedFontStyle directly each time a row is drawn.
 */
package com.dalbelia.moodbar.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.MoodSelectEvent;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FontsStyleActivity extends SwipeActivity {
    protected SharedPreferencesUtil sp;

    /**
     * The row position shown with the check mark. It starts as the stored font style and changes
     * on every click, so row positions and stored style numbers are the same scale.
     */
    int selectedFontStyle;

    /**
     * Masks uiMode with UI_MODE_NIGHT_MASK and returns true only for UI_MODE_NIGHT_YES, so both
     * "no" and "undefined" give false.
     */
    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);
        ListView listView = (ListView) findViewById(R.id.listView1);
        sp = SharedPreferencesUtil.getInstance(this);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            // The fully transparent color makes the action bar and split bar backgrounds
            // invisible.
            actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionbar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        setSwipeAnyWhere(true);
        selectedFontStyle = sp.getFontsStyle();

        setTitle(R.string.fonts_style);
        // Row order is the list order after these inserts, and each row's position becomes the
        // saved style number, so changing an index here changes which font a stored style number
        // refers to.
        List<DayNightInfoModel> list = new ArrayList<DayNightInfoModel>();
        list.add(0, new DayNightInfoModel(getString(R.string.fonts_style6), R.drawable.ic_check_hook));
        list.add(1, new DayNightInfoModel(getString(R.string.fonts_style0), R.drawable.ic_check_hook));
        list.add(2, new DayNightInfoModel(getString(R.string.fonts_style1), R.drawable.ic_check_hook));
        list.add(3, new DayNightInfoModel(getString(R.string.fonts_style2), R.drawable.ic_check_hook));
        list.add(4, new DayNightInfoModel(getString(R.string.fonts_style3), R.drawable.ic_check_hook));
        list.add(5, new DayNightInfoModel(getString(R.string.fonts_style4), R.drawable.ic_check_hook));
        list.add(6, new DayNightInfoModel(getString(R.string.fonts_style5), R.drawable.ic_check_hook));
        list.add(7, new DayNightInfoModel(getString(R.string.system_font), R.drawable.ic_check_hook));

        // This second insert at 7 pushes system_font to 8, and each later add(k) lands just before
        // it. After add(27), system_font sits at 28; add(28) pushes it to 29. The list ends with
        // 30 rows, and system_font is row 29.
        list.add(7, new DayNightInfoModel(getString(R.string.fonts_style7), R.drawable.ic_check_hook));
        list.add(8, new DayNightInfoModel(getString(R.string.fonts_style8), R.drawable.ic_check_hook));
        list.add(9, new DayNightInfoModel(getString(R.string.fonts_style9), R.drawable.ic_check_hook));
        list.add(10, new DayNightInfoModel(getString(R.string.fonts_style10), R.drawable.ic_check_hook));
        list.add(11, new DayNightInfoModel(getString(R.string.fonts_style11), R.drawable.ic_check_hook));
        list.add(12, new DayNightInfoModel(getString(R.string.fonts_style12), R.drawable.ic_check_hook));
        list.add(13, new DayNightInfoModel(getString(R.string.fonts_style13), R.drawable.ic_check_hook));
        list.add(14, new DayNightInfoModel(getString(R.string.fonts_style14), R.drawable.ic_check_hook));
        list.add(15, new DayNightInfoModel(getString(R.string.fonts_style15), R.drawable.ic_check_hook));
        list.add(16, new DayNightInfoModel(getString(R.string.fonts_style16), R.drawable.ic_check_hook));
        list.add(17, new DayNightInfoModel(getString(R.string.fonts_style17), R.drawable.ic_check_hook));
        list.add(18, new DayNightInfoModel(getString(R.string.fonts_style18), R.drawable.ic_check_hook));
        list.add(19, new DayNightInfoModel(getString(R.string.fonts_style19), R.drawable.ic_check_hook));
        list.add(20, new DayNightInfoModel(getString(R.string.fonts_style20), R.drawable.ic_check_hook));
        list.add(21, new DayNightInfoModel(getString(R.string.fonts_style21), R.drawable.ic_check_hook));
        list.add(22, new DayNightInfoModel(getString(R.string.fonts_style22), R.drawable.ic_check_hook));
        list.add(23, new DayNightInfoModel(getString(R.string.fonts_style23), R.drawable.ic_check_hook));
        list.add(24, new DayNightInfoModel(getString(R.string.fonts_style24), R.drawable.ic_check_hook));
        list.add(25, new DayNightInfoModel(getString(R.string.fonts_style25), R.drawable.ic_check_hook));
        list.add(26, new DayNightInfoModel(getString(R.string.fonts_style26), R.drawable.ic_check_hook));
        list.add(27, new DayNightInfoModel(getString(R.string.fonts_style27), R.drawable.ic_check_hook));
        list.add(28, new DayNightInfoModel(getString(R.string.fonts_style28), R.drawable.ic_check_hook));
        final FontsAapter adapter = new FontsAapter(this, R.layout.dn_item,
                list);
        listView.setAdapter(adapter);
        // CHOICE_MODE_SINGLE is set, but the check mark shown comes from selectedFontStyle in
        // getView, not from the list's checked item.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDividerHeight(0);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Any value other than -5 stops BaseActivity from overwriting the style with a
                // language default on its next setContentView.
                sp.setFontsSet(100);
                selectedFontStyle = position;
                adapter.notifyDataSetChanged();
                // The tapped position is stored as the style number, for example row 7 saves 7,
                // and BaseActivity then loads typefaces.get(7).
                sp.setFontsStyle(position);
                Log.i("fontstyle", "fontstyle"+ "----");
                // The MoodSelectEvent carrying "fontstyle" goes to the default EventBus instance
                // before the activity finishes.
                EventBus.getDefault().post(new MoodSelectEvent("fontstyle"));
                finish();
                // A second finish is queued 200 ms later on a Handler bound to the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unlike BaseActivity, the home button here returns true, marking the click as consumed after
     * finishing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }



    /**
     * Holds one row's label and image resource id. getView sets the row image from the selection
     * state and never reads imageId.
     */
    public static class DayNightInfoModel {
        private int imageId;
        private String name;

        public DayNightInfoModel(String name, int imageId) {
            this.imageId = imageId;
            this.name = name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public int getImageId() {
            return imageId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Inner, non-static adapter, so getView reads the enclosing activity's selectedFontStyle;
     * resourceId is the row layout inflated for new rows.
     */
    public class FontsAapter extends ArrayAdapter<DayNightInfoModel> {

        private int resourceId;

        /**
         * Caches the row's image and text views in the view's tag, so recycled rows skip
         * findViewById.
         */
        public class ViewHolder {
            ImageView dnImage;
            TextView dnName;
        }

        public FontsAapter(Context context, int resource,
                           List<DayNightInfoModel> objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayNightInfoModel info = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Inflating with attachToRoot false lets the ListView add the row itself while still
            // applying the parent's layout params.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId,
                        parent, false);
                viewHolder = new ViewHolder();
                viewHolder.dnImage = (ImageView) view
                        .findViewById(R.id.dn_image);
                viewHolder.dnName = (TextView) view.findViewById(R.id.dn_name);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // 每行用对应的字体预览; the system_font row (29, see onCreate) has no typeface of its
            // own and previews typeface 0, the font BaseActivity's special case applies.
            Typeface typeface = position == 29 ? ProjectApplication.typefaces.get(0) :
                    ProjectApplication.typefaces.get(position);
            viewHolder.dnName.setTypeface(typeface);
            // Recycled rows get their image reset every time, so a row that lost the selection
            // switches back to the unchecked circle.
            if (selectedFontStyle == position) {
                viewHolder.dnImage.setBackgroundResource(R.drawable.ic_check_hook);
            } else {
                viewHolder.dnImage.setBackgroundResource(R.drawable.ic_uncheck_circle);
            }
            viewHolder.dnName.setText(info.getName());

            return view;
        }
    }

}
