package com.dalbelia.moodbar.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class MoodShowFragment extends Fragment {
	/**
	 * Selected date as "yyyy-MM-dd"; the swipe handler reads the year from characters 0–4 and the
	 * month from 5–7, so it must keep this exact format.
	 */
	String dateIndexMonthly;
	MonthlyFragmentAdapter mAdapterMonthly;
	ViewPager mViewPagerMonthly;
	ViewPager mViewPagerMonthlyTodo;
	MainActivity parentActivity;
	protected SharedPreferencesUtil sp;

	private View viewContent;

	/**
	 * Swipes are handled only while this is true; the shown code only sets it back to true, 100 ms
	 * after a handled swipe.
	 */
	boolean stopMoothStatusMonthly;
	/**
	 * Time in milliseconds used to reject a swipe that comes less than SWIPE_INTERVAL_MS after it.
	 */
	long mLastSwipeTimeMonthly = 0L;
	private static final long SWIPE_INTERVAL_MS = 300L;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	TextView titleDateDaily;
	TextView viewTodayMonthly;
	TextView yearTextMonthly;
	List<Fragment> moodShowFragmentMonthlyList = new ArrayList<>();
	String monthlyViewState = "tasks";
	/**
	 * Captured once, when the fragment instance is created, and shown in the year label.
	 */
	int currentYear = Calendar.getInstance().get(Calendar.YEAR);

	private void initMonthlyLayout() {
		yearTextMonthly = (TextView) viewContent.findViewById(R.id.year_text_monthly);
		// Dereferenced before the null check below, so the layout must contain year_text_monthly.
		yearTextMonthly.setText(String.valueOf(currentYear));
		viewTodayMonthly = (TextView) viewContent.findViewById(R.id.viewToday_monthly);
		if (viewTodayMonthly != null) {
			viewTodayMonthly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnToToday(MoodShowFragment.this);
				}
			});
		}
		if (yearTextMonthly != null) {
			yearTextMonthly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invokeShowYearPickerPopup(MoodShowFragment.this);
				}
			});
		}

		// Initialize monthly title row RecyclerView
		initMonthRecyclerView();
		// Runs after the header views are bound, so it sees the today label already looked up.
		updateTodayButtonVisibility();

		final View todoPlaceholderMonthly =
				viewContent.findViewById(R.id.todo_placeholder_monthly);
		final ImageView monthlyBt = (ImageView) viewContent.findViewById(R.id.monthly_bt);
		final ImageView todoBt = (ImageView) viewContent.findViewById(R.id.todo_bt);
		if (monthlyBt != null) {
			monthlyBt.setImageResource(R.drawable.schedule_list);
			monthlyBt.setAlpha(1.0f);
			todoBt.setImageResource(R.drawable.plan_traget3x);
			todoBt.setAlpha(0.4f);
			monthlyBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPagerMonthly == null) {
						invokeInitMonthlyViewPager(MoodShowFragment.this);
					}
					if (mViewPagerMonthly != null) {
						mViewPagerMonthly.setVisibility(View.VISIBLE);
					}
					if (mViewPagerMonthlyTodo != null) {
						mViewPagerMonthlyTodo.setVisibility(View.GONE);
					}
					if (todoPlaceholderMonthly != null) {
						todoPlaceholderMonthly.setVisibility(View.GONE);
					}
					monthlyBt.setImageResource(R.drawable.schedule_list);
					monthlyBt.setAlpha(1.0f);
					todoBt.setImageResource(R.drawable.plan_traget3x);
					todoBt.setAlpha(0.4f);
					// Month mode stores "MOOD" for both month and week and sets add-task mode 7,
					// both in preferences and on the activity, so the add button matches the
					// visible pager.
					parentActivity.todoMonthMode = "MOOD";
					parentActivity.todoWeekMode = "MOOD";
					sp.setAddTaskMode(7);
					parentActivity.updateTab0AddTaskMode(7);
					monthlyViewState = "tasks";
				}
			});
		}
		if (todoBt != null) {
			todoBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (todoPlaceholderMonthly != null) {
						todoPlaceholderMonthly.setVisibility(View.VISIBLE);
					}
					if (mViewPagerMonthly != null) {
						mViewPagerMonthly.setVisibility(View.GONE);
					}
					if (mViewPagerMonthlyTodo == null) {
						invokeInitMonthlyViewPagerTodo(MoodShowFragment.this);
					}
					if (mViewPagerMonthlyTodo != null) {
						mViewPagerMonthlyTodo.setVisibility(View.VISIBLE);
					}
					todoBt.setImageResource(R.drawable.plan_traget3x);
					todoBt.setAlpha(1.0f);
					monthlyBt.setImageResource(R.drawable.schedule_list);
					monthlyBt.setAlpha(0.4f);
					parentActivity.todoMonthMode = "TODO";
					parentActivity.todoWeekMode = "MOOD";
					sp.setAddTaskMode(3);
					parentActivity.updateTab0AddTaskMode(3);
					monthlyViewState = "plan";
				}
			});
		}

		// Initialize Monthly ViewPager
		initMonthlyViewPager();
	}
	/**
	 * Initialize Monthly ViewPager (3 fragments: previous, current, next)
	 */
	private void initMonthlyViewPager() {
		// Clearing the list first means a second call replaces the pages instead of adding three
		// more.
		mViewPagerMonthly = (ViewPager) viewContent.findViewById(R.id.homefragment_vp_monthly);
		moodShowFragmentMonthlyList.clear();

		// Parse dateIndexMonthly into year and month
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails, cal keeps the current time, so the pager opens on the current
			// month.
			cal.setTime(sdf.parse(dateIndexMonthly));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1; // Calendar.MONTH is 0-based

		// Neighbours are taken across year boundaries; for example, month 1 minus one month gives
		// month 12 of the year before.
		int[] prev = addMonths(year, month, -1);
		int[] next = addMonths(year, month, 1);

		moodShowFragmentMonthlyList.add(ScheduleFragment.newInstanceForMonth(prev[0], prev[1]));
		moodShowFragmentMonthlyList.add(ScheduleFragment.newInstanceForMonth(year, month));
		moodShowFragmentMonthlyList.add(ScheduleFragment.newInstanceForMonth(next[0], next[1]));

		mAdapterMonthly =
				new MonthlyFragmentAdapter(getChildFragmentManager(), moodShowFragmentMonthlyList);
		// A limit of 3 keeps all three month pages alive, so swapping list entries does not
		// destroy the centre page.
		mViewPagerMonthly.setOffscreenPageLimit(3);
		mViewPagerMonthly.setAdapter(mAdapterMonthly);
		mAdapterMonthly.notifyDataSetChanged();

		// Opens on the centre page without animation, so both a left and a right swipe are
		// possible.
		mViewPagerMonthly.setCurrentItem(1, false);
		SharedPreferencesUtil.getInstance(getContext()).setSelectDate(dateIndexMonthly);
		// Tells event subscribers to reload the month's tasks after the selected date has been
		// saved.
		EventBus.getDefault().post(new ScheduleNoticeEvent("todoMonthTask"));

		// A swipe is found by comparing the page index when a drag starts with the index when
		// scrolling stops.
		mViewPagerMonthly.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int oldPositon;
			private int position;

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				position = arg0;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					oldPositon = position;
				}
				// Acts only when the pager settles on a different page than the one where the drag
				// began.
				if (arg0 == ViewPager.SCROLL_STATE_IDLE && position != oldPositon) {
					Calendar nextCal = Calendar.getInstance();
					if (stopMoothStatusMonthly) {
						if (position < oldPositon) {
							//scroll left
							try {
								long now = System.currentTimeMillis();
								// A swipe within 300 ms of the stored time is undone by
								// re-centring, and the method returns before the date or the pages
								// change.
								if (now - mLastSwipeTimeMonthly < SWIPE_INTERVAL_MS) {
									invokeResetToCenterPositionMonthly(MoodShowFragment.this);
									mLastSwipeTimeMonthly = System.currentTimeMillis();
									return;
								}
								nextCal.setTime(sdf.parse(dateIndexMonthly));
								// Calendar.add rolls the year as needed; the day of month is kept,
								// or clamped to the last day if the target month is shorter.
								nextCal.add(Calendar.MONTH, -1);
								Date newDate = nextCal.getTime();
								dateIndexMonthly = sdf.format(newDate);

								int nextYear = nextCal.get(Calendar.YEAR);
								int nextMonth = nextCal.get(Calendar.MONTH) + 1;

								if (!moodShowFragmentMonthlyList.isEmpty()) {
									// Left swipe: the last page is dropped and a page for the
									// month before the new month is put first, which keeps the new
									// month in the centre.
									moodShowFragmentMonthlyList.remove(
											moodShowFragmentMonthlyList.size() - 1);
									int[] prev = computeAddMonths(MoodShowFragment.this, nextYear, nextMonth, -1);
									moodShowFragmentMonthlyList.add(0, invokeBuildMonthlyFragment(MoodShowFragment.this,
											prev[0], prev[1]));
									mAdapterMonthly.notifyDataSetChanged();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Jumps back to the centre page without animation, so the new month is
							// shown at index 1 again.
							mViewPagerMonthly.setCurrentItem(1, false);
							invokeInitCalendar(MoodShowFragment.this, dateIndexMonthly);
							updateTitleImg(MoodShowFragment.this, titleDateDaily);
							updateMonthlyDisplayStatic(MoodShowFragment.this, dateIndexMonthly);
							// These values come from the updated date string, so the sync uses the
							// month just moved to.
							int iYear = Integer.parseInt(dateIndexMonthly.substring(0, 4));
							int iMonth = Integer.parseInt(dateIndexMonthly.substring(5, 7));
							callSyncMonthlyTodoData(MoodShowFragment.this, iYear, iMonth);
							try {
								if (parentActivity != null) {
									// Directly use post-move date
									Calendar mcal = Calendar.getInstance();
									mcal.setTime(nextCal.getTime());
									// Sets the activity's current month to midnight on the first
									// day of that month in local time.
									mcal.set(Calendar.DAY_OF_MONTH, 1);
									mcal.set(Calendar.HOUR_OF_DAY, 0);
									mcal.set(Calendar.MINUTE, 0);
									mcal.set(Calendar.SECOND, 0);
									mcal.set(Calendar.MILLISECOND, 0);
									long ts = mcal.getTimeInMillis();
									parentActivity.updateCurMonth(ts);
									parentActivity.updateCur(ts);
								}
							} catch (Exception ignore) { }
							// Restore switch lock
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									stopMoothStatusMonthly = true;
								}
							}, 100);

						} else if (position > oldPositon) {
							//scroll right
							try {
								long now = System.currentTimeMillis();
								if (now - mLastSwipeTimeMonthly < SWIPE_INTERVAL_MS) {
									invokeResetToCenterPositionMonthly(MoodShowFragment.this);
									mLastSwipeTimeMonthly = System.currentTimeMillis();
									return;
								}
								nextCal.setTime(sdf.parse(dateIndexMonthly));
								nextCal.add(Calendar.MONTH, 1);
								Date newDate = nextCal.getTime();
								dateIndexMonthly = sdf.format(newDate);

								int nextYear = nextCal.get(Calendar.YEAR);
								int nextMonth = nextCal.get(Calendar.MONTH) + 1;

								if (!moodShowFragmentMonthlyList.isEmpty()) {
									// Right swipe mirrors the left one: the first page is dropped
									// and the month after the new month is added at the end.
									moodShowFragmentMonthlyList.remove(0);
									int[] next = computeAddMonths(MoodShowFragment.this, nextYear, nextMonth, 1);
									moodShowFragmentMonthlyList.add(invokeBuildMonthlyFragment(MoodShowFragment.this,
											next[0], next[1]));
									mAdapterMonthly.notifyDataSetChanged();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							mViewPagerMonthly.setCurrentItem(1, false);
							invokeInitCalendar(MoodShowFragment.this, dateIndexMonthly);
							updateTitleImg(MoodShowFragment.this, titleDateDaily);
							updateMonthlyDisplayStatic(MoodShowFragment.this, dateIndexMonthly);
							int iYear = Integer.parseInt(dateIndexMonthly.substring(0, 4));
							int iMonth = Integer.parseInt(dateIndexMonthly.substring(5, 7));
							callSyncMonthlyTodoData(MoodShowFragment.this, iYear, iMonth);
							try {
								if (parentActivity != null) {
									// Directly use post-move date
									Calendar mcal = Calendar.getInstance();
									mcal.setTime(nextCal.getTime());
									mcal.set(Calendar.DAY_OF_MONTH, 1);
									mcal.set(Calendar.HOUR_OF_DAY, 0);
									mcal.set(Calendar.MINUTE, 0);
									mcal.set(Calendar.SECOND, 0);
									mcal.set(Calendar.MILLISECOND, 0);
									long ts = mcal.getTimeInMillis();
									parentActivity.updateCurMonth(ts);
									parentActivity.updateCur(ts);
								}
							} catch (Exception ignore) { }
							// Restore switch lock
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									stopMoothStatusMonthly = true;
								}
							}, 100);
						}
					}
					// Runs on every settled page change, even when the lock blocked the month
					// change, so the calendar and title follow dateIndexMonthly.
					invokeInitCalendar(MoodShowFragment.this, dateIndexMonthly);
					updateTitleImg(MoodShowFragment.this, titleDateDaily);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
	}
}
