/*
 * Persists app settings and account fields as typed key/value pairs in a SecuredPreferenceStore,
 * the encrypted preference store from that library. The constructor initializes the library once
 * with a store name, a prefix and bytes produced by Base64.decodeNested. It then caches the shared
 * store and a single editor in static fields. Each named getter or setter fixes one key string
 * and, for ints and booleans, a default. It then delegates to the three read and three write
 * helpers at the bottom. Callers obtain the object through getInstance, so initialization runs
 * before any read or write.
 */
package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.util.Log;

import com.dalbelia.moodbar.utils.aesrsautil.Base64;

import devliving.online.securedpreferencestore.DefaultRecoveryHandler;
import devliving.online.securedpreferencestore.SecuredPreferenceStore;

import java.io.UnsupportedEncodingException;

public class SharedPreferencesUtil {
    /**
     * Application context, kept so the object does not hold on to an Activity; the init call below
     * still receives the context argument as passed, not this field.
     */
    public final Context appContext;
    /**
     * Assigned only by getInstance; the constructor does not set it, so creating an object with
     * new leaves this unchanged while still replacing the static store and editor.
     */
    public static SharedPreferencesUtil instance;
    /**
     * Static, so every instance and every helper share one store; each constructor call overwrites
     * it with whatever getSharedInstance returns at that moment.
     */
    public static SecuredPreferenceStore store;
    /**
     * One editor shared by all write helpers; every put is followed at once by apply, so no write
     * waits to be batched with a later one.
     */
    public static SecuredPreferenceStore.Editor editor;

