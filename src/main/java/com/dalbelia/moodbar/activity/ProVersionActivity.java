/*
 * Shows the pro upgrade screen and runs a one-time in-app purchase through the Play Billing
 * client. onCreate builds the client with purchasesUpdatedListener, starts the connection and
 * shows loadingDialog. When setup succeeds, stateListener sets isGoogleInAppPayConnect and calls
 * queryProductDetail, which writes the formatted price into tvProPrice and dismisses the dialog.
 * Tapping the purchase view sets bIsPayClick and then either re-queries or reconnects, because the
 * billing flow is launched only from inside the query callback while that flag is set. Purchase
 * results reach purchasesUpdatedListener, which acknowledges purchased orders and stores
 * membership in sp; a disconnect schedules retryConnectRunnable one second later.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 购买的宣传页
 */

public class ProVersionActivity extends SwipeActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "ProVersionActivity";
    /**
     * Holds the index last reported to onPageSelected.
     */
    private int mNum = 0;//记录滑动到哪一页
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Built once in onCreate; retryConnectRunnable, queryProductDetail and the purchase click all
     * use it without a null check, while acknowledgedPurchase checks it before use.
     */
    BillingClient billingClient;//Google Pay

    /**
     * Backs MyAdapter: its size is the page count and each position maps to the view at that
     * index.
     */
    private final List<View> mImageList = new ArrayList<>();
    /**
     * Shows either the fetched formatted price or a membership label, and is rewritten by the
     * purchase and acknowledgement callbacks.
     */
    TextView tvProPrice;//购买pro
    /**
     * The sole product ID sent in the details query, typed as a one-time INAPP product.
     */
    private static final String PRODUCT_ID = "moodbar_vip";
    /**
     * Runs when acknowledgePurchase completes. It sets membership without looking at
     * billingResult's response code, so the isMember read just after takes the member branch.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            sp.setMember(true);

            if(sp.isMember()){
                tvProPrice.setText(getResources().getString(R.string.you_are_vip));
            }else {
                tvProPrice.setText(getResources().getString(R.string.pro_version));
            }
            Log.e(TAG, "onAcknowledgePurchaseResponse:核销回调" + billingResult);
        }
    };
    //支付结果回调
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            Log.e(TAG, "onPurchasesUpdated:" + billingResult.toString());
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                    for (Purchase purchase : purchases) {
                        Log.e(TAG, "onPurchasesUpdated BillingResponseCode.OK:" + purchase.toString());
                        // 已购买状态的订单需要核销
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Purchases in other states, such as pending ones, are skipped here
                            // and stay unacknowledged.
                            acknowledgedPurchase(purchase.getPurchaseToken());
                        }
                    }
                    // Set once after the loop whenever the code is OK, whatever state each
                    // purchase in the list is in.
                    sp.setMember(true);
                    Toast toast = Toast.makeText(ProVersionActivity.this, R.string.purchase_success, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    Toast toast1 = Toast.makeText(ProVersionActivity.this, R.string.cancel, Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:  //已拥有的物品
                    sp.setMember(true);
                    Toast toast7 = Toast.makeText(ProVersionActivity.this, R.string.restore_purchase_ok, Toast.LENGTH_SHORT);
                    toast7.setGravity(Gravity.CENTER, 0, 0);
                    toast7.show();
                    break;
                default:
                    Toast toast8 = Toast.makeText(ProVersionActivity.this, R.string.purchase_failed, Toast.LENGTH_SHORT);
                    toast8.setGravity(Gravity.CENTER, 0, 0);
                    toast8.show();
            }

            // Reads the stored flag back, so the label reflects saved state rather than only this
            // callback's code; for example, a returning member who cancels still sees the member
            // text.
            if(sp.isMember()){
                tvProPrice.setText(getResources().getString(R.string.you_are_vip));
            }else {
                tvProPrice.setText(getResources().getString(R.string.pro_version));
            }


        }
    };


    /**
     * The same listener instance is passed to startConnection from onCreate, retryConnectRunnable
     * and the purchase click.
     */
    BillingClientStateListener stateListener = new BillingClientStateListener() {
        /**
         * 与googlePlay断开连接会调用该函数
         */
        @Override
        public void onBillingServiceDisconnected() {

            /**
             * 断开连接
             * 一秒后重试连接服务
             */
            handler.postDelayed(retryConnectRunnable, 1000);
        }

        /**
         * 链接Google Play成功后查询商品
         */
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            // Only OK marks the connection usable. Any other setup code leaves
            // isGoogleInAppPayConnect false, so the next purchase tap calls startConnection again.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.i(TAG, "BillingClient.BillingResponseCode.OK");
                isGoogleInAppPayConnect = true;
                queryProductDetail();

            }
        }
    };
    //调用handle与Google Play连接
    private Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    //2.重试连接的runnable
    private Runnable retryConnectRunnable = new Runnable() {
        @Override
        public void run() {

            // Reconnects only when getConnectionState() returns 0; in any other state the client
            // is left alone.
            if (billingClient.getConnectionState() == 0) {
                billingClient.startConnection(stateListener);

            }
        }
    };
    //3. 支付产品的查询
    private void queryProductDetail() {
        // Builds a query for the single PRODUCT_ID. Its callback fills in the price and, when
        // bIsPayClick is set, launches the purchase, so every purchase launch in this class passes
        // through here.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                SingleListUtil.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(PRODUCT_ID)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();


        // The callback runs asynchronously. A non-OK code or a null list returns early, before
        // loadingDialog is dismissed.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // 打印 BillingResult 的详情
                Log.d("ProductDetails1", "Product ID: " + billingResult.getResponseCode());
                Log.d("ProductDetails1", "Title: " + billingResult.getDebugMessage());
                Log.d("ProductDetails1", "Description: " + billingResult.toString());

                // 检查 BillingResult 的响应码
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                    Log.e("BillingError", "Error code: " + billingResult.getResponseCode());
                    return;
                }

                // 遍历 list 中的每个 ProductDetails 对象
                for (ProductDetails productDetails : list) {
                    // 打印 ProductDetails 的详情
                    Log.d("ProductDetails", "Product ID: " + productDetails.getProductId());
                    Log.d("ProductDetails", "Title: " + productDetails.getTitle());
                    Log.d("ProductDetails", "Description: " + productDetails.getDescription());
                }

                Log.e(TAG, billingResult.toString());
                // Only the first product is used. With an empty list no price is shown, the dialog
                // stays up and no flow launches.
                if (list.size() > 0) {
                    Log.e(TAG, list.get(0).toString());
                    tvProPrice.setText(list.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice());
                    loadingDialog.dismiss();
                    // bIsPayClick defers the purchase until product details exist. A tap before
                    // connection only reconnects; setup success then queries and launches here.
                    if (bIsPayClick) {
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                SingleListHelper.singletonList(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                // 上一步从查询后的数据里获取查询到的ProductDetails对象
                                                .setProductDetails(list.get(0))
                                                .build()
                                );
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // 启动计费流程
                        BillingResult billingResult1 = billingClient.launchBillingFlow(ProVersionActivity.this, billingFlowParams);
                        Log.e(TAG, "launchBillingFlowResult:" + billingResult1.getResponseCode());
                        // Cleared after launching so that a later query made only for the price
                        // does not open another flow.
                        bIsPayClick = false;
                    }
                }

            }
        });

    }

    //6.确认收货
    public void acknowledgedPurchase(String purchase) {
        // Needs a connected and ready client; otherwise it returns without acknowledging and no
        // acknowledgement callback fires.
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase)
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * Set by the purchase click and cleared after launchBillingFlow.
     */
    private boolean bIsPayClick = false;
    /**
     * Set only on successful setup and not cleared in onBillingServiceDisconnected, so after a
     * disconnect a tap still goes straight to queryProductDetail.
     */
    private boolean isGoogleInAppPayConnect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_version);
        //规定title
        setTitle(R.string.pro_version);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //手势滑动返回
        setSwipeAnyWhere(true);
        //隐藏标题
        Objects.requireNonNull(getSupportActionBar()).hide();
        //购买
        tvProPrice = findViewById(R.id.tv_pro_price);
        TextView proversion = findViewById(R.id.pro_version);
        // This header reflects stored membership only at creation; later billing callbacks update
        // tvProPrice instead.
        if(sp.isMember()){
            proversion.setText(getResources().getString(R.string.you_are_vip));
        }else {
            proversion.setText(getResources().getString(R.string.pro_version));
        }
        //X关闭
        RelativeLayout closedVip = findViewById(R.id.closed_vip);
        closedVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pending purchases are enabled on the client. Such purchases reach
        // purchasesUpdatedListener in a non-PURCHASED state and are not acknowledged there.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();  //开启服务，接收支付回调
        billingClient.startConnection(stateListener);  //链接谷歌Google play
        initAdapter();
        cancelX();
        purchaseBtnView();
        // Dismissed only when the product query returns at least one product.
        loadingDialog.show();


    }

    //清除本地缓存的账号数据
    private void clearSpData() {
        // Resets every stored account field, including membership, to logged-out values.
        sp.setLogin(false);
        sp.setToken("");
        sp.setUserId("");
        sp.setUserInfo("");
        sp.setUserProfile("");
        sp.setMember(false);
        sp.setEmail("");
        sp.setUserExtra("");
    }

    /**
     * Opens an email draft through ACTION_SENDTO with a mailto URI, so only mail apps match. The
     * body carries device brand, language, OS version, model and app version from SystemUtil.
     */
    private void initCantPay() {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:feedback@app.example"));
        data.putExtra(Intent.EXTRA_SUBJECT, "Korean GG Google Play Pay Fail");
        data.putExtra(Intent.EXTRA_TEXT, "\n\nPlease tell us why you pay fail? And what pay way do you support?\n\n" +
                "Brand: " + SystemUtil.getDeviceBrand() + "\n" +
                "Language: " + SystemUtil.getSystemLanguage() + "\n" +
                "SystemVersion: " + SystemUtil.getSystemVersion() + "\n" +
                "SystemModel: " + SystemUtil.getSystemModel() + "\n" +
                "Version: " + SystemUtil.getVersionName(ProVersionActivity.this));
        // startActivity throws ActivityNotFoundException when no app handles mailto.
        startActivity(data);
    }


    //购买按钮
    private void purchaseBtnView() {
        View purchase = findViewById(R.id.ll_purchase_pro);

        //点击购买按钮
        purchase.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View view) {
                Log.i(TAG, "BillingCl的士速递");
                // Set before either branch so that the eventual query callback launches the flow.
                bIsPayClick = true;
                // When connected, it queries again for fresh ProductDetails; otherwise it
                // reconnects, and onBillingSetupFinished performs the query.
                if (isGoogleInAppPayConnect) {
                    queryProductDetail();
                } else {
                    billingClient.startConnection(stateListener);  //链接谷歌Google play
                }
            }
        });
    }


    private void cancelX() {
    }

    private void initAdapter() {

    }


    /**
     * Pager adapter whose page keys are the views themselves: instantiateItem adds the view at a
     * position and returns it, isViewFromObject compares by identity, and destroyItem removes the
     * view at that position.
     */
    public class MyAdapter extends PagerAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(@Nullable View view, @Nullable Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(mImageList.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View p = mImageList.get(position);
            container.addView(p);
            return p;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.mNum = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Closes the screen when the up arrow in the action bar is tapped.
            case android.R.id.home:
                //返回图标的点击处理
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
