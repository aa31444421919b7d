/*
 * Builds a context whose resources use the language stored under KEY_LANGUAGE, mapping that index
 * onto the language_code resource array; a null context yields null.
 */
package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dalbelia.moodbar.R;

import java.util.Locale;

//多语言管理
public class LanguageUtil {

    public static Context getLanguageContext(Context context) {
        if(context == null) return null;
        int index = UserMsgSetting.getInstance().getInt2("KEY_LANGUAGE", -1);   //要加载哪个语言的索引

        // With no stored choice, position 0 of the code array is used.
        if(index == -1) index = 0;
        String[] languageArr = context.getResources().getStringArray(R.array.language_code);    //匹配的国家码放在这里，对应位置上相同的就是要加载的
        String code = languageArr[index];
        Log.i("getLanguage7",String.valueOf(code));
        Log.i("getLanguage77",String.valueOf(languageArr[index]));
        Locale myLocale;
        //这里与数组顺序相关，需要重点对待
        if(code.contains("zh")){
            if(code.contains("CN")){
                myLocale = new Locale("zh","CN");
            } else {
                myLocale = new Locale("zh","TW");
            }
        } else {
            myLocale = new Locale(code);
        }
        // Works on a copy, so the incoming context keeps its own configuration.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(myLocale);

        return context.createConfigurationContext(configuration);
    }
}
