/*
 * Shows a Pro upgrade screen and runs an Alipay purchase through encrypted server round trips.
 * onCreate inflates the page views into mImageList, wraps them in MyAdapter, wires the purchase
 * button and the legal links, and requests the price into tvPrice while loadingDialog is up. A
 * purchase tap checks login and member state through sp, then opens a bottom payment sheet whose
 * Alipay row asks for confirmation before getAlipayInfo requests an order. The decrypted order
 * string goes to PayTask on a worker thread, and its result map comes back through mHandler, which
 * shows a dialog chosen by the result status.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.NetworkUtil;
import com.dalbelia.moodbar.utils.PayResult;
import com.dalbelia.moodbar.utils.SystemUtil;
import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;
import com.dalbelia.moodbar.utils.aesrsautil.SecureRandomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhifubaoVipMembershipActivity extends SwipeActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private MyAdapter mAdapter;

    /**
     * Index of the page last reported to onPageSelected; starts at the first page.
     */
    private int mNum = 0;
    /**
     * Pre-inflated page views filled by getData and served by position through MyAdapter, so list
     * order is page order.
     */
    private List<View> mImageList = new ArrayList<>();
    /**
     * Layout resources, one per page; with the single entry here getData builds exactly one page
     * and getCount returns 1.
     */
    private int[] mViews = new int[]{R.layout.layout_pro_version_full_lessons};
    private TextView tvPrice;
    /**
     * The payment sheet and its content view are replaced with new instances on every call to
     * showPaywayDiaload.
     */
    private Dialog dialog;
    private View inflate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_membership);

        setTitle(R.string.pro_version);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setSwipeAnyWhere(true);

        tvPrice = (TextView) findViewById(R.id.tv_pro_price);

        RelativeLayout rl_closed_vip = (RelativeLayout) findViewById(R.id.closed_vip);
        rl_closed_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // getData fills mImageList, initAdapter builds the adapter over that list, and pruchaseBtn
        // attaches the purchase listener.
        getData();
        initAdapter();
        pruchaseBtn();

        // The price response handler dismisses loadingDialog after it parses a reply; an exception
        // thrown while building the request is only printed and the screen stays open.
        loadingDialog.show();
        try {
            getAlipayPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 用户协议
        TextView userAgreement = findViewById(R.id.tv_user_agreement);
        // Each legal link opens WebActivity with a webname extra that selects the page:
        // userregister here, privacy and member below.
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhifubaoVipMembershipActivity.this, WebActivity.class);

                intent.putExtra("webname", "userregister");
                startActivity(intent);
            }
        });

        // 隐私政策
        TextView privacyPolicy = findViewById(R.id.tv_privacy_policy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhifubaoVipMembershipActivity.this, WebActivity.class);

                intent.putExtra("webname", "privacy");
                startActivity(intent);
            }
        });

        // 会员服务协议
        TextView memberServiceAgreement = findViewById(R.id.tv_member_service_agreement);
        memberServiceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhifubaoVipMembershipActivity.this, WebActivity.class);

                intent.putExtra("webname", "member");
                startActivity(intent);
            }
        });
    }

    /**
     * Serves the views in mImageList as pager pages, using each view itself as the page key.
     */
    public class MyAdapter extends PagerAdapter {
        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity test is enough because instantiateItem returns the very view it added to
            // the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // addView throws IllegalStateException if the view still has a parent, so a page has
            // to pass through destroyItem before it is instantiated again.
            View v = mImageList.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing by position reaches the same view as the passed object, since that object
            // is the view returned above.
            container.removeView(mImageList.get(position));
        }
    }

    private void initAdapter() {
        mAdapter = new MyAdapter();
    }

    /**
     * Inflates each layout in mViews without a parent, so the pager container becomes the parent
     * when instantiateItem adds the view.
     */
    private void getData() {
        //创建轮播图图片
        for (int i = 0; i < mViews.length; i++) {
            View view = LayoutInflater.from(this).inflate(mViews[i], null);
            mImageList.add(view);

            //创建点
            View ivPoint = new View(this);
            ivPoint.setBackgroundResource(R.drawable.background);

            ivPoint.setEnabled(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(13, 13);
            layoutParams.leftMargin = 15;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        mNum = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final String TAG = "VipMembershipActivity";
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * activity, so results sent from the payment worker thread are handled on that thread, where
     * dialogs can be built.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings({"ConstantConditions", "unchecked"})
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                // message.obj has to be the Map<String, String> returned by PayTask.payV2; a
                // failed cast or any other exception in this branch is caught and only printed.
                case SDK_PAY_FLAG: {
                    try {
                        Log.i(TAG, "SDK_PAY_FLAG");

                        PayResult payResult = new PayResult((Map<String, String>) message.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();

                        // Status is compared as a string: 9000 calls sp.setMember(true) and shows
                        // a success dialog whose button opens MainActivity, while 4000, 5000, 6001
                        // and 6002 each show their own fixed message with a button that just
                        // closes the dialog.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            sp.setMember(true);

                            AlertDialog.Builder builder = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this);
                            builder.setTitle("交易提示")
                                    .setMessage("购买成功")
                                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(ZhifubaoVipMembershipActivity.this,
                                                    MainActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            AlertDialog alert = builder.show();
                            // getButton only returns a button once show() has created the dialog,
                            // which is why the colour is applied after show.
                            Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnPos.setTextColor(getResources().getColor(R.color.colorPink));
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this);
                            builder.setTitle("交易提示")
                                    .setMessage("支付失败")
                                    .setPositiveButton("好的", null);
                            AlertDialog alert = builder.show();
                            Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnPos.setTextColor(getResources().getColor(R.color.colorPink));
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this);
                            builder.setTitle("交易提示")
                                    .setMessage("重复请求")
                                    .setPositiveButton("好的", null);
                            AlertDialog alert = builder.show();
                            Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnPos.setTextColor(getResources().getColor(R.color.colorPink));
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this);
                            builder.setTitle("交易提示")
                                    .setMessage("交易取消")
                                    .setPositiveButton("好的", null);
                            AlertDialog alert = builder.show();
                            Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnPos.setTextColor(getResources().getColor(R.color.colorPink));
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this);
                            builder.setTitle("交易提示")
                                    .setMessage("网络连接出错")
                                    .setPositiveButton("好的", null);
                            AlertDialog alert = builder.show();
                            Button btnPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnPos.setTextColor(getResources().getColor(R.color.colorPink));
                        } else {
                            // 其他值视为支付失败
                            AlertDialog.Builder dialog = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this);
                            dialog.setTitle("交易提示")
                                    .setMessage("购买失败，请稍后重试，如有疑问请联系客服。")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                                            intent.setData(Uri.parse("mailto:support@mail.example"));
                                            intent.putExtra(Intent.EXTRA_SUBJECT, "Korean Phrases Feedback & Help");
                                            intent.putExtra(Intent.EXTRA_TEXT, "");
                                            startActivity(intent);
                                        }
                                    });

                            AlertDialog dialog1 = dialog.show();
                            Button btnPos = dialog1.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnPos.setTextColor(getResources().getColor(R.color.colorPink));
                            Button btnNeg = dialog1.getButton(AlertDialog.BUTTON_NEGATIVE);
                            btnNeg.setTextColor(getResources().getColor(R.color.essence_tab_text_color_normal));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // The auth flag is only logged; no branch here acts on it.
                case SDK_AUTH_FLAG: {
                    Log.i(TAG, "SDK_AUTH_FLAG");
                    break;
                }
            }
        }

    };

    /**
     * Builds a new sheet on each call and places it at the bottom at full width; the Alipay row's
     * click goes to this activity's onClick.
     */
    private void showPaywayDiaload() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_zffs, null);
        LinearLayout ll_zfb = inflate.findViewById(R.id.ll_zfb);
        ll_zfb.setOnClickListener(this);

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数
        // With bottom gravity, a y offset of 0 keeps the sheet flush against the bottom edge.
        lp.y = 0; //新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Reached from the sheet's Alipay row; confirming shows loadingDialog and starts the order
     * request, whose handler dismisses loadingDialog on every message it receives.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_zfb) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("跳转提示")
                    .setMessage("您即将跳转到支付宝支付界面，以完成支付，是否继续？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                loadingDialog.show();
                                requestAlipayInfo(ZhifubaoVipMembershipActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.show();
        }
    }

    /**
     * Sends token, user id and device brand encrypted with a fresh 16-character key; the handler
     * below captures the same key to decrypt the reply, so each response is read with the key of
     * its own request.
     */
    private void getAlipayInfo() throws Exception {
        String key = SecureRandomUtil.randomAlphanumeric(16);

        // TreeMap keeps fields in key order, here accessToken, deviceBrand, userId, so
        // buildEncryptedRequest receives them in that fixed order.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("accessToken", sp.getToken());
        treeMap.put("userId", sp.getUserId());
        treeMap.put("deviceBrand", SystemUtil.getDeviceBrand());

        ArrayList<String> list = EncryRequestUtil.buildEncryptedRequest(treeMap, key);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Dismissed before any checks so the spinner closes for connection errors and
                // replies alike.
                loadingDialog.dismiss();

                super.handleMessage(msg);
                // arg1 carries the network outcome: 0 is logged as a connect error, 1 means obj
                // holds the response body as a String, and other values are ignored.
                int status = msg.arg1;
                if (status == 0)
                    Log.d(TAG, "连接失败 connect error");
                else if (status == 1) {
                    String string = (String) msg.obj;
                    Log.d(TAG, string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.getInt("msg");
                        Log.d(TAG, "msg: " + code);
                        // Only a msg of 20002 continues to payment; any other code ends after the
                        // log line.
                        if (code == 20002) {
                            String data = jsonObject.getString("data");
                            // The data field is AES-decrypted with the request key, and the result
                            // is hex-decoded to UTF-8 text before it is parsed as JSON.
                            String decodedData = AES.decrypt(data, key);
                            String res = ConvertUtils.hexToUtf8(decodedData);
                            JSONObject resJson = new JSONObject(res);
                            String orderIfo = resJson.getString("orderIfo"); // orderInfo
                            Log.i(TAG, "orderIfo: " + orderIfo);

                            // payV2 returns the finished payment result, so it runs on a new
                            // thread and passes its result map to mHandler as an SDK_PAY_FLAG
                            // message.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(ZhifubaoVipMembershipActivity.this);
                                    Map<String, String> payResult = alipay.payV2(orderIfo, true);
                                    Log.i(TAG, payResult.toString());

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = payResult;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The request is posted only after the handler exists, and the reply is delivered to that
        // handler.
        NetworkUtil.postFormAsync(list, NetworkUtil.getBaseUrl() + "/shop_ssm_app/inAppPurchase/alipayBUJOCreatOrder.do",
                handler);
    }

    /**
     * Same encrypted round trip as getAlipayInfo without the device brand; a msg of 20009 shows
     * the decrypted price with a yuan sign, so a price of 30 is displayed as ¥30.
     */
    private void getAlipayPrice() throws Exception {
        String key = SecureRandomUtil.randomAlphanumeric(16);

        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("accessToken", sp.getToken());
        treeMap.put("userId", sp.getUserId());

        ArrayList<String> list = EncryRequestUtil.buildEncryptedRequest(treeMap, key);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                int status = msg.arg1;
                if (status == 0)
                    Log.d(TAG, "连接失败 connect error");
                else if (status == 1) {
                    String string = (String) msg.obj;
                    Log.d(TAG, string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.getInt("msg");
                        Log.d(TAG, "msg: " + code);
                        if (code == 20009) {
                            String data = jsonObject.getString("data");
                            String decodedData = AES.decrypt(data, key);
                            String res = ConvertUtils.hexToUtf8(decodedData);
                            JSONObject resJson = new JSONObject(res);
                            String price = resJson.getString("price");
                            tvPrice.setText("¥" + price);
                        } else {
                            Log.d(TAG, "获取价格失败");
                        }
                        // Runs after any reply that parses, whether or not a price was found; a
                        // JSONException skips it.
                        loadingDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        NetworkUtil.postFormAsync(list, NetworkUtil.getBaseUrl() + "/shop_ssm_app/inAppPurchase/alipayGetBUJOPrice.do",
                handler);
    }

    /**
     * Same encrypted round trip against the reconnect endpoint: 10008 sets membership from
     * memberFlag (10006 gives true, any other value false), 10100 clears stored login data and
     * opens MainActivity, and 20003 or any other code is only logged.
     */
    private void connectToCheckStatus() throws Exception {
        String key = SecureRandomUtil.randomAlphanumeric(16);

        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("accessToken", sp.getToken());
        treeMap.put("userId", sp.getUserId());

        ArrayList<String> requestInfo = EncryRequestUtil.buildEncryptedRequest(treeMap, key);

        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                int status = msg.arg1;

                if (status == 0)
                    Log.d(TAG, "连接失败 connect error");
                else if (status == 1) {
                    String string = (String) msg.obj;
                    Log.d(TAG, string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.getInt("msg");
                        Log.d(TAG, "msg: " + code);
                        if (code == 10008) {
                            String data = jsonObject.getString("data");
                            String decodedData = AES.decrypt(data, key);
                            String res = ConvertUtils.hexToUtf8(decodedData);
                            JSONObject res_json = new JSONObject(res);
                            int memberFlag = res_json.getInt("memberFlag");
                            Log.i(TAG, "memberFlag: " + memberFlag);
                            if (memberFlag == 10006) {
                                sp.setMember(true);
                            } else {
                                sp.setMember(false);
                            }
                        } else if (code == 10100) {
                            // 重置其他的登陆信息参数
                            resetSpDataOf(ZhifubaoVipMembershipActivity.this);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        } else if (code == 20003) {
                            Log.d(TAG, "订单过期");
                        } else {
                            Log.d(TAG, "重连失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        NetworkUtil.postFormAsync(requestInfo,
                NetworkUtil.getBaseUrl() + "/shop_ssm_app/appuser/reconnectKoreanPhrases.do", handler);
    }

    /**
     * Static entry point that runs the private clearSpData on the given activity.
     */
    public static void resetSpDataOf(ZhifubaoVipMembershipActivity zhifubaoVipMembershipActivity) {
        zhifubaoVipMembershipActivity.clearSpData();
    }

    /**
     * Resets login state, token, profile, membership and contact values through sp, using false or
     * an empty string for each.
     */
    private void clearSpData() {
        sp.setLogin(false);
        sp.setToken("");
        sp.setUserName("");
        sp.setAccount("");
        sp.setAvatar("");
        sp.setMember(false);
        sp.setEmail("");
        sp.setPhone("");
    }

    /**
     * Exposes mHandler so that code outside the activity can send it SDK_PAY_FLAG or SDK_AUTH_FLAG
     * messages.
     */
    public static Handler getHandler(ZhifubaoVipMembershipActivity context) {
        return context.mHandler;
    }

    /**
     * Routes a purchase tap by state: a user who is not logged in is offered LoginActivity, a
     * logged-in member gets a notice, and a logged-in non-member gets the payment sheet; any
     * exception is printed.
     */
    private void pruchaseBtn() {
        View purchasePro = findViewById(R.id.ll_purchase_pro);
        purchasePro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "点击购买");
                try {
                    if (sp.isLogin()) {
                        if (sp.isMember()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this);
                            builder.setTitle("提示").setMessage("您已经购买了Pro版本，无需再次购买。").setPositiveButton("好的", null);
                            AlertDialog alertDialog = builder.show();
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                    ZhifubaoVipMembershipActivity.this.getResources().getColor(R.color.colorPink));
                        } else {
                            showPaywayDialogOf(ZhifubaoVipMembershipActivity.this);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ZhifubaoVipMembershipActivity.this);
                        builder.setTitle("提示").setMessage("您需要登陆以后才能购买。").setNegativeButton("取消", null).setPositiveButton("登陆",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ZhifubaoVipMembershipActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        AlertDialog alertDialog = builder.show();
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                ZhifubaoVipMembershipActivity.this.getResources().getColor(R.color.colorPink));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                                ZhifubaoVipMembershipActivity.this.getResources().getColor(R.color.essence_tab_text_color_normal));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static entry point into the private showPaywayDiaload for the given activity.
     */
    public static void showPaywayDialogOf(ZhifubaoVipMembershipActivity zhifubaoVipMembershipActivity) {
        zhifubaoVipMembershipActivity.showPaywayDiaload();
    }

    /**
     * Passes on exceptions raised while building the encrypted order request; onClick catches and
     * prints them.
     */
    public static void requestAlipayInfo(ZhifubaoVipMembershipActivity zhifubaoVipMembershipActivity) throws Exception {
        zhifubaoVipMembershipActivity.getAlipayInfo();
    }

    /**
     * The action bar home button closes the screen the same way the close view does; other items
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the activity's own page list, not a copy, so changes made by a caller are seen by
     * MyAdapter.
     */
    public static List getImageList(ZhifubaoVipMembershipActivity vipMembershipActivity) {
        return vipMembershipActivity.mImageList;
    }

    /**
     * Returns the price view that getAlipayPrice fills once the price reply arrives.
     */
    public static TextView getPriceView(ZhifubaoVipMembershipActivity vipMembershipActivity) {
        return vipMembershipActivity.tvPrice;
    }
}
