/*
 * Maps language indexes to locales and applies them. initLanguage loads the names and codes from
 * string-array resources, then reapplies the index stored under KEY_LANGUAGE. Every method uses
 * the same convention: -1 follows the system locale, 1 is simplified Chinese, 2 is traditional
 * Chinese, and any other index is a position in languageCodes. Until initLanguage runs,
 * languageCodes is empty and lookups fall back to English or index 0.
 */
package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dalbelia.moodbar.R;

import java.util.LinkedList;
import java.util.Locale;

/**
 * 设置语言
 */
public final class LanguageLocale {
    public static String TAG = "LanguageLocale";
    /**
     * 当前语言
     */
    public static String currentLanguage;

    /**
     * 从资源文件中读取出来的语言码
     */
    public static LinkedList languageCodes = new LinkedList();
    /**
     * 各个语言名字
     */
    public static String[] languageNames = new String[]{"English", "中文简体", "中文繁體", "日本語",
            "한국어", "Español", "Português", "Русский", "Bahasa Indonesia", "Tiếng Việt", "ภาษาไทย",
            "\u0627\u0644\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629",
            "Bahasa Melayu", "Français", "Deutsch", "Italiano", "हिन्दी", "Türkçe", "မြန်မာဘာသာ"};

    /**
     * 设置语言
     * @param context 上下文
     * @param languageIndex 语言索引，-1 表示跟随系统
     */
    public static void setLanguage(Context context, int languageIndex) {
        currentLanguage = null;
        // setLocale is called on the configuration the context's resources return; unlike
        // createLocalizedContext, no new context is built from it.
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        if(languageIndex != -1) {
            locale = getLocaleByIndex(languageIndex);
        } else {
            locale = ProjectApplication.getAppContext().getResources().getConfiguration().locale;
        }
        configuration.setLocale(locale);

        Log.i(TAG, "language setLanguage = " + languageIndex + ",locale: " + locale);

        // 持久化
        UserMsgSetting.getInstance().putInt("KEY_LANGUAGE", languageIndex);
    }

    public static Context createLocalizedContextAlias(Context context, int languageIndex) {
        return createLocalizedContext(context, languageIndex);
    }

    public static Context createLocalizedContext(Context context, int languageIndex) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        if (languageIndex != -1) {
            locale = getLocaleByIndex(languageIndex);
        } else {
            locale = ProjectApplication.getAppContext().getResources().getConfiguration().locale;
        }
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    /**
     * 中文为1、繁体为2
     */
    public static int getLanguageIndex() {
        // A stored choice wins; system detection runs only when this lookup yields -1.
        int index = UserMsgSetting.getInstance().getInt2("KEY_LANGUAGE", -1);
        if(index != -1) {
            return index;
        }

        Locale systemLocale = ProjectApplication.getAppContext().getResources().getConfiguration().locale;
        String language = systemLocale.getLanguage();
        Log.e(TAG, "language="+language);
        String[] languages = language.split("_");
        for (int i = 0; i < languages.length; i++) {
            language = languages[i];
            language = language.toLowerCase(Locale.US);
            // 这里考虑到中文的复杂性，要分开对待
            if (language.contains("zh")) {
                if(languages.length > 1){
                    try {
                        String key = languages[1].toLowerCase(Locale.US);
                        int k = languageCodes.indexOf(key);
                        if (k != -1) {
                            return k;
                        }
                    }catch (Exception e){
                        return 1;
                    }
                } else {
                    return isTraditionalChinese(systemLocale) ? 2 : 1;
                }
                return isTraditionalChinese(systemLocale) ? 2 : 1;
            }
            // Example: system language "ja" with "ja" at position 3 of languageCodes returns 3; no
            // match in any part ends in 0.
            int k = languageCodes.indexOf(language);
            // 因为要不一样的标识，所以暂时找资源文件中找当前语言的索引，有了就设置语言成功。
            if (k != -1) {
                return k;
            }
        }

        return 0;
    }

    /**
     * Traditional means country TW, HK or MO, or a locale string that carries the Hant script, as
     * in zh__#Hant.
     */
    private static boolean isTraditionalChinese(Locale locale) {
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                || locale.toString().contains("Hant");
    }

    /**
     * Indexes 1 and 2 are fixed, whatever languageCodes holds at those positions; any index
     * outside the list, -1 included, yields English.
     */
    public static Locale getLocaleByIndex(int index) {
        if(index == 1) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if(index == 2) {
            return Locale.TAIWAN;
        }

        int size = languageCodes.size();
        if(index >= 0 && index < size) {
            return new Locale((String) languageCodes.get(index));
        } else {
            return new Locale("en");
        }
    }

    public static String getLanguageName() {
        int i = getLanguageIndex();
        return languageNames[i];
    }

    public static void initLanguage(Context context) {
        // 拿到所有语言名字
        languageNames = context.getResources().getStringArray(R.array.language_name);
        // 拿到所有语言的实际代号，后面用来匹配
        String[] codes = context.getResources().getStringArray(R.array.language_code);
        // Kept in resource order so that each code's position matches its name's position in
        // language_name.
        for (String code : codes) {
            languageCodes.add(code);
        }

        int index = UserMsgSetting.getInstance().getInt2("KEY_LANGUAGE", -1);
        Log.i(TAG, "language initLanguage = " + index);
        setLanguage(context, index);
    }
}
