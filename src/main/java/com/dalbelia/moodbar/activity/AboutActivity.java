/*
 * Builds the About screen as a list of labelled rows whose contents and click actions depend on
 * Constants.value. When it is 0, the rows cover rating, purchase restore, version, two web pages
 * and a contact mail; otherwise a feedback mail row comes first and the last row opens an
 * Instagram page. Row clicks are dispatched by list position, so each listener's position checks
 * must match the order in which its rows were added. The restore row requires a logged-in user and
 * then sends the stored token and user id as an encrypted form post. The response arrives on a
 * Handler, which decrypts its data with the same random string and stores the membership flag
 * through sp.
 */
package com.dalbelia.moodbar.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.ListAdapter;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.KeyValuePair;
import com.dalbelia.moodbar.utils.NetworkUtil;
import com.dalbelia.moodbar.utils.SystemUtil;
import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;
import com.dalbelia.moodbar.utils.aesrsautil.SecureRandomUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses sp and loadingDialog without declaring them, so both come from the superclass and must be
 * ready before any restore request runs.
 */
public class AboutActivity extends SwipeActivity {

    /**
     * Tag for every Log call in this class, including the raw restore response body.
     */
    private static final String TAG = "SettingActivity";

    /**
     * Sets up a transparent action bar with an up arrow, then fills the RecyclerView with one of
     * two row sets, each with its own position-based click listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSwipeAnyWhere(true);

        //透明actionBar
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so all bar styling is
        // skipped in that case.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // An ARGB string with alpha 00 is fully transparent, so the layout behind shows
            // through both the main and split bars.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(R.string.about);

        RecyclerView rv = findViewById(R.id.rv);
        // Lets RecyclerView skip re-measuring itself when adapter contents change; the row lists
        // here are never modified after setup.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The order of the add calls below defines the positions the click listeners switch on, so
        // inserting or reordering a row means updating those checks too.
        ArrayList<KeyValuePair> dataList = new ArrayList<>();

        //根据版本显示相关内容
        if (Constants.value == 0) {
            // Layout for value 0: positions 0 rate, 1 restore purchase, 2 version (value shown, no
            // click action), 3 privacy, 4 user agreement, 5 contact.
            dataList.add(new KeyValuePair(getString(R.string.rate), ""));
            dataList.add(new KeyValuePair(getString(R.string.restore_purchase), ""));
            dataList.add(new KeyValuePair(getString(R.string.version), SystemUtil.getVersionName(this)));
            dataList.add(new KeyValuePair(getString(R.string.privacy_policy), ""));
            dataList.add(new KeyValuePair(getString(R.string.user_registeration_agreement), ""));
            dataList.add(new KeyValuePair(getString(R.string.contact), " contact@mail.example"));

            ListAdapter adapter = new ListAdapter(this, dataList);
            rv.setAdapter(adapter);
            // Captured because inside the nested dialog listener "this" is the listener, not the
            // Activity that getVersionName needs.
            Context context = this;
            adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Position 0 asks for confirmation before opening the store page for this
                    // app's own package name.
                    if (position == 0) {
                        AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                //设置对话框标题
                                .setTitle("跳转提示")
                                //设置显示的内容
                                .setMessage("您即将跳转到应用商店进行评价，是否继续？")
                                //添加取消按钮
                                .setNegativeButton("取消", null)
                                //添加确定按钮
                                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转应用商店
                                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                        // A market URI only resolves if a store app is installed;
                                        // otherwise startActivity throws
                                        // ActivityNotFoundException, which becomes a toast instead
                                        // of a crash.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(AboutActivity.this, "无法打开应用商店", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).show();
                    } else if (position == 1) {
                        try {
                            // Restore needs the stored token and user id, so a user who is not
                            // logged in gets a dialog offering LoginActivity instead.
                            if (sp.isLogin()) {
                                restorePurchase(AboutActivity.this);
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                        //设置对话框标题
                                        .setTitle(getString(R.string.error))
                                        //设置显示的内容
                                        .setMessage(getString(R.string.login_first))
                                        //添加取消按钮
                                        .setNegativeButton(getString(R.string.cancel), null)
                                        //添加确定按钮
                                        .setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //跳转页面
                                                Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }).show();

                                //设置确定键的颜色
                                Button button_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                // getButton returns null until the dialog has been shown, which is
                                // why the recolouring has to come after show() in the builder
                                // chain.
                                button_positive.setTextColor(getResources().getColor(R.color.colorPink));
                                //设置取消键的颜色
                                Button button_negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                button_negative.setTextColor(getResources().getColor(R.color.essence_tab_text_color_normal));
                            }
                        } catch (Exception e) {
                            // Any exception thrown while building or sending the restore request
                            // ends here and is only printed; the user gets no error dialog.
                            e.printStackTrace();
                        }
                    } else if (position == 3) {
                        // Both web rows open WebActivity, and the webname extra selects which page
                        // it shows.
                        Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                        intent.putExtra("webname", "privacy");
                        startActivity(intent);
                    } else if (position == 4) {
                        Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                        intent.putExtra("webname", "userregister");
                        startActivity(intent);
                    } else if (position == 5) {
                        // Position 5 asks for confirmation, then drafts a mail to the contact
                        // address with a fixed subject and device details.
                        AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                //设置对话框标题
                                .setTitle("跳转提示")
                                //设置显示的内容
                                .setMessage("您即将跳转到发送邮箱界面，是否继续？")
                                //添加取消按钮
                                .setNegativeButton("取消", null)
                                //添加确定按钮
                                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转到邮箱
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        // ACTION_SENDTO with a mailto URI restricts the chooser to
                                        // mail apps; when none exists, the catch below shows a
                                        // toast.
                                        intent.setData(Uri.parse("mailto:contact@mail.example"));
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Moodbar");
                                        // The body starts with two blank lines for the user's own
                                        // text, followed by brand, language, OS version, model and
                                        // app version, one per line.
                                        String message = "\n\n"
                                                + "Brand: " + SystemUtil.getBrand() + "\n"
                                                + "Language: " + SystemUtil.getLanguage() + "\n"
                                                + "SystemVersion: " + SystemUtil.getSystemVersion() + "\n"
                                                + "SystemModel: " + SystemUtil.getSystemModel() + "\n"
                                                + "Version: " + SystemUtil.getVersionName(context);
                                        intent.putExtra(Intent.EXTRA_TEXT, message);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(AboutActivity.this, "无法打开邮箱应用", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).show();
                    }
                }

                @Override
                public void onLongClick(int position) {
                    // Long press on any row only shows a toast with its position.
                    Toast.makeText(AboutActivity.this, "长按" + position, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Layout for other values: positions 0 feedback mail, 1 rate, 2 restore, 3 version (no
            // action), 4 privacy, 5 Instagram. Shared actions sit one position later than in the
            // first branch, and the user agreement row is absent.
            dataList.add(new KeyValuePair(getString(R.string.feedback_and_help), ""));
            dataList.add(new KeyValuePair(getString(R.string.rate), ""));
            dataList.add(new KeyValuePair(getString(R.string.restore_purchase), ""));
            dataList.add(new KeyValuePair(getString(R.string.version), SystemUtil.getVersionName(this)));
            dataList.add(new KeyValuePair(getString(R.string.privacy_policy), ""));
            dataList.add(new KeyValuePair(getString(R.string.instagram), ""));

            ListAdapter adapter = new ListAdapter(this, dataList);
            rv.setAdapter(adapter);
            Context context = this;
            adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Same confirmation and mail draft as the contact row of the other layout, but
                    // addressed to the feedback address.
                    if (position == 0) {
                        AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                //设置对话框标题
                                .setTitle("跳转提示")
                                //设置显示的内容
                                .setMessage("您即将跳转到发送邮箱界面，是否继续？")
                                //添加取消按钮
                                .setNegativeButton("取消", null)
                                //添加确定按钮
                                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转到邮箱
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("mailto:feedback@mail.example"));
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Moodbar");
                                        String message = "\n\n"
                                                + "Brand: " + SystemUtil.getBrand() + "\n"
                                                + "Language: " + SystemUtil.getLanguage() + "\n"
                                                + "SystemVersion: " + SystemUtil.getSystemVersion() + "\n"
                                                + "SystemModel: " + SystemUtil.getSystemModel() + "\n"
                                                + "Version: " + SystemUtil.getVersionName(context);
                                        intent.putExtra(Intent.EXTRA_TEXT, message);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(AboutActivity.this, "无法打开邮箱应用", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).show();
                    } else if (position == 1) {
                        // Store rating sits at position 1 here, one later than in the value-0
                        // layout.
                        AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                //设置对话框标题
                                .setTitle("跳转提示")
                                //设置显示的内容
                                .setMessage("您即将跳转到应用商店进行评价，是否继续？")
                                //添加取消按钮
                                .setNegativeButton("取消", null)
                                //添加确定按钮
                                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转应用商店
                                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(AboutActivity.this, "无法打开应用商店", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).show();
                    } else if (position == 2) {
                        // Same login check as the other layout, at position 2 here.
                        try {
                            if (sp.isLogin()) {
                                restorePurchase(AboutActivity.this);
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                        //设置对话框标题
                                        .setTitle(getString(R.string.error))
                                        //设置显示的内容
                                        .setMessage(getString(R.string.login_first))
                                        //添加取消按钮
                                        .setNegativeButton(getString(R.string.cancel), null)
                                        //添加确定按钮
                                        .setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //跳转页面
                                                Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }).show();

                                //设置确定键的颜色
                                Button button_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                button_positive.setTextColor(getResources().getColor(R.color.colorPink));
                                //设置取消键的颜色
                                Button button_negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                button_negative.setTextColor(getResources().getColor(R.color.essence_tab_text_color_normal));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (position == 4) {
                        Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                        intent.putExtra("webname", "privacy");
                        startActivity(intent);
                    } else if (position == 5) {
                        // ACTION_VIEW on an https URI lets whichever app handles web links show
                        // the profile page.
                        Uri uri = Uri.parse("https://www.instagram.com/example_account");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }

                @Override
                public void onLongClick(int position) {
                    Toast.makeText(AboutActivity.this, "长按" + position, Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Static entry point that forwards to the instance method, so the request uses the given
     * activity's sp, loadingDialog and dialogs.
     */
    public static void restorePurchase(AboutActivity activity) throws Exception {
        activity.connectToRestorePurchase();
    }
    private void connectToRestorePurchase() throws Exception {
        // Shown before the request is built; only the Handler below dismisses it, when a result
        // message arrives.
        loadingDialog.show();

        //生成随机字符串,16个位数
        String RandomStr = SecureRandomUtil.randomAlphanumeric(16);
        // TreeMap keeps the parameters sorted by key (accessToken before userId), so
        // buildEncryptedRequest always receives them in the same order.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("accessToken", sp.getToken());
        treeMap.put("userId", sp.getUserId());
        ArrayList<KeyValuePair> paramList = EncryRequestUtil.buildEncryptedRequest(treeMap, RandomStr);

        // Created with the no-argument constructor on the calling UI thread, so handleMessage runs
        // there and can show dialogs. arg1 0 means the connection failed; arg1 1 means obj holds
        // the response body as a String.
        Handler handlerRestorePurchase = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before any branch, so failure, non-matching codes and parse errors all
                // clear the loading indicator.
                loadingDialog.dismiss();

                int type = msg.arg1;
                if (type == 0) {
                    // A connection failure is only logged; the user sees nothing beyond the
                    // loading dialog closing.
                    Log.d(TAG, "连接失败 connect error");

                } else if (type == 1) {
                    String responseBody = (String) msg.obj;
                    Log.d(TAG, responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // getInt throws JSONException when msg is missing or not numeric, which is
                        // caught at the end and only printed.
                        int msgInfo = jsonObject.getInt("msg");
                        Log.d(TAG, "msg: " + msgInfo);

                        //解析加密的data
                        if (msgInfo == 10008) {
                            // Only when msg equals 10008 is the data field read and decrypted;
                            // every other value takes the failure dialog below.
                            String dataStr = jsonObject.getString("data");

                            //解密数据data
                            String plainText = AES.decrypt(dataStr, RandomStr);
                            // Per the call sequence, the decrypt result is hex text, so it is
                            // converted to a UTF-8 string before parsing as JSON.
                            plainText = ConvertUtils.hexToUtf8(plainText);//编码为UTF-8

                            //解析获取的明文并赋值
                            JSONObject jsonObject2 = new JSONObject(plainText);
                            int memberFlag = jsonObject2.getInt("memberFlag");
                            Log.i(TAG, "memberFlag: " + memberFlag);
                            // memberFlag 10006 sets the member flag in sp, and any other value
                            // clears it. Both outcomes show a completed-restore dialog, differing
                            // only in the membership message.
                            if (memberFlag == 10006) {
                                sp.setMember(true);
                                AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                        //设置对话框标题
                                        .setTitle("提示")
                                        //设置显示的内容
                                        .setMessage("恢复购买成功！您已是会员！")
                                        //添加取消按钮
                                        .setNegativeButton("OK", null).show();
                            } else {
                                sp.setMember(false);
                                AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                        //设置对话框标题
                                        .setTitle("提示")
                                        //设置显示的内容
                                        .setMessage("恢复购买成功！您不是会员！")
                                        //添加取消按钮
                                        .setNegativeButton("OK", null).show();
                            }

                        }  else {
                            // Any msg other than 10008 is reported to the user as a network
                            // failure, whatever the server actually returned.
                            Log.d(TAG, "重连失败");
                            AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                                    //设置对话框标题
                                    .setTitle("提示")
                                    //设置显示的内容
                                    .setMessage("网络连接失败失败！")
                                    //添加取消按钮
                                    .setNegativeButton("OK", null).show();
                        }
                    } catch (JSONException e) {
                        // A malformed response body or decrypted text is printed and reported
                        // with the same failure dialog.
                        e.printStackTrace();
                        new AlertDialog.Builder(AboutActivity.this)
                                .setTitle("提示")
                                .setMessage("网络连接失败失败！")
                                .setNegativeButton("OK", null).show();
                    }
                }
            }
        };

        // Sends the encrypted parameter list to the restore endpoint under the base URL; the
        // Handler above receives the result.
        NetworkUtil.postFormAsync(paramList, NetworkUtil.getBaseUrl() + "/example_ssm_app/appuser/restorePurchase.do", handlerRestorePurchase);

    }

    /**
     * The up arrow (android.R.id.home) closes the screen; every other item is left to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
