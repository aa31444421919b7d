/*
 * Drives a two-page horizontal pager: page 0 shows a font list and page 1 a three-column grid of
 * background images. Each page holder builds both pages' content, and binding only toggles which
 * scroll view is visible. The chosen font and background indices live in fontPosition and
 * backgroundPosition, which the inner adapters read and the click listeners write. A pick is saved
 * for three widget sizes in SharedPreferencesUtil and announced with three WidgetNoticeEvent posts
 * on EventBus. Backgrounds other than index 0 require prefs.isMember(); otherwise showUpdate
 * offers an upgrade that opens one of two activities.
 */
package com.dalbelia.moodbar.test;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.ProVersionActivity;
import com.dalbelia.moodbar.activity.ZhifubaoVipMembershipActivity;
import com.dalbelia.moodbar.model.DayNightInfoModel;
import com.dalbelia.moodbar.model.DayNightInfoModelFonts;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HorizontalVpAdapter extends RecyclerView.Adapter<HorizontalVpAdapter.HorizontalVpViewHolder> {

    /**
     * Shared preferences helper, taken in the constructor and used to read and save every
     * selection.
     */
    protected SharedPreferencesUtil prefs;
    private Context mContext;
    /**
     * Copies of the caller's lists, filled by addAll in the constructor, so later adds or removes
     * on the caller's lists do not change what the pages show.
     */
    List<DayNightInfoModelFonts> dnInfosH = new ArrayList<>();
    List<DayNightInfoModel> list = new ArrayList<>();

    /**
     * Shows a cancel/upgrade dialog; only the upgrade button goes on to upgrade().
     */
    public void showUpdate() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.upgrage))
                .setMessage(mContext.getString(R.string.vip_des))
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(mContext.getString(R.string.upgrage), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        //点击确定后调用的升级方法
                        upgrade();
                    }
                })
                .create();
        dialog.show();

        // The buttons are coloured after show() because AlertDialog.getButton returns them only
        // once the dialog has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorPink));//设置升级的按钮颜色为粉色
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);//设置稍后按钮颜色为灰色
    }

    //升级方法，可跳转具体界面
    public void upgrade() {
        // Constants.value of 0 opens the VIP membership activity, and any other value opens
        // ProVersionActivity.
        if (Constants.value == 0) {
            Intent localIntent = new Intent(mContext, ZhifubaoVipMembershipActivity.class);
            mContext.startActivity(localIntent);
        } else {
            Intent localIntent = new Intent(mContext, ProVersionActivity.class);
            mContext.startActivity(localIntent);
        }
    }

    /**
     * Row adapter for the font list: each row draws its name in its own typeface and a check mark
     * when it is the selected font.
     */
    public class FontsAapter extends ArrayAdapter<DayNightInfoModelFonts> {

        /**
         * Layout resource inflated for each new row.
         */
        private int resourceId;

        public FontsAapter(Context context, int resource, List<DayNightInfoModelFonts> objects) {
            super(context, resource, objects);

            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayNightInfoModelFonts dnInfo = getItem(position);

            View view;
            ViewHolder viewHolder;

            // A new row is inflated and its views cached in the tag; a recycled row reuses the
            // cached holder and skips findViewById.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.dnImage = (ImageView) view.findViewById(R.id.dn_image);
                viewHolder.dnName = (TextView) view.findViewById(R.id.dn_name);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            Typeface typeface;
            // Row 16 reuses typeface 0. Every other row indexes ProjectApplication.typefaces
            // directly, so that list must have at least as many entries as dnInfosH, apart
            // from row 16. A recycled row takes the typeface of the position it now shows.
            if (position == 16) {
                typeface = ProjectApplication.typefaces.get(0);
            } else {
                typeface = ProjectApplication.typefaces.get(position);
            }
            viewHolder.dnName.setTypeface(typeface);

            // fontPosition belongs to the outer adapter, so a click that updates it and calls
            // notifyDataSetChanged moves the hook to the new row.
            if (fontPosition == position) {
                viewHolder.dnImage.setBackgroundResource(R.drawable.ic_check_hook);
            } else {
                viewHolder.dnImage.setBackgroundResource(R.drawable.ic_uncheck_circle);
            }
            viewHolder.dnName.setText(dnInfo.getName());

            return view;
        }

        /**
         * Caches the check image and name view of one row.
         */
        public class ViewHolder {

            ImageView dnImage;
            TextView dnName;
        }
    }

    int savedPosition;


    /**
     * psFonts and psBackgrond seed the selection marks before any click; the lists are cleared
     * before copying, so only the passed items remain.
     */
    public HorizontalVpAdapter(Context context, List<DayNightInfoModelFonts> dnInfos, List<DayNightInfoModel> list, int psBackgrond, int psFonts) {
        mContext = context;
        prefs = SharedPreferencesUtil.getInstance(mContext);

        // Reads the saved font style; no other shown code reads savedPosition.
        savedPosition = prefs.getFontsStyle();
        dnInfosH.clear();
        dnInfosH.addAll(dnInfos);
        this.list.clear();
        this.list.addAll(list);

        fontPosition = psFonts;
        backgroundPosition = psBackgrond;

    }

    @NonNull
    @Override
    public HorizontalVpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizontalVpViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_h_v, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVpViewHolder holder, int position) {
        // getItemCount is 2, so only these two cases occur: page 0 shows the fonts scroll view and
        // page 1 the backgrounds scroll view.
        if (position == 0) {
            holder.fonts_nv.setVisibility(View.VISIBLE);
            holder.background_nv.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.fonts_nv.setVisibility(View.GONE);
            holder.background_nv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed page count: fonts and backgrounds.
        return 2;
    }

    /**
     * Both holders inflate the same layout and wire both the font list and the background grid;
     * onBindViewHolder decides which half is visible.
     */
    public class HorizontalVpViewHolder extends RecyclerView.ViewHolder {


        NestedScrollView fonts_nv, background_nv;
        NestedListView listView;
        RecyclerView rv_img, rv_img_fonts;
        RelativeLayout mLinearLayout;

        public HorizontalVpViewHolder(@NonNull View itemView) {
            super(itemView);
            Log.d("NetworkRequestAsyncTask", "GridWidgetProvider onReceive : " + itemView);


            fonts_nv = itemView.findViewById(R.id.fonts_nv);
            background_nv = itemView.findViewById(R.id.background_nv);
            mLinearLayout = itemView.findViewById(R.id.ll_h_v);

            rv_img = itemView.findViewById(R.id.rv_img);

            listView = itemView.findViewById(R.id.listView);

            final FontsAapter mAdapter;


            mAdapter = new FontsAapter(mContext, R.layout.dn_item, dnInfosH);
            listView.setAdapter(mAdapter);
            // Single choice mode lets the list hold one checked row, matching the single
            // fontPosition.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            listView.setDividerHeight(0);

            mAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The same index is stored as a string for the small, medium and large widget
                    // fonts and as an int for fontsPosition, which is read back just below when a
                    // holder is built.
                    fontPosition = position;
                    prefs.setWidgetMediumFont(String.valueOf(position));
                    prefs.setWidgetFont(String.valueOf(position));
                    prefs.setWidgetLargeFont(String.valueOf(position));
                    prefs.setFontsPosition(position);


                    // One event per widget size is posted; the adapter is notified afterwards to
                    // redraw the check marks.
                    EventBus.getDefault().post(new WidgetNoticeEvent("widgetFONTS"));
                    EventBus.getDefault().post(new WidgetNoticeEvent("widgetMediumFONTS"));
                    EventBus.getDefault().post(new WidgetNoticeEvent("widgetLargeFONTS"));
                    mAdapter.notifyDataSetChanged();


                }
            });


            // Scrolls the list to the saved font so the selection is in view when the page opens.
            listView.setSelection(prefs.getFontsPosition());


            // Three columns: for example, 7 backgrounds fill rows of 3, 3 and 1.
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
            rv_img.setLayoutManager(mLayoutManager);
            final imgAdapter adapterRV = new imgAdapter();
            rv_img.setAdapter(adapterRV);
            adapterRV.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Members may pick any background, and everyone may pick index 0. For example,
                    // a non-member tapping index 2 gets the upgrade dialog, and nothing is saved
                    // or changed.
                    if (prefs.isMember() | position == 0) {

                        // Saved for all three widget sizes before redrawing the grid and posting
                        // the three refresh events.
                        backgroundPosition = position;

                        prefs.setBackgroundId(position);
                        prefs.setBackgroundIdMedium(position);
                        prefs.setBackgroundIdLarge(position);


                        adapterRV.notifyDataSetChanged();


                        EventBus.getDefault().post(new WidgetNoticeEvent("widgetBACKGROUNDS"));
                        EventBus.getDefault().post(new WidgetNoticeEvent("widgetMediumBACKGROUNDS"));
                        EventBus.getDefault().post(new WidgetNoticeEvent("widgetLargeBACKGROUNDS"));


                    } else {
                        showUpdate();
                    }
                }
            });

        }
    }


    /**
     * Grid adapter over the background list; its check marks follow the outer backgroundPosition.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        private OnItemClickListener onItemClickListener;

        @Override
        public int getItemCount() {


            // A null list yields an empty grid instead of an exception.
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull imgAdapter.ViewHolder holder, int position) {


            // getImageId supplies a drawable resource id for the thumbnail.
            holder.iv_img.setImageResource(list.get(position).getImageId());


            //判断当前所在位置，即为选中位置
            if (backgroundPosition == position) {
                holder.checkImg.setBackgroundResource(R.drawable.ic_check_hook);
            } else {
                holder.checkImg.setBackgroundResource(R.drawable.ic_uncheck_circle);
            }

            // A new listener is attached on every bind and captures the position of that bind;
            // after each selection notifyDataSetChanged rebinds every cell, so the captured
            // positions are refreshed.
            holder.myView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks before setOnItemClickListener has been called are ignored.
                            if (null != onItemClickListener) {
                                //回调方法，并把viewholder.layout传出，position等参数传出去
                                onItemClickListener.onItemClick(holder.myView, position);
                            }
                        }
                    });

        }

        @NonNull

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.background_img_item, parent, false);
            ViewHolder holder = new ViewHolder(view);


            return holder;
        }

        /**
         * Holds the whole cell view, which is the click target, plus its check and thumbnail
         * images.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView checkImg, iv_img;
            View myView;
            RelativeLayout theme_rl;

            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;
                checkImg = itemView.findViewById(R.id.checkImg);
                iv_img = itemView.findViewById(R.id.iv_img);
                theme_rl = itemView.findViewById(R.id.theme_rl);
            }

        }

    }

    /**
     * Indices of the marked font row and background cell, set by the constructor and by clicks,
     * and read by both inner adapters.
     */
    int fontPosition;
    int backgroundPosition;

    /**
     * Callback from a grid cell click, carrying the cell view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
