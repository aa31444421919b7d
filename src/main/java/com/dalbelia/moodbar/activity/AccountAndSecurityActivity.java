/*
 * Shows the current user's account settings as a five-row list and turns taps on those rows into
 * input dialogs, encrypted server requests, session clearing or navigation. onCreate fills the
 * strings list from sp and binds it to a ListAdapter, and a click listener then dispatches on the
 * row index: 0 username, 1 email, 2 password, 3 delete account, 4 login or logout. Each server
 * call puts its parameters in a sorted TreeMap, encrypts them with a fresh 16-character key
 * through EncryRequestUtil, and posts them with NetworkUtil.postFormAsync. The reply arrives on an
 * anonymous Handler that dismisses loadingDialog and branches on the integer in the reply's "msg"
 * field. After a successful username or email change, the new value is written back to sp, strings
 * is rebuilt with initData and the adapter is notified, so the row order must always match the
 * index checks in the listener.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.ListAdapter;
import com.dalbelia.moodbar.utils.KeyValuePair;
import com.dalbelia.moodbar.utils.MD5Util;
import com.dalbelia.moodbar.utils.NetworkUtil;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;
import com.dalbelia.moodbar.utils.aesrsautil.SecureRandomUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sp and loadingDialog are not declared here and are used as inherited from SwipeActivity; every
 * request method shows loadingDialog before posting and relies on its handler to dismiss it.
 */
public class AccountAndSecurityActivity extends SwipeActivity {
    /**
     * Reassigned by each of the three modify methods, so it only refers to the handler of the most
     * recent username, email or password request; the restore and delete requests use their own
     * local handlers instead.
     */
    private Handler handler;
    /**
     * Log tag shared by the request methods for their debug and info output.
     */
    private static final String TAG = "SettingActivity";
    /**
     * Row data for the list, shared between onCreate, initData and the ListAdapter built from it;
     * index i in this list is the position passed to the click listener.
     */
    ArrayList<KeyValuePair> strings = new ArrayList<>();

