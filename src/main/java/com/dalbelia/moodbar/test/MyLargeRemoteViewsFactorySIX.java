/*
 * Feeds the rows of an Android home-screen widget list, implementing RemoteViewsFactory. The
 * typeface is chosen once in the constructor from the "num_key" intent extra. Each
 * onDataSetChanged replaces mListLarge5W with the records parsed from a JSON string held in shared
 * preferences. getCount and getViewAt then read that shared list: at most three rows, each drawn
 * as a text bitmap from MyLargeRemoteViewsFactory.buildUpdate plus an icon picked by task mode and
 * status. onDestroy drops the list, the week dates and the typeface.
 */
package com.dalbelia.moodbar.test;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class MyLargeRemoteViewsFactorySIX implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Holds the records shown as rows; onDataSetChanged replaces the whole list, and getCount and
	 * getViewAt read it.
	 */
	public List<TodoDataRecord> mListLarge5W = new ArrayList<>();
	private final Context mContext;

	SharedPreferencesUtil preferences;
	Typeface typeface;


	public MyLargeRemoteViewsFactorySIX(Context context) {
		mContext = context;
	}

	public MyLargeRemoteViewsFactorySIX(Context context, Intent intent) {
		preferences = SharedPreferencesUtil.getInstance(context);
		mContext = context;
		// Prefixing with "" turns a missing extra into the text "null", so the next check covers
		// both an absent and an empty extra. For example, no extra gives typefaces index 0, and
		// "2" gives index 2.
		String textures = "" + intent.getStringExtra("num_key");
		if (textures.equals("null") | textures.isEmpty()) {
			typeface = ProjectApplication.typefaces.get(0);
		} else {
			// parseArray is not used here; Integer.parseInt throws NumberFormatException if the
			// extra is not a whole number.
			int textureType = Integer.parseInt(textures);
			typeface = ProjectApplication.typefaces.get(textureType);
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}


	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public void onDestroy() {
		if (mListLarge5W != null) {
			mListLarge5W.clear();
			mListLarge5W = null;
		}
		dateWeek = null;
		typeface = null;
	}

	@Override
	public int getCount() {
		// Caps the list at three rows: five records give 3, three give 3, two give 2, and an empty
		// list gives 0.
		if (mListLarge5W.size() < 4) {
			return mListLarge5W.size();
		} else {
			return 3;
		}
	}

	@Override
	public RemoteViews getViewAt(int position) {
		// Returns null for any position outside the current list, so no record is read out of
		// range.
		if (position < 0 || position >= mListLarge5W.size()) {
			return null;
		}
		TodoDataRecord data = mListLarge5W.get(position);
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.list_large_itlem);
		// Stays empty when the record has no status; an empty code matches no inner case below, so
		// only a "note" row gets a bitmap and icon then.
		String taskStatus = "";
		String callName;
		// Map the status label to its numeric code
		if (data.getTaskStatus() != null) {
			callName = data.getTaskStatus();
			switch (callName) {
				case "进行中":
					taskStatus = "0";
					break;
				case "未完成":
					taskStatus = "1";
					break;
				case "完成":
					taskStatus = "2";
					break;
				case "取消":
					taskStatus = "3";
					break;
				case "迁移":
					taskStatus = "4";
					break;
				// Labels not in the table pass through unchanged, so a record that already stores
				// "2" is handled the same as the completed label.
				default:
					taskStatus = data.getTaskStatus();
					break;
			}
		}
		// Mode picks the icon family and status picks the text color and icon. Completed,
		// cancelled and forwarded rows use the gray color. Only cancelled (3) passes true to
		// buildUpdate. Only "task" has a case for "0", so a reservation or event with that code
		// gets nothing set. "note" ignores status, and an unknown mode sets nothing.
		if (data.getTaskMode() != null) {
			callName = data.getTaskMode();
			switch (callName) {
				case "task":
					switch (taskStatus) {
						case "0":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
							break;
						case "1":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
							break;
						case "2":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
							break;
						case "3":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
							break;
						case "4":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
							break;
					}
					break;
				case "reservation":
					switch (taskStatus) {
						case "1":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
							break;
						case "2":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
							break;
						case "3":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
							break;
						case "4":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
							break;
					}
					break;
				case "event":
					switch (taskStatus) {
						case "1":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
							break;
						case "2":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
							break;
						case "3":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
							break;
						case "4":
							views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
							views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
							break;
					}
					break;
				case "note":
					views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
					views.setImageViewResource(R.id.imageItem, R.drawable.note);
					break;
			}
		}
		// Every row gets the same fill-in intent with the APPWIDGET_UPDATE action. It is set on
		// both the text image and the row container, so a tap on either is merged into the
		// collection's click template.
		Intent fillInIntent = new Intent();
		fillInIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		views.setOnClickFillInIntent(R.id.item, fillInIntent);
		views.setOnClickFillInIntent(R.id.list_itlem_ll, fillInIntent);
		return views;
	}

	/**
	 * Built lazily by onDataSetChanged and cleared in onDestroy.
	 */
	List<String> dateWeek;

	@Override
	public void onDataSetChanged() {
		// Built once per factory lifetime, not on every refresh. It holds the seven yyyy-MM-dd
		// dates from Monday to Sunday of the current week. Below API 26 (O), java.time is not
		// called and the list stays empty.
		if (dateWeek == null) {
			dateWeek = new ArrayList<>();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				LocalDate now = LocalDate.now();
				// Steps back to this week's Monday. On a Thursday, value 4 minus Monday's 1 is 3
				// days back. On a Monday, 1 minus 1 subtracts nothing.
				LocalDate localDate = now.minusDays(now.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
				DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd");
				for (int i = 0; i < 7; i++) {
					String localDateStr = localDate.format(f);
					dateWeek.add(localDateStr);
					localDate = localDate.plusDays(1);
				}
			}
		}
		// The old list is emptied before the reference is replaced by the freshly parsed one.
		mListLarge5W.clear();
		String five = preferences.getMListLarge5();
		mListLarge5W = JSON.parseArray(five).toJavaList(TodoDataRecord.class);
	}
}
