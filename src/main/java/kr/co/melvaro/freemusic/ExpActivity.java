/*
 * A two-button dialog whose yes button closes the activity that created it and whose no button
 * only dismisses.
 */
package kr.co.melvaro.freemusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The exit dialog of the main screen: yes closes the app, no stays.
 */
public class ExpActivity extends AlertDialog {

    /**
     * The context must be an Activity, since the yes handler casts it to one to call finish.
     */
    public ExpActivity(final Context context) {
        super(context);
        setTitle(context.getResources().getString(R.string.app_popup_title));
        setMessage(context.getResources().getString(R.string.app_exit_msg));
        setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.app_closebanner_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before finish, so it is not left showing while the
                // activity closes.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getResources().getString(R.string.app_closebanner_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