    /**
     * Builds the screen once: transparent action bar with an up arrow, the RecyclerView, the five
     * rows, and one click listener that owns all per-row behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        //允许在任意位置滑动退出活动
        setSwipeAnyWhere(true);
        // getSupportActionBar can return null when the theme has no action bar, so every bar
        // setting is guarded.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // "#00000000" has alpha 0, so both the main and split bar backgrounds are fully
            // transparent and the layout behind them shows through.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(R.string.account_security);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A null user name is shown as an empty value rather than passed to KeyValuePair, so the
        // username row always has text.
        if (sp.getUserName() != null) {
            strings.add(new KeyValuePair(getString(R.string.username) , sp.getUserName()));
        } else {
            strings.add(new KeyValuePair(getString(R.string.username) , ""));
        }
        // The email value is taken from sp as it stands, with no null check unlike the username
        // row above.
        strings.add(new KeyValuePair(getString(R.string.email), sp.getEmail()));
        strings.add(new KeyValuePair(getString(R.string.password), ""));
        strings.add(new KeyValuePair(getString(R.string.delete_account), ""));
        // The fifth row's label depends on the login state at creation time; the click handler for
        // position 4 checks sp.isLogin() again, so behaviour follows the current state even if the
        // label is stale.
        if (sp.isLogin()) {
            strings.add(new KeyValuePair(getString(R.string.logout), ""));
        } else {
            strings.add(new KeyValuePair(getString(R.string.login), ""));
        }
        // Declared final so the anonymous dialog listeners below can pass it to the change
        // methods, which notify it after a successful update.
        final ListAdapter listAdapter = new ListAdapter(this, strings);
        recyclerView.setAdapter(listAdapter);
        // onClick dispatches purely on position, so adding, removing or reordering rows in
        // onCreate or initData requires changing these index checks to match.
        listAdapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onClick(final int position) {
                // Row 0 opens a single-field dialog prefilled with the current user name; a
                // request is sent only when the entered text differs from the stored name.
                if (position == 0) {
                    //修改用户名
                    final View mDialogView = LayoutInflater.from(AccountAndSecurityActivity.this).inflate(R.layout.layout_dialog_inputview, null);
                    // The EditText comes from the inflated dialog layout, not from the activity,
                    // so it must be looked up on mDialogView.
                    final EditText editText = (EditText) mDialogView.findViewById(R.id.et_input);
                    // show() ends the builder chain because getButton returns the dialog's buttons
                    // only after the dialog has been shown; the colour calls below depend on that
                    // order.
                    final AlertDialog alertDialog = new AlertDialog.Builder(AccountAndSecurityActivity.this)
                            .setTitle(getString(R.string.username)).setView(mDialogView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //只有用户名改变时才提交修改
                                    if (!editText.getText().toString().equals(sp.getUserName())) {
                                        try {
                                            // Exceptions from building or sending the request are
                                            // caught here and only printed, so the dialog closes
                                            // with no message to the user.
                                            callUsernameChange(AccountAndSecurityActivity.this, editText.getText().toString(), listAdapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    //改变dialog 按键的颜色
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                    //以下代码由于弹出键盘
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    // Focus is requested before showSoftInput so the keyboard opens for this field
                    // as soon as the dialog appears.
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                    // Prefills only when a stored name exists, then moves the cursor to the end so
                    // typing appends rather than inserts at position 0; for a stored name "anna",
                    // the selection is set to 4.
                    if (!TextUtils.isEmpty(sp.getUserName())) {
                        editText.setText(sp.getUserName());
                        editText.setSelection(editText.getText().length());
                    }
                } else if (position == 1) {
                    //修改邮箱
                    final View mDialogView = LayoutInflater.from(AccountAndSecurityActivity.this).inflate(R.layout.layout_dialog_inputview, null);
                    // Row 1 reuses the same single-field layout as the username dialog, with the
                    // email as title and prefill.
                    final EditText editText = (EditText) mDialogView.findViewById(R.id.et_input);
                    final AlertDialog alertDialog = new AlertDialog.Builder(AccountAndSecurityActivity.this)
                            .setTitle(getString(R.string.email)).setView(mDialogView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //只有邮箱改变时才提交修改
                                    if (!editText.getText().toString().equals(sp.getEmail())) {
                                        // Echoes the entered address in a centred long toast
                                        // before the request is sent, independent of the server
                                        // result.
                                        Toast toast = Toast.makeText(getApplicationContext(), editText.getText().toString(), Toast.LENGTH_LONG);
                                        //显示位置
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        //处理邮箱修改回调
                                        try {
                                            // The new address goes to handlerEmailCallBack, which
                                            // sends the old address from sp alongside it.
                                            callEmailChange(AccountAndSecurityActivity.this, editText.getText().toString(), listAdapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    //改变dialog 按键的颜色
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                    //以下代码由于弹出键盘
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                    // Prefills only when the stored email is not the empty string, with the cursor
                    // placed after the last character.
                    if (!sp.getEmail().equals("")) {
                        editText.setText(sp.getEmail());
                        editText.setSelection(editText.getText().length());
                    }
                } else if (position == 2) {
                    //修改密码
                    final View mDialogView = LayoutInflater.from(AccountAndSecurityActivity.this).inflate(R.layout.layout_dialog_password_inputview, null);
                    // Row 2 uses a three-field layout: the current password, the new password, and
                    // the new password repeated.
                    final EditText oldPassword = (EditText) mDialogView.findViewById(R.id.et_oldpassword_input);
                    final EditText newPassword = (EditText) mDialogView.findViewById(R.id.et_newpassword_input);
                    final EditText newPasswordRe = (EditText) mDialogView.findViewById(R.id.et_newpassword_re_input);
                    final AlertDialog alertDialog = new AlertDialog.Builder(AccountAndSecurityActivity.this)
                            .setTitle(getString(R.string.password)).setView(mDialogView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Validation runs in this order: all three empty gives
                                    // password_hint; all three filled goes on to the length, match
                                    // and sameness checks; any mix of filled and empty falls to
                                    // the last else and also gives password_hint.
                                    if (TextUtils.isEmpty(oldPassword.getText().toString()) &&
                                            TextUtils.isEmpty(newPassword.getText().toString()) &&
                                            TextUtils.isEmpty(newPasswordRe.getText().toString())) {
                                        Toast toast = Toast.makeText(getApplicationContext(), R.string.password_hint, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else if (!TextUtils.isEmpty(oldPassword.getText().toString()) &&
                                            !TextUtils.isEmpty(newPassword.getText().toString()) &&
                                            !TextUtils.isEmpty(newPasswordRe.getText().toString())) {
                                        // The new password must have 6 to 16 characters inclusive;
                                        // "abc12" (5) and a 17-character entry both get
                                        // password_length_error, while "abc123" (6) passes on to
                                        // the repeat check.
                                        if ((newPassword.getText().toString().length() >= 6) && (newPassword.getText().toString().length() <= 16)){
                                            // The repeated entry must equal the new password
                                            // exactly, since equals is case-sensitive; only then
                                            // is the new password compared with the old one.
                                            if (!newPassword.getText().toString().equals(newPasswordRe.getText().toString())) {
                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.password_different, Toast.LENGTH_LONG);
                                                //显示位置
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else {
                                                // A new password equal to the old one is rejected
                                                // locally with password_same, so no request is sent
                                                // for a no-op change.
                                                if (newPassword.getText().toString().equals(oldPassword.getText().toString())) {
                                                    Toast toast = Toast.makeText(getApplicationContext(), R.string.password_same, Toast.LENGTH_LONG);
                                                    //显示位置
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                } else {
                                                    // The account is identified by the email currently
                                                    // stored in sp, not by anything typed in this
                                                    // dialog.
                                                    try {
                                                        //处理修改密码回调
                                                        callPasswordChange(AccountAndSecurityActivity.this, sp.getEmail(), oldPassword.getText().toString(), newPassword.getText().toString());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.password_length_error, Toast.LENGTH_SHORT);
                                            //显示位置
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } else {
                                        // Reached when some but not all fields are filled, for
                                        // example old and new filled but the repeat empty.
                                        Toast toast = Toast.makeText(getApplicationContext(), R.string.password_hint, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    //改变dialog 按键的颜色
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                    //以下代码由于弹出键盘
                    oldPassword.setFocusable(true);
                    oldPassword.setFocusableInTouchMode(true);
                    // Only the first field gets focus and the keyboard; the user moves to the
                    // other two fields manually.
                    oldPassword.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) oldPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(oldPassword, 0);
                } else if (position == 3) {
                    //删除账号
                    final AlertDialog alertDialog = new AlertDialog.Builder(AccountAndSecurityActivity.this)
                            .setTitle(getString(R.string.delete_sure))
                            .setMessage(getString(R.string.delete_msg))
                            .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming the delete dialog sends the delete request at
                                    // once; the dialog has no text field, so there is nothing to
                                    // validate.
                                    try {
                                        // 调用删除账号接口
                                        callDeleteAccount(AccountAndSecurityActivity.this);
                                    } catch (Exception e) {
                                           e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    //改变dialog 按键的颜色
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                    // The delete button uses colorAccent instead of colorPink, marking it apart
                    // from the other dialogs' OK buttons.
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                } else if (position == 4) {
                    // Logging out clears the stored session, opens MainActivity and finishes this
                    // screen, so pressing back does not return to the old account data.
                    if (sp.isLogin()) {
                        Log.i("AccountSecurity", "onLogoutClick");
                        clearSession(AccountAndSecurityActivity.this);
                        Intent intent1 = new Intent(ProjectApplication.getAppContext(), MainActivity.class);
                        startActivity(intent1);
                        finish();
                    } else {
                        //跳转到登录界面
                        Intent intent1 = new Intent(ProjectApplication.getAppContext(), LoginActivity.class);
                        // Opens the login screen without finishing this one, so this activity
                        // stays in the back stack.
                        startActivity(intent1);
                    }
                }
            }

            @Override
            public void onLongClick(int position) {
                // Long presses only show the tapped position in a toast; no row has a long-press
                // action.
                Toast.makeText(AccountAndSecurityActivity.this, "长按" + position, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //修改用户名连接回调
    @SuppressLint("HandlerLeak")
    private void handlerUsernameCallBack(final String username, final ListAdapter listAdapter) throws Exception {
        // Sends the new user name together with the stored email, token and user id, and on
        // success updates sp and refreshes the list; unlike the email and password methods, it
        // catches its own exceptions, so the throws clause never fires from here.
        try {
            loadingDialog.show();
            // A new 16-character key is generated for every request, so no key is reused between
            // calls.
            String aesKey = SecureRandomUtil.randomAlphanumeric(16);
            // Keys come out in String natural order: accessToken, email, userId, username; userId
            // sorts before username because 'I' (73) is lower than 'n' (110).
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("username", username);
            params.put("email", sp.getEmail());
            params.put("accessToken", sp.getToken());
            params.put("userId", sp.getUserId());
            // The encrypted form parts returned here are what postFormAsync sends; the plain
            // params map is not sent itself.
            ArrayList<String> results = EncryRequestUtil.buildEncryptedRequest(params, aesKey);
            // Created on the UI thread inside a click callback, so handleMessage runs on that
            // thread and may touch views, dialogs and the adapter directly.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadingDialog.dismiss();
                    // arg1 carries the network outcome: 0 means the connection failed, 1 means a
                    // reply string is in obj; any other value only dismisses the loading dialog.
                    int what = msg.arg1;
                    if (what == 0) {
                        //连接失败
                        Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                    } else if (what == 1) {
                        // The reply is parsed as plain JSON here, with no decryption step, because
                        // only the integer "msg" field is read.
                        String result = (String) msg.obj;
                        System.out.println(result);
                        JSONObject jsonObject = null;
                        int retCode = 0;
                        try {
                            jsonObject = new JSONObject(result);
                            // getInt throws JSONException when "msg" is missing or not a number,
                            // which the catch below turns into the connect_error toast.
                            retCode = jsonObject.getInt("msg");
                            // The code treats 10041 as success; every other code is only logged,
                            // with no message shown to the user.
                            if (retCode == 10041) {
                                Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                                //显示位置
                                toast1.setGravity(Gravity.CENTER, 0, 0);
                                toast1.show();
                                // sp is updated before initData runs, because initData reads the
                                // user name back from sp to rebuild row 0.
                                sp.setUserName(username);
                                //重新加载listView的数据
                                initData();
                                //通知修改数据
                                listAdapter.notifyDataSetChanged();
                            } else {
                                Log.i(TAG, "更改用户名失败。");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            // The request is asynchronous: this method returns right away and the result arrives
            // later through handler.
            NetworkUtil.postFormAsync(results, NetworkUtil.getBaseUrl() + "/chaojia_ssm_app/appuser/modifyUsername.do", handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //处理邮箱修改回调
    @SuppressLint("HandlerLeak")
    private void handlerEmailCallBack(final String email, final ListAdapter listAdapter) throws Exception {
        // Sends the old address from sp and the new one typed by the user; on success the new
        // address is saved in sp and the list is rebuilt.
        loadingDialog.show();
        String aesKey = SecureRandomUtil.randomAlphanumeric(16);
        TreeMap<String, Object> params = new TreeMap<>();
        // Sorted order here is accessToken, newemail, oldemail, userId.
        params.put("oldemail", sp.getEmail());
        params.put("newemail", email);
        params.put("accessToken", sp.getToken());
        params.put("userId", sp.getUserId());
        // Exceptions from encryption propagate to callEmailChange and then to the dialog listener,
        // which prints them.
        ArrayList<String> ciphertexts = EncryRequestUtil.buildEncryptedRequest(params, aesKey);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                int what = msg.arg1;
                if (what == 0) {
                    //连接失败
                    Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                    //显示位置
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                } else if (what == 1) {
                    String result = (String) msg.obj;
                    System.out.println(result);
                    JSONObject jsonObject = null;
                    int retCode = 0;
                    try {
                        jsonObject = new JSONObject(result);
                        retCode = jsonObject.getInt("msg");
                        // 10055 is handled as success and 10057 as address already in use; any
                        // other code is silently ignored after the loading dialog closes.
                        if (retCode == 10055) {
                            Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                            //显示位置
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                            sp.setEmail(email);
                            //重新加载listView的数据
                            initData();
                            //通知修改数据
                            listAdapter.notifyDataSetChanged();
                        } else if (retCode == 10057) {
                            // Only the 10057 branch gives the user feedback that the change was
                            // refused.
                            Log.d("AccountSecurity", "fail");
                            Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.email_exist, Toast.LENGTH_SHORT);
                            //显示位置
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                    }
                }
            }
        };
        NetworkUtil.postFormAsync(ciphertexts, NetworkUtil.getBaseUrl() + "/chaojia_ssm_app/appuser/modifyEmail.do", handler);
    }

    //处理修改密码回调
    @SuppressLint("HandlerLeak")
    private void handlerPasswordCallBack(final String email, String oldpwd, String newpwd) throws Exception {
        // Both passwords are hashed with MD5Util.md5Hex before being put in the map, so only hex
        // digests enter the encrypted request.
        loadingDialog.show();
        String aesKey = SecureRandomUtil.randomAlphanumeric(16);
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("email", email);
        // The old password is hashed the same way as the new one so the server can compare
        // digests; the unhashed strings are not put in the map.
        params.put("oldPassword", MD5Util.md5Hex(oldpwd));
        params.put("newPassword", MD5Util.md5Hex(newpwd));
        params.put("accessToken", sp.getToken());
        params.put("userId", sp.getUserId());
        ArrayList<String> ciphertexts = EncryRequestUtil.buildEncryptedRequest(params, aesKey);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                int what = msg.arg1;
                if (what == 0) {
                    //连接失败
                    Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                    //显示位置
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                } else if (what == 1) {
                    String result = (String) msg.obj;
                    System.out.println(result);
                    JSONObject jsonObject = null;
                    int retCode = 0;
                    try {
                        jsonObject = new JSONObject(result);
                        retCode = jsonObject.getInt("msg");
                        // 10061 is shown as success and 10062 as a wrong old password; nothing in
                        // sp or the list changes on success, because no password is stored there.
                        if (retCode == 10061) {
                            Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                            //显示位置
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                        } else if (retCode == 10062) {
                            // Any code other than 10061 or 10062 produces no message.
                            Log.d("AccountSecurity", "password_error");
                            Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.password_error, Toast.LENGTH_SHORT);
                            //显示位置
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                    }
                }
            }
        };
        NetworkUtil.postFormAsync(ciphertexts, NetworkUtil.getBaseUrl() + "/chaojia_ssm_app/appuser/modifyPassword.do", handler);
    }
 
    /**
     * Asks the server to restore purchases for the stored user and updates the member flag in sp
     * from the decrypted reply.
     */
    private void connectToRestorePurchase() throws Exception {
        loadingDialog.show();
        //生成16位随机aes的key
        final String aesKey = SecureRandomUtil.randomAlphanumeric(16);
        //构造业务请求参数，TreeMap按键的字典序排序
        final TreeMap<String, Object> params = new TreeMap<>();
        // Only the session token and user id are sent; the sorted order is accessToken, userId.
        params.put("accessToken", sp.getToken());
        params.put("userId", sp.getUserId());
        //构造请求组包
        final ArrayList<String> ciphertexts = EncryRequestUtil.buildEncryptedRequest(params, aesKey);
        // A local final handler is used instead of the handler field, so this reply cannot replace
        // or be replaced by a pending modify request's handler.
        final Handler connectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //关闭等待对话框
                loadingDialog.dismiss();
                int what = msg.arg1;
                // A connection failure is only logged here; the user sees the loading dialog close
                // with no message.
                if (what == 0) {
                    //连接失败
                    Log.d(TAG, "连接失败 connect error");
                } else if(what == 1) {
                    String result = (String) msg.obj;
                    Log.d(TAG, result);
                    JSONObject jsonObject = null;
                    int retcode = 0;
                    try {
                        jsonObject = new JSONObject(result);
                        retcode = jsonObject.getInt("msg");
                        Log.d(TAG, "msg: " + retcode);
                        //恢复购买结果
                        if (retcode == 10008) {
                            // On success the payload in "data" is encrypted, unlike the modify
                            // replies, which are read from "msg" alone.
                            String encryptData = jsonObject.getString("data");
                            // The reply is decrypted with the same aesKey generated for this
                            // request, which is why the key is final and captured by the handler.
                            String data = AES.decrypt(encryptData, aesKey);
                            String datajson = ConvertUtils.hexToUtf8(data);
                            JSONObject jsonObject1 = new JSONObject(datajson);
                            int memberFlag = jsonObject1.getInt("memberFlag");
                            Log.i(TAG, "memberFlag: " + memberFlag);
                            // memberFlag 10006 sets membership to true; any other value sets it to
                            // false, so a restore can also clear an earlier membership.
                            if (memberFlag == 10006) {
                                sp.setMember(true);
                                new AlertDialog.Builder(AccountAndSecurityActivity.this).setTitle("提示").setMessage("恢复购买成功！您已是会员！").setNegativeButton("OK", null).show();
                            } else {
                                sp.setMember(false);
                                new AlertDialog.Builder(AccountAndSecurityActivity.this).setTitle("提示").setMessage("恢复购买成功！您不是会员！").setNegativeButton("OK", null).show();
                            }
                        } else {
                            // Any code other than 10008 shows a generic failure dialog.
                            Log.d(TAG, "重连失败");
                            new AlertDialog.Builder(AccountAndSecurityActivity.this).setTitle("提示").setMessage("网络连接失败失败！").setNegativeButton("OK", null).show();
                        }
                    } catch (JSONException e) {
                        // A JSON failure here is only printed, with no message shown, unlike the
                        // other handlers, which show connect_error.
                        e.printStackTrace();
                    }
                }
            }
        };
        //发起异步请求，参数：请求组包，请求网址，回调handler
        NetworkUtil.postFormAsync(ciphertexts,  NetworkUtil.getBaseUrl() + "/chaojia_ssm_app/appuser/restorePurchase.do", connectHandler);
    }

    /**
     * Sends the stored token and user id to the delete endpoint; on success the local session is
     * cleared and the app returns to MainActivity.
     */
    private void connectToDeleteAccount() throws Exception {
        loadingDialog.show();
        //生成16位随机aes的key
        final String aesKey = SecureRandomUtil.randomAlphanumeric(16);
        //构造业务请求参数，TreeMap按键的字典序排序
        final TreeMap<String, Object> params = new TreeMap<>();
        // Only the session identity is sent, so the account removed is the one in sp when the
        // dialog was confirmed.
        params.put("accessToken", sp.getToken());
        params.put("userId", sp.getUserId());
        //构造请求组包
        final ArrayList<String> ciphertexts = EncryRequestUtil.buildEncryptedRequest(params, aesKey);
        // Local final handler, independent of the handler field used by the modify methods.
        final Handler connectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //关闭等待对话框
                loadingDialog.dismiss();
                int what = msg.arg1;
                if (what == 0) {
                    //连接失败
                    Log.d(TAG, "连接失败 connect error");
                } else if(what == 1) {
                    String result = (String) msg.obj;
                    Log.d(TAG, result);
                    JSONObject jsonObject = null;
                    int retcode = 0;
                    try {
                        jsonObject = new JSONObject(result);
                        retcode = jsonObject.getInt("msg");
                        Log.d(TAG, "msg: " + retcode);
                        // 20301 is the only code treated as a successful deletion; every other
                        // code shows delete_fail and leaves the session untouched.
                        if (retcode == 20301) {
                            Log.d(TAG, "删除成功");
                            // The session is cleared before navigation, so MainActivity starts
                            // with the user already logged out.
                            clearSession(AccountAndSecurityActivity.this);
                            Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this,
                                    getString(R.string.delete_success), Toast.LENGTH_SHORT);
                            //显示位置
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                            // finish() after startActivity removes this screen, so back does not
                            // show the deleted account's details.
                            Intent intent = new Intent(AccountAndSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // The failure toast gives no detail from the reply; only the code is
                            // logged above.
                            Log.d(TAG, "删除失败");
                            Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this,
                                    getString(R.string.delete_fail), Toast.LENGTH_SHORT);
                            //显示位置
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or that has no integer "msg", is shown
                        // as a connection error.
                        e.printStackTrace();
                        Toast toast1 = Toast.makeText(AccountAndSecurityActivity.this, R.string.connect_error, Toast.LENGTH_SHORT);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                    }
                }
            }
        };
        //发起异步请求，参数：请求组包，请求网址，回调handler
        NetworkUtil.postFormAsync(ciphertexts,  NetworkUtil.getBaseUrl() + "/chaojia_ssm_app/appuser/deleteAccountKoreanPhrases.do", connectHandler);
    }

    /**
     * Resets login to false and blanks token, user id, email and user name; setting empty strings
     * instead of null keeps the later equals calls on sp.getEmail() from failing on a cleared
     * session.
     */
    private void clearSpData() {
        //退出登录，清空session
        sp.setLogin(false);
        sp.setToken("");
        sp.setUserId("");
        sp.setEmail("");
        sp.setUserName("");
    }

    /**
     * Static forwarders like this one take the activity explicitly and call its private method;
     * each adds no logic of its own.
     */
    public static void callUsernameChange(AccountAndSecurityActivity activity, String username, ListAdapter listAdapter) throws Exception {
        activity.handlerUsernameCallBack(username, listAdapter);
    }

    /**
     * Forwards to handlerEmailCallBack; exceptions are passed through to the caller.
     */
    public static void callEmailChange(AccountAndSecurityActivity activity, String email, ListAdapter listAdapter) throws Exception {
        activity.handlerEmailCallBack(email, listAdapter);
    }

    /**
     * Forwards the email from sp and the two raw passwords; hashing happens inside
     * handlerPasswordCallBack.
     */
    public static void callPasswordChange(AccountAndSecurityActivity activity, String email, String oldpwd, String newpwd) throws Exception {
        activity.handlerPasswordCallBack(email, oldpwd, newpwd);
    }

    /**
     * Forwards to connectToDeleteAccount; exceptions are passed through to the dialog listener.
     */
    public static void callDeleteAccount(AccountAndSecurityActivity activity) throws Exception {
        activity.connectToDeleteAccount();
    }

    /**
     * Used both by the logout row and after a successful deletion.
     */
    public static void clearSession(AccountAndSecurityActivity activity) {
        activity.clearSpData();
    }

    /**
     * Handles the up arrow enabled in onCreate; other menu items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      /*
         * 返回箭头点击事件，使用onOptionsItemSelected（）方法实现
         * 取得菜单项id
         */
        int itemId = item.getItemId();
        // android.R.id.home is the id the action bar gives the up arrow; finishing here gives the
        // same result as pressing back.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the row list only; callers must still notify the adapter for the change to appear
     * on screen.
     */
    public static void reloadData(AccountAndSecurityActivity activity) {
        activity.initData();
    }

    /**
     * Must build the rows in the same order and with the same rules as onCreate, because the click
     * listener's position checks assume that layout.
     */
    private void initData() {
        // Clears and refills the existing list instead of assigning a new one, so the object
        // handed to the ListAdapter constructor gets the new rows before notifyDataSetChanged is
        // called.
        strings.clear();
        if (sp.getUserName() != null) {
            strings.add(new KeyValuePair(getString(R.string.username) , sp.getUserName()));
        } else {
            strings.add(new KeyValuePair(getString(R.string.username) , ""));
        }
        strings.add(new KeyValuePair(getString(R.string.email), sp.getEmail()));
        strings.add(new KeyValuePair(getString(R.string.password), ""));
        strings.add(new KeyValuePair(getString(R.string.delete_account), ""));
        if (sp.isLogin()) {
            strings.add(new KeyValuePair(getString(R.string.logout), ""));
        } else {
            strings.add(new KeyValuePair(getString(R.string.login), ""));
        }
    }
}
