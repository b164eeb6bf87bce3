package kr.co.melvaro.freemusic.viewpager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the intro has been shown, in the "intromanager" preferences.
 */
public class IntroManager {
    private SharedPreferences pref;

    public IntroManager(Context context) {
        pref = context.getSharedPreferences("intromanager", Context.MODE_PRIVATE);
    }

    public void setFirst(boolean isFirst) {
        pref.edit().putBoolean("check", isFirst).commit();
    }

    /**
     * True until setFirst(false) has been stored, that is on the first run.
     */
    public boolean Check() {
        return pref.getBoolean("check", true);
    }
}