    public SharedPreferencesUtil(Context context) {
        appContext = context.getApplicationContext();
        byte[] bytes = new byte[0];
        try {
            // Produces the byte argument handed to the store's init by running a fixed literal
            // through the project's Base64 helper and calling getBytes with the platform default
            // charset.
            bytes = Base64.decodeNested("esfas09f8as90f8").getBytes();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Any exception from init is only printed; construction still goes on to fetch the
            // shared instance and create the editor below.
            SecuredPreferenceStore.init(context, "securedStore", "vss", bytes, new DefaultRecoveryHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }
        store = SecuredPreferenceStore.getSharedInstance();
        editor = store.edit();
    }

    /**
     * Creates the single instance on the first call; later calls return that same object and
     * ignore their context argument.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public void setLastPosition(int position) {
        writeInt("LAST_POSITION", position);
    }

    public void setLastOffset(int offset) {
        writeInt("LAST_OFFSET", offset);
    }

    /**
     * Returns 0 both when nothing has been stored and when 0 was stored, so callers cannot tell
     * the two apart; most int getters here behave the same with their own default.
     */
    public int getLastPosition() {
        return readInt("LAST_POSITION", 0);
    }

    public int getLastOffset() {
        return readInt("LAST_OFFSET", 0);
    }

    /**
     * This class has no setter for VIEW_POSITION, so the result is 0 unless the key is written
     * through writeInt or the store directly.
     */
    public int getViewPosition() {
        return readInt("VIEW_POSITION", 0);
    }

    public void setToken(String token) {
        writeString("KEY_TOKEN", token);
    }

    public String getToken() {
        // Returns an empty string rather than null when no token is stored, because readString
        // always supplies "" as the default; the same holds for every String getter in this class.
        return readString("KEY_TOKEN");
    }

    public void setEmail(String email) {
        writeString("KEY_EMAIL", email);
    }

    public String getEmail() {
        return readString("KEY_EMAIL");
    }

    public void setUserId(String userId) {
        writeString("KEY_USERID", userId);
    }

    public String getUserId() {
        return readString("KEY_USERID");
    }

    public void setUserName(String userName) {
        writeString("KEY_USERNAME", userName);
    }

    public String getUserName() {
        return readString("KEY_USERNAME");
    }

    // Account fields cleared at logout; nothing reads them back.
    public void setAccount(String account) {
        writeString("KEY_ACCOUNT", account);
    }

    public void setAvatar(String avatar) {
        writeString("KEY_AVATAR", avatar);
    }

    public void setPhone(String phone) {
        writeString("KEY_PHONE", phone);
    }

    public void setUserInfo(String userInfo) {
        writeString("KEY_USER_INFO", userInfo);
    }

    public void setUserProfile(String userProfile) {
        writeString("KEY_USER_PROFILE", userProfile);
    }

    public void setUserExtra(String userExtra) {
        writeString("KEY_USER_EXTRA", userExtra);
    }

    public void setLogin(boolean isLogin) {
        writeBoolean("KEY_LOGIN", isLogin);
    }

    public boolean isLogin() {
        return readBoolean("KEY_LOGIN", false);
    }

    public void setMember(boolean isMember) {
        writeBoolean("KEY_MEMBER", isMember);
    }

    public boolean isMember() {
        return readBoolean("KEY_MEMBER", false);
    }

    public void setRate(boolean isRate) {
        writeBoolean("KEY_RATE", isRate);
    }

    public boolean isRate() {
        return readBoolean("KEY_RATE", false);
    }

    public void setRateAppEveryday(String date) {
        writeString("RATE_APP_EVERYDAY", date);
    }

    public void setFirstInApp(boolean isFirstInApp) {
        writeBoolean("KEY_FIRST_IN_APP", isFirstInApp);
    }

    public boolean isFirstInApp() {
        // Defaults to false, so on an empty store it reports false until true has been written;
        // compare isFirstUpdateDb and isFirstUpdateRep, which default to true.
        return readBoolean("KEY_FIRST_IN_APP", false);
    }

    public void setEightGridMode(boolean isEightGrid) {
        writeBoolean("KEY_EIGHT_GRID_MODE", isEightGrid);
    }

    public boolean isEightGridMode() {
        return readBoolean("KEY_EIGHT_GRID_MODE", false);
    }

    public void setThemeStyle(int themeStyle) {
        writeInt("THEME_STYLE", themeStyle);
    }

    public int getThemeStyle() {
        return readInt("THEME_STYLE", 0);
    }

    public void setMoodImgId(int imgId) {
        writeInt("MOOD_IMG_ID", imgId);
    }

    public void setBackgroundId(int backgroundId) {
        writeInt("BACKGROUND_ID", backgroundId);
    }

    public int getBackgroundId() {
        return readInt("BACKGROUND_ID", 0);
    }

    public void setBackgroundIdLarge(int backgroundId) {
        writeInt("BACKGROUND_ID_LARGE", backgroundId);
    }

    public int getBackgroundIdLarge() {
        return readInt("BACKGROUND_ID_LARGE", 0);
    }

    public void setBackgroundIdMedium(int backgroundId) {
        writeInt("BACKGROUND_ID_MEDIUM", backgroundId);
    }

    public int getBackgroundIdMedium() {
        return readInt("BACKGROUND_ID_MEDIUM", 0);
    }

    public void setAcuPosition(int position) {
        writeInt("ACU_POSITION", position);
    }

    public void setFirstUpdateDb(boolean isFirstUpdateDb) {
        writeBoolean("KEY_FIRST_UPDATE_DB", isFirstUpdateDb);
    }

    public boolean isFirstUpdateDb() {
        // Defaults to true, unlike most flags here, so a fresh store reports true until
        // setFirstUpdateDb(false) has been stored.
        return readBoolean("KEY_FIRST_UPDATE_DB", true);
    }

    public void setFirstUpdateRep(boolean isFirstUpdateRep) {
        writeBoolean("KEY_FIRST_UPDATE_REP", isFirstUpdateRep);
    }

    public boolean isFirstUpdateRep() {
        return readBoolean("KEY_FIRST_UPDATE_REP", true);
    }

    public void setWidgetNew(String widgetNew) {
        writeString("WIDGET_NEW", widgetNew);
    }

    public String getWidgetNew() {
        return readString("WIDGET_NEW");
    }

    public void setWidgetStyle(String widgetStyle) {
        writeString("WIDGET_STYLE", widgetStyle);
    }

    public String getWidgetStyle() {
        return readString("WIDGET_STYLE");
    }

    public void setWidgetFlag(String widgetFlag) {
        writeString("WIDGET_FLAG", widgetFlag);
    }

    public String getWidgetFlag() {
        return readString("WIDGET_FLAG");
    }

    public void setWidgetLargeNew(String widgetLargeNew) {
        writeString("WIDGET_LARGE_NEW", widgetLargeNew);
    }

    public String getWidgetLargeNew() {
        return readString("WIDGET_LARGE_NEW");
    }

    public void setWidgetLargeFlag(String widgetLargeFlag) {
        writeString("WIDGET_LARGE_FLAG", widgetLargeFlag);
    }

    public String getWidgetLargeFlag() {
        return readString("WIDGET_LARGE_FLAG");
    }

    public void setWidgetLargeList(String widgetLargeList) {
        writeString("WIDGET_LARGE_LIST", widgetLargeList);
    }

    public String getWidgetLargeList() {
        return readString("WIDGET_LARGE_LIST");
    }

    public void setWidgetLargeFont(String widgetLargeFont) {
        writeString("WIDGET_LARGE_FONT", widgetLargeFont);
    }

    public String getWidgetLargeFont() {
        return readString("WIDGET_LARGE_FONT");
    }

    public void setWidgetList(String widgetList) {
        writeString("WIDGET_LIST", widgetList);
    }

    public String getWidgetList() {
        return readString("WIDGET_LIST");
    }

    public int getWeeklyDisplayFormat() {
        return readInt("WEEKLY_DISPLAY_FORMAT", 0);
    }

    public void setWeeklyDisplayFormat(int weeklyDisplayFormat) {
        writeInt("WEEKLY_DISPLAY_FORMAT", weeklyDisplayFormat);
    }

    public int getWeekSettingPosition() {
        return readInt("WEEK_SETTING_POSITION", 0);
    }

    public void setWeekSettingPosition(int start) {
        writeInt("WEEK_SETTING_POSITION", start);
    }

    public int getWeekSettingLastPosition() {
        // Defaults to 1 while getWeekSettingPosition defaults to 0; the two keys are stored and
        // read independently.
        return readInt("WEEK_SETTING_LAST_POSITION", 1);
    }

    public void setWeekSettingLastPosition(int start) {
        writeInt("WEEK_SETTING_LAST_POSITION", start);
    }

    public void setFontsPosition(int position) {
        // The key string FONTS_POSTION must stay exactly as written in both setter and getter, or
        // the getter falls back to its default and earlier stored values are no longer found.
        writeInt("FONTS_POSTION", position);
    }

    public int getFontsPosition() {
        return readInt("FONTS_POSTION", 0);
    }

    public void setFontsPositionLarge(int position) {
        writeInt("FONTS_POSTION_LARGE", position);
    }

    public int getFontsPositionLarge() {
        return readInt("FONTS_POSTION_LARGE", 0);
    }

    public void setFontsPositionMedium(int position) {
        writeInt("FONTS_POSTION_MEDIUM", position);
    }

    public int getFontsPositionMedium() {
        return readInt("FONTS_POSTION_MEDIUM", 0);
    }

    public void setFontsSet(int set) {
        writeInt("FONTS_SET", set);
    }

    public int getFontsSet() {
        // Returns -5 when unset instead of 0, so a stored 0 can be told apart from a missing
        // value.
        return readInt("FONTS_SET", -5);
    }

    public void setFontsStyle(int style) {
        writeInt("FONTS_STYLE", style);
    }

    public int getFontsStyle() {
        return readInt("FONTS_STYLE", 0);
    }

    public void setWeekRepeatContent(String content) {
        writeString("WEEK_REPEAT_CONTENT", content);
    }

    public String getWeekRepeatContent() {
        return readString("WEEK_REPEAT_CONTENT");
    }

    public void setBackModeId(int backModeId) {
        writeInt("BACK_MODE_ID", backModeId);
    }

    public int getBackModeId() {
        return readInt("BACK_MODE_ID", 0);
    }

    public void setAddTaskMode(int mode) {
        // Logs the value at info level under tag "TAG" before writing; setStrokeSearchCount and
        // setCurrentRepeatPosition log with the same message text.
        Log.i("TAG", "Is count!-----------" + mode);

        writeInt("KEY_ADD_TASK_MODE", mode);
    }

    public int getAddTaskMode() {
        return readInt("KEY_ADD_TASK_MODE", 0);
    }

    public void setSearchBtwLeftTime(String isTime) {
        writeString("KEY_SEARCH_BTW_LEFT_TIME", isTime);
    }

    public String getSearchBtwLeftTime() {
        return readString("KEY_SEARCH_BTW_LEFT_TIME");
    }

    public void setStrokeSearchCount(int count) {
        Log.i("TAG", "Is count!-----------" + count);
        writeInt("KEY_STROKE_SEARCH_COUNT", count);
    }

    public int getStrokeSearchCount() {
        return readInt("KEY_STROKE_SEARCH_COUNT", 1);
    }

    public void setWidgetNewCount(int count) {
        writeInt("WIDGET_NEW_COUNT", count);
    }

    public int getWidgetNewCount() {
        return readInt("WIDGET_NEW_COUNT", 0);
    }

    public void setWidgetFont(String font) {
        writeString("WIDGET_FONT", font);
    }

    public String getWidgetFont() {
        return readString("WIDGET_FONT");
    }

    public void setCreateFirstDay(int day) {
        writeInt("CREATE_FIRST_DAY", day);
    }

    public int getCreateFirstDay() {
        return readInt("CREATE_FIRST_DAY", 1);
    }

    public void setCreateFirstYear(int year) {
        writeInt("CREATE_FIRST_YEAR", year);
    }

    public int getCreateFirstYear() {
        // Day, year and month of the first creation each fall back to their own default
        // independently, so a store holding only some of the three keys yields a mix of stored and
        // default parts.
        return readInt("CREATE_FIRST_YEAR", 2021);
    }

    public void setCreateFirstMonth(int month) {
        writeInt("CREATE_FIRST_MONTH", month);
    }

    public void setWidgetSaveId(int id) {
        writeInt("WIDGET_SAVE_ID", id);
    }

    public int getWidgetSaveId() {
        return readInt("WIDGET_SAVE_ID", 0);
    }

    public int getCreateFirstMonth() {
        return readInt("CREATE_FIRST_MONTH", 9);
    }

    public void setSelectDate(String date) {
        writeString("SELECT_DATE", date);
    }

    public String getSelectDate() {
        return readString("SELECT_DATE");
    }

    public void setSelectMonth(String month) {
        writeString("SELECT_MONTH", month);
    }

    public String getSelectMonth() {
        return readString("SELECT_MONTH");
    }

    public void setRepeatContent(String content) {
        writeString("REPEAT_CONTENT", content);
    }

    public String getRepeatContent() {
        return readString("REPEAT_CONTENT");
    }

    public void setTagGroup(String content) {
        writeString("TAG_GROUP", content);
    }

    public String getTagGroup() {
        return readString("TAG_GROUP");
    }

    public void setInitDate(boolean isInitDate) {
        writeBoolean("INIT_DATE", isInitDate);
    }

    public boolean isInitDate() {
        return readBoolean("INIT_DATE", true);
    }

    public void setCurrentRepeatPosition(int currentPosition) {
        Log.i("TAG", "Is count!-----------" + currentPosition);
        writeInt("CURRENT_REPEAT_POSITION", currentPosition);
    }

    public int getCurrentRepeatPosition() {
        // Returns 10 when the key has never been written.
        return readInt("CURRENT_REPEAT_POSITION", 10);
    }

    public void setMonthRepeatContent(String content) {
        writeString("MONTH_REPEAT_CONTENT", content);
    }

    public String getMonthRepeatContent() {
        return readString("MONTH_REPEAT_CONTENT");
    }

    public void setWidgetNewDate(String date) {
        writeString("WIDGET_NEW_DATE", date);
    }

    public void setWidgetMediumNew(String widgetMediumNew) {
        writeString("WIDGET_MEDIUM_NEW", widgetMediumNew);
    }

    public String getWidgetMediumNew() {
        return readString("WIDGET_MEDIUM_NEW");
    }

    public void setWidgetMediumFlag(String widgetMediumFlag) {
        writeString("WIDGET_MEDIUM_FLAG", widgetMediumFlag);
    }

    public String getWidgetMediumFlag() {
        return readString("WIDGET_MEDIUM_FLAG");
    }

    public void setWidgetMediumList(String widgetMediumList) {
        writeString("WIDGET_MEDIUM_LIST", widgetMediumList);
    }

    public String getWidgetMediumList() {
        return readString("WIDGET_MEDIUM_LIST");
    }

    public void setWidgetMediumFont(String widgetMediumFont) {
        writeString("WIDGET_MEDIUM_FONT", widgetMediumFont);
    }

    public String getWidgetMediumFont() {
        return readString("WIDGET_MEDIUM_FONT");
    }

    public void setWidgetStatus(boolean widgetStatus) {
        writeBoolean("WIDGET_STATUS", widgetStatus);
    }

    public void setUuid(String uuid) {
        writeString("KEY_UUID", uuid);
    }

    public String getUuid() {
        return readString("KEY_UUID");
    }

    public void setMListLarge0(String mListLarge0) {
        // The seven keys MList_Large0 through MList_Large6 each hold one string; there is no
        // indexed accessor, so each slot has its own getter and setter pair.
        writeString("MList_Large0", mListLarge0);
    }

    public String getMListLarge0() {
        return readString("MList_Large0");
    }

    public void setMListLarge1(String mListLarge0) {
        writeString("MList_Large1", mListLarge0);
    }

    public String getMListLarge1() {
        return readString("MList_Large1");
    }

    public void setMListLarge2(String mListLarge0) {
        writeString("MList_Large2", mListLarge0);
    }

    public String getMListLarge2() {
        return readString("MList_Large2");
    }

    public void setMListLarge3(String mListLarge0) {
        writeString("MList_Large3", mListLarge0);
    }

    public String getMListLarge3() {
        return readString("MList_Large3");
    }

    public void setMListLarge4(String mListLarge0) {
        writeString("MList_Large4", mListLarge0);
    }

    public String getMListLarge4() {
        return readString("MList_Large4");
    }

    public void setMListLarge5(String mListLarge0) {
        writeString("MList_Large5", mListLarge0);
    }

    public String getMListLarge5() {
        return readString("MList_Large5");
    }

    public void setMListLarge6(String mListLarge0) {
        writeString("MList_Large6", mListLarge0);
    }

    public String getMListLarge6() {
        return readString("MList_Large6");
    }

    public boolean isAgreePrivacy() {
        return readBoolean("KEY_IS_AGREE_PRIVACY", false);
    }

    public void setAgreePrivacy(boolean isAgree) {
        writeBoolean("KEY_IS_AGREE_PRIVACY", isAgree);
    }

    public void setWidgetId(int id) {
        writeInt("WIDGET_ID", id);
    }

    public int getWidgetId() {
        return readInt("WIDGET_ID", 0);
    }

    public void setMemberExpiredDate(String expiredDate) {
        writeString("KEY_MEMBER_EXPIRED_DATE", expiredDate);
    }

    public void setCurrentSku(String sku) {
        writeString("KEY_CURRENT_SKU", sku);
    }

    /**
     * Every lookup goes to the static store, so it depends on the constructor having run; an
     * object obtained through getInstance guarantees that.
     */
    public final String readString(String key) {
        return store.getString(key, "");
    }

    public final int readInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    public final boolean readBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public final void writeString(String key, String value) {
        editor.putString(key, value).apply();
    }

    /**
     * Does put and apply as two statements; the effect is the same as the chained calls in
     * writeString and writeBoolean, all going through the shared static editor.
     */
    public final void writeInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public final void writeBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

}
