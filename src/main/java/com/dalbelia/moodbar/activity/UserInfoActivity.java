/*
 * Shows the signed-in user's account screen as a four-row list (user name, email, password, delete
 * account), where tapping a row opens a dialog that checks the input and sends an encrypted form
 * post to the server. Each request puts its fields in a TreeMap, passes them with a fresh
 * 16-character random string to EncryRequestUtil.buildEncryptedRequest, shows the loading dialog,
 * and hands a Handler to NetworkUtil.postFormAsync. That handler dismisses the dialog and branches
 * on msg.arg1: 0 for a connection failure, 1 for a response string whose JSON "msg" code decides
 * the outcome. When the name or email reply carries the expected code, the new value is written
 * through sp, initData rebuilds the shared strings list and the adapter is notified; an accepted
 * deletion clears the stored account fields and opens MainActivity. Three further methods send
 * plain OkHttp form posts with a timeout retry counter shared through the serversLoadTimes field.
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
import com.dalbelia.moodbar.utils.LoadingDialogUtil;
import com.dalbelia.moodbar.utils.MD5Util;
import com.dalbelia.moodbar.utils.NetworkUtil;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;
import com.dalbelia.moodbar.utils.aesrsautil.SecureRandomUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on sp and setSwipeAnyWhere, which come from SwipeActivity, not from this class.
 */
public class UserInfoActivity extends SwipeActivity {
    /**
     * Log tag for the delete and user-name reply handlers; the other log lines use a separate
     * literal tag.
     */
    private static final String TAG = "UserInfoActivity";
    /**
     * Built once in the constructor and used only by the postModify*Request methods; the encrypted
     * requests go through NetworkUtil instead.
     */
    private OkHttpClient client ;
    /**
     * Reassigned by handlerEmailCallBack, handlerPasswordCallBack and handlerUsernameCallBack. The
     * OkHttp callbacks in the postModify*Request methods send their messages to whatever Handler
     * this field holds when the reply arrives.
     */
    private Handler handler;
    /**
     * Created in onCreate. It is shown before every request and dismissed at the top of every
     * reply handler, whatever message arrives.
     */
    private LoadingDialogUtil loadingDialog;

    /**
     * Counts timeout retries. Each postModify*Request method resets it to 0 before its first send,
     * and all three share this one counter.
     */
    private int serversLoadTimes = 0;
    /**
     * Caps the retries, so a request can go out at most six times. The counter passes the check at
     * values 0 through 4 and is incremented each time; at 5 the check fails and no more calls are
     * made.
     */
    private int maxLoadTimes = 5;

