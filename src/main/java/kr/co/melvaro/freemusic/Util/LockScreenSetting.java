/*
 * Reads the "selflockscreen" flag from the "timesetfile" preferences. It also loads the
 * "lockscreen" flag from the main preferences file into a field that getselfLock does not return.
 */
package kr.co.melvaro.freemusic.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class LockScreenSetting {
    String timesetfName = "timesetfile";
    String configFileName = "tuvifreemusic";
    private Context lssContext;
    private static LockScreenSetting fConfig;
    private SharedPreferences sf;
    private SharedPreferences tf;
    private boolean selflockscreen = false;
    private boolean lockscreen = false;

    public LockScreenSetting(Context context) {
        lssContext = context;
    }

    public static LockScreenSetting getObject(Context context) {
        if (fConfig == null) {
            fConfig = new LockScreenSetting(context);
        }
        return fConfig;
    }

    /**
     * Both files are read on every call, so the result reflects the latest stored value; a missing
     * key yields false.
     */
    public boolean getselfLock() {
        tf = lssContext.getSharedPreferences(timesetfName, Context.MODE_PRIVATE);
        selflockscreen = tf.getBoolean("selflockscreen", false);
        sf = lssContext.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        lockscreen = sf.getBoolean("lockscreen", false);
        return selflockscreen;
    }
}
