package com.cybeRel;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language chosen by the user ("zh", "en"...), kept in local settings. Until one is
 * chosen it is the system language.
 */
public class lgLocal {
    private static final String KeyLanguage = "AppLanguage";

    /** 当前语言, 不为 null */
    public static String getLanguage(Context ctx) {
        return (String) SPUtils.get(ctx, KeyLanguage, Resources.getSystem().getConfiguration().locale.getLanguage());
    }

    /** 保存语言 */
    public static void setLanguage(Context ctx, String language) {
        SPUtils.put(ctx, KeyLanguage, language);
    }

    public static Locale getLocale(Context ctx) {
        return new Locale(getLanguage(ctx));
    }
}
