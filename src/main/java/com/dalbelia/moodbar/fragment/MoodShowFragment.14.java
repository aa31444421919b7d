/*
 * Defines a fragment with two click-callback interfaces and a RecyclerView adapter whose
 * ViewHolder looks up, in its constructor, the views of five card kinds (mood, text, photo, sleep,
 * to-do) and their section titles from one item view. Every lookup runs against that same inflated
 * row, so a field whose id the row lacks stays null, and whatever binds data must check before
 * using it. The holder also prepares one full-size RelativeLayout.LayoutParams per card kind for
 * later re-layout. The adapter is a non-static inner class, so every instance is tied to an
 * enclosing fragment.
 */
package com.dalbelia.moodbar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.enjoytoday.shadow.ShadowLayout;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.TreeStateChangeListener;

/**
 * The fragment adds no members of its own beyond the nested types, and creating an imgAdapterDl
 * needs an existing MoodShowFragment instance because the adapter is an inner class.
 */
public class MoodShowFragment extends Fragment {

	/**
	 * Callback for taps on an item's image. It receives only the adapter position, so the handler
	 * must look up the item data itself.
	 */
	public interface OnItemImgClickListener {
		void onItemImgClick(int position);
	}

	/**
	 * Callback for taps on a whole item. It passes the RecyclerView, the tapped child view and the
	 * position, so one handler can serve several lists and tell them apart.
	 */
	public interface OnItemClickListener {
		void onItemClick(RecyclerView view, View v, int position);
	}
	/********************************************适配器********************************************************************************************************************************/
	public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> implements TreeStateChangeListener {

		/**
		 * Caches every view of all card layouts once at construction, so binding never has to
		 * repeat findViewById. As an inner class it also keeps a reference to its adapter
		 * instance.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			/**
			 * Public so code outside the holder can reach the root container found under
			 * R.id.theme_rl.
			 */
			public RelativeLayout rl_content_root1_ff;
			/**
			 * Created with MATCH_PARENT in both directions. Each holder owns its own instance, so
			 * applying it to one view never shares a params object with another holder's view.
			 */
			RelativeLayout.LayoutParams LP_FW; //我们要使用LayoutParams这个LP_FW来动态从新布局。

			/*------------------------------------------------------CARDVIEW_MOOD);---------------------------------------------------------------------------------------------*/
			ImageView moodimg; //心情的图片
			TextView monthandweek;//几号与星期

			TextView mooddescribe;//左边后面那个心情说明

			RelativeLayout  content;//卡片view

			ImageView img_view_min;//卡片上面的背景图片
			TextView showDate;//上午下午
			TextView moodTag;//今天的心情
			/**
			 * Shadow-drawing container from the ShadowLayout library that wraps the mood card.
			 */
			ShadowLayout cardView;

			ImageView img_split_MOOD;//分割线
			

			/*------------------------------------------------------CARDVIEW_TEXT);-------------------------------------------------------------------------------------------------*/
			TextView monthandweek_TEXT;//几号与星期
			TextView mooddescribe_TEXT;//心情说明

			RelativeLayout content_TEXT;//卡片view
			TextView img_split_TEXT;//分割线
			RelativeLayout newSingleRL_TEXT;
			RelativeLayout.LayoutParams LP_FW_TEXT; //我们要使用LayoutParams这个LP_FW来动态从新布局

			/*------------------------------------------------------CARDVIEW_PHOTO);-------------------------------------------------------------------------------------------------*/
			TextView monthandweek_PHOTO;//几号与星期
			TextView mooddescribe_PHOTO;//心情说明

			RelativeLayout content_PHOTO;//卡片view

			ImageView img_view_min_PHOTO;//卡片上面的背景图片

			ShadowLayout cardView_PHOTO;
			ImageView img_split_PHOTO;//分割线
			RelativeLayout newSingleRL_PHOTO;
			RelativeLayout.LayoutParams LP_FW_PHOTO; //我们要使用LayoutParams这个LP_FW来动态从新布局

			/*------------------------------------------------------CARDVIEW_SLEEP);-------------------------------------------------------------------------------------------*/
			TextView monthandweek_SLEEP;
			RelativeLayout content_SLEEP;
			TextView downTime;
			TextView upTime;
			TextView total_time;
			TextView img_split_SLEEP;
			RelativeLayout.LayoutParams LP_FW_SLEEP; //我们要使用LayoutParams这个LP_FW来动态从新布局


			/*------------------------------------------------------CARDVIEW_TODO);-------------------------------------------------------------------------------------------*/
			ImageView task_img_item_TODO;
			TextView monthandweek_TODO;//几号与星期
			TextView mooddescribe_TODO;//心情说明
			public RelativeLayout content_TODO;

			TextView sub_mar_TODO;//主体
			TextView content_time_TODO;//时间

			ImageView task_repeat_img_TODO;//至于重复

			RelativeLayout.LayoutParams LP_FW_TODO; //我们要使用LayoutParams这个LP_FW来动态从新布局

			/*------------------------------------------------------fragment_show_item_title--------------------------------------------------------------------------*/
			TextView task_mood_title;//任务总标题
			TextView task_todo_title;//任务总标题
			TextView task_text_title;//任务总标题
			TextView task_sleep_title;//任务总标题
			TextView task_photo_title;//任务总标题
			RelativeLayout task_mood_title_rl;//任务总标题
			RelativeLayout task_todo_title_rl;//任务总标题
			RelativeLayout task_text_title_rl;//任务总标题
			RelativeLayout task_sleep_title_rl;//任务总标题
			RelativeLayout task_photo_title_rl;//任务总标题


			/**
			 * Android's findViewById returns null for an id that this row's view tree does not
			 * contain. After construction, only the fields of card kinds actually present in the
			 * inflated layout are non-null. Each cast must match the widget type declared in the
			 * layout, or construction throws ClassCastException.
			 */
			public ViewHolder(View view) {
				super(view);



				rl_content_root1_ff = (RelativeLayout) view.findViewById(R.id.theme_rl);
				// LinearLayout.LayoutParams.MATCH_PARENT is the constant inherited from
				// ViewGroup.LayoutParams, so using it for a RelativeLayout params object gives the
				// same value.
				LP_FW = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				/*---------------------------------------------------------//CARDVIEW_MOOD_START-----------------------------------------------------------------*/
				moodimg = (ImageView) view.findViewById(R.id.moodimg);
				monthandweek = (TextView) view.findViewById(R.id.monthandweek);
				mooddescribe = (TextView) view.findViewById(R.id.mooddescribe);
				content = (RelativeLayout) view.findViewById(R.id.content);
				img_view_min = (ImageView) view.findViewById(R.id.img_view_min);
				showDate = (TextView) view.findViewById(R.id.showDate);
				moodTag = (TextView) view.findViewById(R.id.moodTag);
				cardView = (ShadowLayout) view.findViewById(R.id.cardView);
				img_split_MOOD = (ImageView) view.findViewById(R.id.img_split_MOOD);
				/*---------------------------------------------------------//CARDVIEW_MOOD_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//CARDVIEW_TEXT_START-----------------------------------------------------------------*/
				monthandweek_TEXT = (TextView) view.findViewById(R.id.monthandweek_TEXT);
				mooddescribe_TEXT = (TextView) view.findViewById(R.id.mooddescribe_TEXT);
				content_TEXT = (RelativeLayout) view.findViewById(R.id.content_TEXT);
				// Cast to TextView here, while the mood and photo split lines are ImageViews. The
				// layout must declare this id as a TextView or a subclass of it, or the cast
				// fails.
				img_split_TEXT = (TextView) view.findViewById(R.id.img_split_TEXT);
				// An alias, not a new view: layout changes made through newSingleRL_TEXT act on
				// the same content_TEXT container.
				newSingleRL_TEXT = content_TEXT;
				LP_FW_TEXT = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				/*---------------------------------------------------------//CARDVIEW_TEXT_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//CARDVIEW_PHOTO_START-----------------------------------------------------------------*/
				monthandweek_PHOTO = (TextView) view.findViewById(R.id.monthandweek_PHOTO);
				mooddescribe_PHOTO = (TextView) view.findViewById(R.id.mooddescribe_PHOTO);
				content_PHOTO = (RelativeLayout) view.findViewById(R.id.content_PHOTO);
				img_view_min_PHOTO = (ImageView) view.findViewById(R.id.img_view_min_PHOTO);
				cardView_PHOTO = (ShadowLayout) view.findViewById(R.id.cardView_PHOTO);
				img_split_PHOTO = (ImageView) view.findViewById(R.id.img_split_PHOTO);
				// Same aliasing as for the text card, so newSingleRL_PHOTO and content_PHOTO
				// always refer to one container.
				newSingleRL_PHOTO = content_PHOTO;
				LP_FW_PHOTO = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				/*---------------------------------------------------------//CARDVIEW_PHOTO_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//CARDVIEW_SLEEP_START-----------------------------------------------------------------*/
				monthandweek_SLEEP = (TextView) view.findViewById(R.id.monthandweek_SLEEP);
				content_SLEEP = (RelativeLayout) view.findViewById(R.id.content_SLEEP);
				downTime = (TextView) view.findViewById(R.id.downTime);
				upTime = (TextView) view.findViewById(R.id.upTime);
				total_time = (TextView) view.findViewById(R.id.total_time);
				// Like the text card's split line, the sleep split line is looked up as a TextView
				// and carries the same type requirement on the layout.
				img_split_SLEEP = (TextView) view.findViewById(R.id.img_split_SLEEP);

				// The sleep card gets its own params object but no alias field, so its container
				// is reached only through content_SLEEP.
				LP_FW_SLEEP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				/*---------------------------------------------------------//CARDVIEW_SLEEP_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//CARDVIEW_TODO_START-----------------------------------------------------------------*/
				task_img_item_TODO = (ImageView) view.findViewById(R.id.task_img_item_TODO);
				monthandweek_TODO = (TextView) view.findViewById(R.id.monthandweek_TODO);
				mooddescribe_TODO = (TextView) view.findViewById(R.id.mooddescribe_TODO);
				// Public, like the root container, so the to-do card container can be reached from
				// outside the holder.
				content_TODO = (RelativeLayout) view.findViewById(R.id.content_TODO);

				sub_mar_TODO = (TextView) view.findViewById(R.id.sub_mar_TODO);
				content_time_TODO = (TextView) view.findViewById(R.id.content_time_TODO);
				task_repeat_img_TODO = (ImageView) view.findViewById(R.id.task_repeat_img_TODO);

				// The to-do card's params object is separate from the other four, so changing its
				// margins or rules leaves the other card kinds untouched.
				LP_FW_TODO = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				/*---------------------------------------------------------//CARDVIEW_TODO_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//TITLE_START-----------------------------------------------------------------*/
				task_mood_title = (TextView) view.findViewById(R.id.task_mood_title);
				task_todo_title = (TextView) view.findViewById(R.id.task_todo_title);
				task_text_title = (TextView) view.findViewById(R.id.task_text_title);
				task_sleep_title = (TextView) view.findViewById(R.id.task_sleep_title);
				task_photo_title = (TextView) view.findViewById(R.id.task_photo_title);
				task_mood_title_rl = (RelativeLayout) view.findViewById(R.id.task_mood_title_rl);
				task_todo_title_rl = (RelativeLayout) view.findViewById(R.id.task_todo_title_rl);
				task_text_title_rl = (RelativeLayout) view.findViewById(R.id.task_text_title_rl);
				task_sleep_title_rl = (RelativeLayout) view.findViewById(R.id.task_sleep_title_rl);
				task_photo_title_rl = (RelativeLayout) view.findViewById(R.id.task_photo_title_rl);
				/*---------------------------------------------------------//TITLE_END-----------------------------------------------------------------*/
			}
		}



	}


}
