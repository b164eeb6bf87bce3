/*
 * Dismisses the wait dialog of one of two screens chosen by name. "MUSICMAINACTIVITY" goes to
 * MusicMainActivity and "CHARTLISTACTIVITY" to ChartListActivity, each reached through its static
 * context field cast back to the activity.
 */
package kr.co.melvaro.freemusic.Util;

import android.content.Context;

import kr.co.melvaro.freemusic.ChartListActivity;
import kr.co.melvaro.freemusic.MusicMainActivity;

public class ProgressDialogCancel {
    private Context pscContext;
    private static ProgressDialogCancel pscConfig;

    public ProgressDialogCancel(Context context) {
        pscContext = context;
    }

    public static ProgressDialogCancel getObject(Context context) {
        if (pscConfig == null) {
            pscConfig = new ProgressDialogCancel(context);
        }
        return pscConfig;
    }



    /**
     * Any other name does nothing, and a null name throws at equals. The chosen activity's static
     * context must be set, or the cast value is null and the call throws.
     */
    public void DialogCancel(String activity) {
        if (activity.equals("MUSICMAINACTIVITY")) {
            ((MusicMainActivity) MusicMainActivity.mmContext).dismissWaitDialog();
        }
        if (activity.equals("CHARTLISTACTIVITY")) {
            ((ChartListActivity) ChartListActivity.clContext).dismissWaitDialog();
        }
    }

}
