/*
 * Sets up the process at start-up and holds the app-wide helpers the screens share. onCreate fills
 * the static INSTANCE, BasePreferences and mWxApi, starts tracking activities through lifecycle
 * callbacks, and initialises the image, toast, HTTP, screen-scaling, push and WeChat libraries.
 * Because those statics are only set in onCreate, other code may use them only after the
 * Application has been created. The tracked list lets finishActivity and finishAllActivity close
 * screens without holding references to them. The static checks and formatters are pure functions
 * used by the input screens. Preferences wraps one private SharedPreferences file.
 */
package com.lc.mingjiangstaff;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.http.Http;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: stored preferences, input checks, the list of live activities and start-up of
 * the libraries the screens use.
 */
public class BaseApplication extends Application {

    /** Placeholder WeChat app id; the real one is not part of the sources. */
    public static final String APP_ID = "wx0000000000000000";
    /** Placeholder secret of that WeChat app, sent with the auth code to get the access token. */
    public static final String APP_SECRET = "00000000000000000000000000000000";

    /**
     * Null until onCreate runs; all three statics are assigned there and never reset.
     */
    public static BaseApplication INSTANCE;
    public static Preferences BasePreferences;
    public static IWXAPI mWxApi;

    /**
     * Holds every activity that has been created and not yet destroyed, kept in creation order by
     * the callbacks below.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        BasePreferences = new Preferences(this);
        // Registered before any library starts, so every activity the app creates from now on is
        // recorded.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        Fresco.initialize(this);
        UtilToast.init(this);
        Http.getInstance().init(this);
        ScaleScreenHelperFactory.create(this, 750);
        JPushInterface.init(this);
        // WXEntryActivity calls handleIntent on this instance, so it must be created and
        // registered here before any WeChat answer arrives.
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWxApi.registerApp(APP_ID);
    }

    /** Finishes every live activity of the given class. */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a snapshot, so the destroy callback can remove entries from the list
        // without breaking the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly, so subclasses of cls are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /** Finishes every live activity. */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobile(String mobile) {
        // matches needs the whole string to fit. "13812345678" passes, while "12812345678", a
        // 10-digit number or one with a "+86" prefix fails. Null fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** Password of 6 to 20 characters. */
    public static boolean isPwd(String pwd) {
        // Both bounds are inclusive and count UTF-16 chars: "12345" fails, "123456" passes, and 21
        // chars fail.
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }

    /** Keeps only the characters a person's name may hold: Chinese characters, letters and the middle dot. */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Removes every char outside ASCII letters, the CJK range 4E00 to 9FA5 and the middle dot,
        // spaces and digits included. For example, "Anna Marie 2" becomes "AnnaMarie". A null str
        // throws NullPointerException.
        return str.replaceAll("[^a-zA-Z\u4E00-\u9FA5\u00B7]", "");
    }

    /** Masks the middle four digits of a mobile number: 13812345678 -> 138****5678. */
    public static String MobileXing(String mobile) {
        // Null or shorter input is returned as it is. Longer input keeps all chars from index 7,
        // so twelve digits would show five after the stars.
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel. At density
        // 2.75, 3dp gives 8.25 + 0.5 = 8.75, which becomes 8, and 4dp gives 11.5, which becomes
        // 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Limits a number input to the given count of decimal places. */
    public static void setEditTextListener(final EditText editText, final int decimals) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String t = s.toString();
                String fixed = t;
                int dot = t.indexOf('.');
                // A leading dot gets a zero in front, so ".5" becomes "0.5".
                if (dot == 0) {
                    fixed = "0" + t;
                } else if (dot > 0 && t.length() - dot - 1 > decimals) {
                    fixed = t.substring(0, dot + 1 + decimals);
                } else if (t.length() > 1 && t.startsWith("0") && t.charAt(1) != '.') {
                    fixed = t.substring(1);
                }
                // Only one rule is applied per pass. replace triggers this watcher again, so rules
                // repeat until the text is stable ("007" becomes "07", then "7"). This equality
                // check ends that recursion.
                if (!fixed.equals(t)) {
                    s.replace(0, s.length(), fixed);
                }
            }
        });
    }

    /** Values kept across launches. */
    public static class Preferences {
        /**
         * Uses one file named after the package in private mode. Keys missing from it read as an
         * empty string, except isOne, which reads as true.
         */
        private final SharedPreferences sp;

        Preferences(Context context) {
            sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        private String read(String key) {
            return sp.getString(key, "");
        }

        private void save(String key, String value) {
            // apply makes the value readable at once and writes it to disk in the background.
            sp.edit().putString(key, value).apply();
        }

        public String readUID() {
            return read("uid");
        }

        public void saveUID(String uid) {
            save("uid", uid);
        }

        /** True until the terms are accepted on first launch. */
        public boolean isIsOne() {
            return sp.getBoolean("isOne", true);
        }

        public void saveIsOne(boolean isOne) {
            sp.edit().putBoolean("isOne", isOne).apply();
        }

        public String readCurrentLat() {
            return read("currentLat");
        }

        public void saveCurrentLat(String lat) {
            save("currentLat", lat);
        }

        public String readCurrentLon() {
            return read("currentLon");
        }

        public void saveCurrentLon(String lon) {
            save("currentLon", lon);
        }

        public String readAddressstr() {
            return read("addressstr");
        }

        public void saveAddressstr(String address) {
            save("addressstr", address);
        }
    }
}
