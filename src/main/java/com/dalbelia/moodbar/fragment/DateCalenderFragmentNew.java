/*
 * Shows five text pages, labelled 第1项 to 第5项, in a ViewPager and advances them every two seconds.
 * A Timer posts message 0 to a main-thread Handler, which moves the pager to index and then
 * increments it. A page-change listener stops the timer once the last page shows. When page 0
 * shows, it rebuilds the list, refreshes the adapter and jumps to page 1. The inner PagerAdapter
 * inflates one vp_item view per page from the shared list, and onDestroyView stops the timer and
 * drops pending messages.
 */
package com.dalbelia.moodbar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DateCalenderFragmentNew extends Fragment {
    ViewPager vpShow;
    private List<String> list = new ArrayList<>();
    private MyAdapter myAdapter;
    private View viewContent;
    private Timer timer;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the fragment; only what == 0 does anything.
     */
    Handler handler=new Handler(){//定义消息处理器

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Post-increment shows page index and then advances it: index 4 shows page 4
                    // and becomes 5.
                    vpShow.setCurrentItem(index++);
                    break;
            }
        }
    };
    protected SharedPreferencesUtil sp;
    /**
     * 用来定时的变量
     */
    int index=0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public DateCalenderFragmentNew() {
        // Required empty public constructor
    }
public static DateCalenderFragmentNew newInstance(String param1, String param2) {
        DateCalenderFragmentNew fragment = new DateCalenderFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
/**
 * The arguments exist only when the fragment was made through newInstance; with the plain
 * constructor both fields stay null.
 */
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        viewContent = inflater.inflate(R.layout.fragment_date_calender, container, false);
        sp = SharedPreferencesUtil.getInstance(getContext());
        vpShow = (ViewPager) viewContent.findViewById(R.id.vp_show);
        // Rebuilds the 5 labels on every onCreateView call, so a recreated view starts from a
        // fresh list.
        list.clear();
        for (int i = 0; i < 5; i++) {
            list.add("第"+(i+1)+"项");

        }
        // The adapter keeps the same list object, so later clear and add calls change its count
        // once notifyDataSetChanged runs.
        myAdapter = new MyAdapter(getContext(), list);

        vpShow.setAdapter(myAdapter);
        /**
         * 添加定时任务
         */
        timer = new Timer();
        // A delay of 0 sends the first message at once, then one every 2000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //每隔两秒自动切换
                handler.sendEmptyMessage(0);//发送更改viewpager的消息
                //当跳到最后时变回0
                if (index==list.size()){
                    index=0;
                }
            }
        },0,2000);

        vpShow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }


            @Override
            public void onPageSelected(int position) {

                //当页面显示最后一项时
                if (position == list.size() - 1) {
//                    取消定时任务
                    timer.cancel();
                }
//当前面为第一项时重新填充列表 并且刷新数据
                if(position==0){
//                    清除列表
                    list.clear();
                    for(int i =0 ;i<5;i++){
                        list.add("第"+(i+1)+"项");
                    }
//刷新数据
                    myAdapter.notifyDataSetChanged();
//定位到下标为1的页面
                    vpShow.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return viewContent;
    }

    /**
     * Cancelling stops further timer runs, and removeMessages(0) drops moves already queued so
     * none reaches the pager after the view is gone.
     */
    @Override
    public void onDestroyView() {
        timer.cancel();
        handler.removeMessages(0);
        super.onDestroyView();
    }

    /**
     * Inner class reading the list it was given, which is the fragment's own list.
     */
    public class MyAdapter extends PagerAdapter {
        private Context context;
        private List<String> list;

        public MyAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page View itself as the key, so an identity check
            // matches page to view.
            return view==object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand; destroyItem
            // removes the same view.
            View view = View.inflate(context, R.layout.vp_item, null);
            TextView textView = (TextView) view.findViewById(R.id.vp_text);
            textView.setText(list.get(position));
            container.addView(view);
            return view;
        }
    }
}