    /**
     * Sets 30-second connect, read and write timeouts. Running past them raises the
     * SocketTimeoutException that the retry logic in the postModify*Request methods checks for.
     */
    public UserInfoActivity() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Backs the ListAdapter. initData clears and refills this same list object, so
     * notifyDataSetChanged is enough to refresh the rows. The order rows are added in gives the
     * positions 0 to 3 that the click listener switches on.
     */
    ArrayList<KeyValuePair> strings = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Lets the swipe gesture start anywhere on the screen, using the flag provided by
        // SwipeActivity.
        setSwipeAnyWhere(true);
        setTitle(R.string.setting);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);//显示返回按钮
            //实现透明效果
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        // Must exist before any row can be tapped, because every request method calls show on it
        // first.
        loadingDialog = new LoadingDialogUtil(UserInfoActivity.this,1);
        RecyclerView recyclerView = findViewById(R.id.rv_user_info);
        // The list always has four rows of fixed layout, so the RecyclerView can skip re-measuring
        // itself when the contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(UserInfoActivity.this));

        Log.d("moodbar_dev", "用户名"+sp.getUserName());
        // Fills strings before the adapter is built, so the adapter starts with all four rows.
        initData();
        ListAdapter listAdapter = new ListAdapter(UserInfoActivity.this,strings);
        recyclerView.setAdapter(listAdapter);
        // Positions match the row order in initData: 0 user name, 1 email, 2 password, 3 delete
        // account. Any other position does nothing.
        listAdapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    //点击用户名
                    @SuppressLint("InflateParams") View v = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.layout_dialog_inputview,null);
                    // Declared final so the button's anonymous listener can read the entered text
                    // when OK is pressed.
                    final EditText editText = v.findViewById(R.id.et_input);
                    final AlertDialog alertDialog = new AlertDialog.Builder(UserInfoActivity.this)
                            .setTitle(getString(R.string.username))
                            .setView(v)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends only when the text differs from the stored name.
                                    // Pressing OK on an unchanged name just closes the dialog. An
                                    // empty entry is still sent if the stored name is not empty.
                                    if (!editText.getText().toString().equals(sp.getUserName())) {
                                        try {
                                            // The adapter is passed along so the reply handler can
                                            // refresh the row after the name changes.
                                            handlerUsernameCallBack(editText.getText().toString(),listAdapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    // getButton returns the dialog's buttons only after show() has built them, so
                    // the colours are set after the builder chain.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                    // Focuses the field and asks the input method to show the keyboard, so the
                    // user can type as soon as the dialog opens.
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    ((InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,0);
                    // Prefills the field only when a non-null, non-empty name is stored. Setting
                    // the selection to the text length puts the cursor after the last character.
                    if (sp.getUserName() != null && !sp.getUserName().equals("")) {
                        editText.setText(sp.getUserName());
                        editText.setSelection(editText.getText().length());
                    }
                }
                else if (position == 1){
                    //点击邮箱
                    @SuppressLint("InflateParams") View v = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.layout_dialog_inputview,null);
                    final EditText editText = v.findViewById(R.id.et_input);
                    final AlertDialog alertDialog = new AlertDialog.Builder(UserInfoActivity.this)
                            .setTitle(getString(R.string.email))
                            .setView(v)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No format check is made on the address. Any text that
                                    // differs from the stored email is echoed in a centred toast
                                    // and then sent.
                                    if (!editText.getText().toString().equals(sp.getEmail())) {
                                        Toast toast = Toast.makeText(getApplicationContext(), editText.getText().toString(),Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER,0,0);
                                        toast.show();
                                        try {
                                            handlerEmailCallBack(editText.getText().toString(),listAdapter);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    ((InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,0);
                    // Prefills the stored address and puts the cursor at its end, unless the
                    // stored value is the empty string.
                    if (!sp.getEmail().equals("")) {
                        editText.setText(sp.getEmail());
                        editText.setSelection(editText.getText().length());
                    }
                }
                else if (position == 2) {
                    //点击密码
                    @SuppressLint("InflateParams") View v = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.layout_dialog_password_inputview,null);
                    // Three fields from the password layout, read only inside the OK handler.
                    final EditText etOldPassword = v.findViewById(R.id.et_oldpassword_input);
                    final EditText etNewPassword = v.findViewById(R.id.et_newpassword_input);
                    final EditText etNewPasswordRe = v.findViewById(R.id.et_newpassword_re_input);

                    final AlertDialog alertDialog = new AlertDialog.Builder(UserInfoActivity.this)
                            .setTitle(getString(R.string.password))
                            .setView(v)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Checks run in a fixed order, and only the first failure
                                    // shows its toast. All three fields must be non-empty; the new
                                    // password must be 6 to 16 characters inclusive; it must equal
                                    // the repeat; and it must differ from the old one. For
                                    // example, a new password "abc12" fails the length check, even
                                    // if the repeat differs.
                                    if (!(TextUtils.isEmpty(etOldPassword.getText().toString())) && !(TextUtils.isEmpty(etNewPassword.getText().toString())) && !(TextUtils.isEmpty(etNewPasswordRe.getText().toString()))) {
                                        if (etNewPassword.getText().toString().length() >= 6 && etNewPassword.getText().toString().length() <= 16) {
                                            if (etNewPassword.getText().toString().equals(etNewPasswordRe.getText().toString())){
                                                //密码相同
                                                if (etNewPassword.getText().toString().equals(etOldPassword.getText().toString())){
                                                    //新旧密码一致
                                                    Toast toast = Toast.makeText(getApplicationContext(), R.string.password_same,Toast.LENGTH_LONG);
                                                    toast.setGravity(Gravity.CENTER,0,0);
                                                    toast.show();
                                                }else{
                                                    //顺利发送请求
                                                    try {
                                                        // Passes the stored email and the raw passwords;
                                                        // handlerPasswordCallBack hashes them before they
                                                        // enter the request.
                                                        handlerPasswordCallBack(sp.getEmail(),etOldPassword.getText().toString(),etNewPassword.getText().toString());                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }else{
                                                //密码不相同
                                                Toast toast = Toast.makeText(getApplicationContext(), R.string.password_different,Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER,0,0);
                                                toast.show();
                                            }
                                        }else{
                                            //密码长度不对
                                            Toast toast = Toast.makeText(getApplicationContext(), R.string.password_length_error,Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER,0,0);
                                            toast.show();
                                        }
                                    }else{
                                        //密码不能为空
                                        Toast toast = Toast.makeText(getApplicationContext(), R.string.password_hint,Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER,0,0);
                                        toast.show();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                    // Focus and keyboard go to the old-password field, the first of the three.
                    etOldPassword.setFocusable(true);
                    etOldPassword.setFocusableInTouchMode(true);
                    etOldPassword.requestFocus();
                    ((InputMethodManager)etOldPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etOldPassword,0);

                }
                else if (position == 3){
                    // Only the positive "delete" button starts the request. Cancel dismisses the
                    // dialog without a listener.
                    final AlertDialog alertDialog = new AlertDialog.Builder(UserInfoActivity.this).setTitle(getString(R.string.delete_sure)).setMessage(getString(R.string.delete_msg)).setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                connectToDeleteAccount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel),null).show();
                    // The delete button uses colorAccent, where the edit dialogs use colorPink.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

                }
            }

            @Override
            public void onLongClick(int position) {
                Toast toast = Toast.makeText(UserInfoActivity.this,"长按"+position,Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
    }

    /**
     * Sends the token and user id as an encrypted delete request, and on the accepted reply code
     * clears the local account and returns to MainActivity.
     */
    private void connectToDeleteAccount() throws Exception{
        loadingDialog.show();
        // A new random string is made for each request and passed together with the field map to
        // buildEncryptedRequest.
        final String randomStr = SecureRandomUtil.randomAlphanumeric(16);
        // A TreeMap iterates its keys in sorted order, so the fields reach buildEncryptedRequest
        // in a fixed order whatever order they were put in.
        final TreeMap<String,String> map = new TreeMap<>();
        map.put("accessToken", sp.getToken());
        map.put("userId",sp.getUserId());
        final ArrayList<KeyValuePair> array = EncryRequestUtil.buildEncryptedRequest(map,randomStr);


        // Kept in a local variable, not the handler field. The no-argument Handler binds to the
        // looper of the calling thread, which here is the main thread running the dialog's click
        // listener.
        final Handler handler =  new  Handler(){
            @Override
            public  void  handleMessage(Message msg) {
                super .handleMessage(msg);
                // Dismissed before the switch, so any arg1 value, even one that matches no case,
                // closes the loading dialog.
                loadingDialog.dismiss();
                // The handler expects arg1 0 for a connection failure and arg1 1 with the response
                // body as a String in obj, the same convention the postModify*Request callbacks
                // follow.
                switch  (msg.arg1){
                    case  0 : {
                        //连接异常
                        Log.d(TAG, "连接失败 connect error");
                        break ;
                    }
                    case  1 : {
                        final String result = (String) msg.obj;
                        Log.d(TAG, result);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            // getInt throws JSONException when "msg" is missing or not a number,
                            // or when the body is not JSON; that path shows connect_error.
                            int x = jsonObject.getInt("msg");
                            Log.d(TAG, "msg: " + x);
                            // Only code 20301 takes the success path; every other code shows
                            // delete_fail and leaves local data as it is.
                            if (x == 20301){
                                Log.d(TAG, "删除成功");
                                // Clears the stored account fields before MainActivity starts, so
                                // that screen begins with them already cleared.
                                clearSpData();
                                Toast toast = Toast.makeText(UserInfoActivity.this,getString(R.string.delete_success),Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                Intent tent = new Intent(UserInfoActivity.this, MainActivity.class);
                                startActivity(tent);
                                // Finishing removes this screen, so Back from MainActivity does
                                // not return to the deleted account's settings.
                                finish();
                            }else{
                                Log.d(TAG, "删除失败");
                                Toast toast = Toast.makeText(UserInfoActivity.this,getString(R.string.delete_fail),Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(UserInfoActivity.this,R.string.connect_error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                        break ;
                    }
                    default :
                        break ;
                }
            }
        };

        // The endpoint path is appended to NetworkUtil.getBaseUrl(); the reply reaches the local
        // handler above.
        NetworkUtil.postFormAsync(array,NetworkUtil.getBaseUrl()+"/example_ssm_app/appuser/deleteAccountKoreanPhrases.do",handler);
    }

    /**
     * Sets the login flag to false and blanks the stored fields to empty strings rather than null.
     */
    private void clearSpData(){
        sp.setLogin(false);
        sp.setToken("");
        sp.setUserId("");
        sp.setEmail("");
        sp.setUserName("");
    }

    /**
     * Clearing first keeps repeated calls from adding duplicate rows; the list always ends with
     * exactly four entries.
     */
    private void initData(){
        strings.clear();
        // A null user name becomes an empty value in the row. The email is passed through
        // unchecked.
        if (sp.getUserName() != null){
            strings.add(new KeyValuePair(getString(R.string.username),sp.getUserName()));
        }else {
            strings.add(new KeyValuePair(getString(R.string.username),""));
        }
        strings.add(new KeyValuePair(getString(R.string.email),sp.getEmail()));
        // The password and delete rows carry empty values, so the list shows no value beside them.
        strings.add(new KeyValuePair(getString(R.string.password),""));
        strings.add(new KeyValuePair(getString(R.string.delete_account),""));

    }
    /**
     * The lint suppression covers the anonymous Handler subclass, which holds a reference to this
     * activity.
     */
    @SuppressLint("HandlerLeak")
    private void handlerEmailCallBack(final String newEmail, final ListAdapter listAdapter) throws Exception{
        loadingDialog.show();
        final String randomStr = SecureRandomUtil.randomAlphanumeric(16);
        final TreeMap<String,String> map = new TreeMap<>();
        // Sends both the stored old address and the new one, along with the token and user id.
        map.put("oldemail", sp.getEmail());
        map.put("newemail",newEmail);
        map.put("accessToken",sp.getToken());
        map.put("userId",sp.getUserId());
        final ArrayList<KeyValuePair> array = EncryRequestUtil.buildEncryptedRequest(map,randomStr);

        // Overwrites the handler field, so a later request replaces this handler for the
        // postModify*Request callbacks too.
        handler =  new  Handler(){
            @Override
            public  void  handleMessage(Message msg) {
                super .handleMessage(msg);
                loadingDialog.dismiss();
                switch  (msg.arg1){
                    case  0 : {
                        //连接异常
                        Toast toast = Toast.makeText(UserInfoActivity.this,R.string.connect_error, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        break ;
                    }
                    case  1 : {
                        final String response = (String) msg.obj;
                        // The raw reply is printed to standard output before it is parsed.
                        System.out.println(response);
                        final JSONObject jsonObject ;
                        try {
                            jsonObject = new JSONObject(response);
                            int x = jsonObject.getInt("msg");
                            // 10055 stores the new email through sp, rebuilds the rows and
                            // refreshes the adapter. 10057 shows email_exist. Any other code only
                            // dismisses the loading dialog.
                            if (x == 10055){
                                Toast toast = Toast.makeText(UserInfoActivity.this, R.string.modify_success,Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                sp.setEmail(newEmail);
                                initData();
                                listAdapter.notifyDataSetChanged();
                            } else if (x == 10057){
                                //邮箱已被占用
                                Log.d("moodbar_dev","fail");
                                Toast toast = Toast.makeText(UserInfoActivity.this, R.string.email_exist,Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(UserInfoActivity.this,R.string.connect_error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                        break ;
                    }
                    default :
                        break ;
                }
            }
        };

        NetworkUtil.postFormAsync(array,NetworkUtil.getBaseUrl()+"/example_ssm_app/appuser/modifyEmail.do",handler);
    }

    @SuppressLint("HandlerLeak")
    private void handlerPasswordCallBack(final String email, final String oldPassword, final String newPassWord) throws Exception{

        loadingDialog.show();
        final String randomStr = SecureRandomUtil.randomAlphanumeric(16);
        final TreeMap<String,String> map = new TreeMap<>();
        map.put("email",email);
        map.put("oldPassword", MD5Util.md5Hex(oldPassword));
        map.put("newPassword",MD5Util.md5Hex(newPassWord));
        map.put("accessToken",sp.getToken());
        map.put("userId",sp.getUserId());
        final ArrayList<KeyValuePair> array = EncryRequestUtil.buildEncryptedRequest(map,randomStr);

        handler =  new  Handler(){
            @Override
            public  void  handleMessage(Message msg) {
                super .handleMessage(msg);
                loadingDialog.dismiss();
                switch  (msg.arg1){
                    case  0 : {
                        //连接异常
                        Toast toast = Toast.makeText(UserInfoActivity.this,R.string.connect_error, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        break ;
                    }
                    case  1 : {
                        final String response = (String) msg.obj;
                        System.out.println(response);
                        final JSONObject jsonObject ;
                        try {
                            jsonObject = new JSONObject(response);
                            int x = jsonObject.getInt("msg");
                            // 10061 shows modify_success and 10062 shows password_error; other
                            // codes show nothing. No local value is updated, because no password
                            // is stored through sp.
                            if (x == 10061){
                                Toast toast = Toast.makeText(UserInfoActivity.this, R.string.modify_success,Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            } else if (x == 10062){
                                //原密码错误
                                Log.d("moodbar_dev","password_error");
                                Toast toast = Toast.makeText(UserInfoActivity.this, R.string.password_error,Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(UserInfoActivity.this,R.string.connect_error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                        break ;
                    }
                    default :
                        break ;
                }
            }
        };

        NetworkUtil.postFormAsync(array,NetworkUtil.getBaseUrl()+"/example_ssm_app/appuser/modifyPassword.do",handler);
    }

    @SuppressLint("HandlerLeak")
    private void handlerUsernameCallBack(final String username, final ListAdapter listAdapter) throws Exception{
        try {
            loadingDialog.show();
            final String randomStr = SecureRandomUtil.randomAlphanumeric(16);
            final TreeMap<String,String> map = new TreeMap<>();
            map.put("username",username);
            map.put("email",sp.getEmail());
            map.put("accessToken",sp.getToken());
            map.put("userId",sp.getUserId());
            final ArrayList<KeyValuePair> array = EncryRequestUtil.buildEncryptedRequest(map,randomStr);

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadingDialog.dismiss();
                    switch (msg.arg1) {

                        case 0: {
                            //连接异常
                            Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            final String response = (String) msg.obj;
                            System.out.println(response);
                            final JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                int x = jsonObject.getInt("msg");
                                // Only 10041 stores the new name and refreshes the list; any other
                                // code is just logged at info level.
                                if (x == 10041) {
                                    Toast toast = Toast.makeText(UserInfoActivity.this, R.string.modify_success, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    sp.setUserName(username);
                                    initData();
                                    listAdapter.notifyDataSetChanged();
                                }else{
                                    Log.i(TAG,"更改用户名失败。");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(UserInfoActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };

            NetworkUtil.postFormAsync(array,NetworkUtil.getBaseUrl()+"/example_ssm_app/appuser/modifyUsername.do",handler);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the email change as a plain form, not an encrypted one, with the token under
     * "access_token" rather than "accessToken". It posts to a fixed absolute address rather than
     * NetworkUtil.getBaseUrl(). The worker thread only builds the request, since enqueue is itself
     * asynchronous.
     */
    private void postModifyEmailRequest(final String oldEmail, final String newEmail) {
        Log.d("moodbar_dev", "开始发送请求,old email:" + oldEmail + ",new email:" + newEmail);
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("oldemail", oldEmail);
                builder.add("newemail", newEmail);
                builder.add("access_token", sp.getToken());
                builder.add("userId", sp.getUserId());
                Request request = new Request.Builder()
                        .url("http://dev-server.example:8888/example_ssm_app/appuser/modifyEmail.do")
                        .post(builder.build())
                        .build();
                try {
                    // Reset just before the first send, so each request starts with the full retry
                    // budget.
                    serversLoadTimes = 0;
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("moodbar_dev", "异步请求返回参数" + e.toString());
                            //超时则重试，最多 maxLoadTimes 次
                            if (e instanceof SocketTimeoutException && serversLoadTimes < maxLoadTimes) {
                                serversLoadTimes++;
                                Log.i("moodbar_dev", "第" + serversLoadTimes + "次请求");
                                client.newCall(call.request()).enqueue(this);
                            }
                            // Only a ConnectException posts arg1 0. Other IOExceptions, including
                            // a timeout after the retries run out, send no message to handler.
                            if (e instanceof ConnectException) {
                                Log.i("moodbar_dev", "连接异常" + e.toString());
                                Message message = Message.obtain();
                                message.arg1 = 0;
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.i("moodbar_dev", "服务端返回数据");
                            // OkHttp calls onResponse for any HTTP status, so error pages are also
                            // passed on as arg1 1 and left to the JSON parse in the handler.
                            String result = response.body().string();
                            Message message = Message.obtain();
                            message.arg1 = 1;
                            message.obj = result;
                            // Goes to the handler field as it is when the reply arrives.
                            handler.sendMessage(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Same flow as postModifyEmailRequest. Both passwords are MD5-hashed as the form fields are
     * added.
     */
    private void postModifyPasswordRequest(final String email, final String etOldPassword, final String etNewPassword) {
        Log.d("moodbar_dev", "开始发送请求, email:" + email);
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("email", email);
                // Hashing happens on the worker thread before the form body is built.
                builder.add("oldPassword", MD5Util.md5Hex(etOldPassword));
                builder.add("newPassword", MD5Util.md5Hex(etNewPassword));
                builder.add("access_token", sp.getToken());
                builder.add("userId", sp.getUserId());
                Request request = new Request.Builder()
                        .url("http://dev-server.example:8888/example_ssm_app/appuser/modifyPassword.do")
                        .post(builder.build())
                        .build();
                try {
                    serversLoadTimes = 0;
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("moodbar_dev", "异步请求返回参数" + e.toString());
                            //超时则重试，最多 maxLoadTimes 次
                            if (e instanceof SocketTimeoutException && serversLoadTimes < maxLoadTimes) {
                                serversLoadTimes++;
                                Log.i("moodbar_dev", "第" + serversLoadTimes + "次请求");
                                client.newCall(call.request()).enqueue(this);
                            }
                            if (e instanceof ConnectException) {
                                Log.i("moodbar_dev", "连接异常" + e.toString());
                                Message message = Message.obtain();
                                message.arg1 = 0;
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.i("moodbar_dev", "服务端返回数据");
                            String result = response.body().string();
                            Message message = Message.obtain();
                            message.arg1 = 1;
                            message.obj = result;
                            handler.sendMessage(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Same flow as postModifyEmailRequest, sending the new user name with the given email, the
     * token and the user id.
     */
    private void postModifyUsernameRequest(final String email, final String username) {
        Log.d("moodbar_dev", "开始发送请求,email:" + email + ",username:" + username);
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("username", username);
                builder.add("email", email);
                builder.add("access_token", sp.getToken());
                builder.add("userId", sp.getUserId());
                Request request = new Request.Builder()
                        .url("http://dev-server.example:8888/example_ssm_app/appuser/modifyUsername.do")
                        .post(builder.build())
                        .build();
                try {
                    // Resetting here also restarts the counter for any earlier request still
                    // retrying, because the field is shared.
                    serversLoadTimes = 0;
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("moodbar_dev", "异步请求返回参数" + e.toString());
                            //超时则重试，最多 maxLoadTimes 次
                            if (e instanceof SocketTimeoutException && serversLoadTimes < maxLoadTimes) {
                                serversLoadTimes++;
                                Log.i("moodbar_dev", "第" + serversLoadTimes + "次请求");
                                client.newCall(call.request()).enqueue(this);
                            }
                            if (e instanceof ConnectException) {
                                Log.i("moodbar_dev", "连接异常" + e.toString());
                                Message message = Message.obtain();
                                message.arg1 = 0;
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.i("moodbar_dev", "服务端返回数据");
                            String result = response.body().string();
                            Message message = Message.obtain();
                            message.arg1 = 1;
                            message.obj = result;
                            handler.sendMessage(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Handles the up arrow enabled in onCreate by finishing the screen; all other menu items go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }
}
