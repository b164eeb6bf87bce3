/*
 * Shows a floating control bar drawn above other windows for the video player. onCreate inflates
 * the layout, adds it to the WindowManager at the top-left and wires five image buttons. Lock and
 * unlock toggle whether the player activity's window takes touches, and three repeat buttons cycle
 * the repeat mode, passing each new mode to the player. onTouch lets one finger drag the bar by
 * moving the window with the raw pointer delta. The view is removed in onDestroy or
 * playservicestop, and button clicks read static VideoPlayerActivity fields, which must already be
 * set.
 */
package kr.co.melvaro.freemusic.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.VideoPlayerActivity;

public class PlayerLockService extends Service implements View.OnTouchListener {
    private String TAG = PlayerLockService.class.getSimpleName();
    private View onTopView;
    private WindowManager manager;
    /**
     * Built in onCreate for the overlay; its x and y are the window offset that onTouch changes
     * while dragging.
     */
    WindowManager.LayoutParams params;
    /**
     * Last raw screen position of the dragging finger, updated on every down and move event so
     * that each move applies only the step since the previous event.
     */
    float xpos = 0, ypos = 0;
    private ImageView unlock,lock,norepeat,onerepeat,allrepeat;



    @Override
    public void onCreate() {
        super.onCreate();
        LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        onTopView = inflate.inflate(R.layout.player_lock_service_layout, null);
        onTopView.setOnTouchListener(this);

        // Before Android O, overlays use TYPE_PHONE; from O on, the platform requires
        // TYPE_APPLICATION_OVERLAY, so the type is picked by SDK level. FLAG_NOT_FOCUSABLE lets
        // key input keep going to the window underneath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 상단에 위치하게 만들기.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // Top-left gravity makes params.x and params.y absolute offsets from the screen's top-left
        // corner, which is what the drag arithmetic in onTouch assumes.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        manager.addView(onTopView, params);
        lock=onTopView.findViewById(R.id.Lock);
        unlock=onTopView.findViewById(R.id.unLock);
        norepeat=onTopView.findViewById(R.id.norepeat);
        onerepeat=onTopView.findViewById(R.id.onerepeat);
        allrepeat=onTopView.findViewById(R.id.allrepeat);
        // Start state: only lock and norepeat are visible. Within each group, exactly one button
        // is shown at a time, and which one is visible encodes the current mode.
        onerepeat.setVisibility(View.GONE);
        allrepeat.setVisibility(View.GONE);
        unlock.setVisibility(View.GONE);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Making the player window not touchable stops it from taking touches, while this
                // separate overlay window still receives them, so the unlock button stays
                // reachable.
                VideoPlayerActivity.videoplayactivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                lock.setVisibility(View.GONE);
                unlock.setVisibility(View.VISIBLE);
                Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.videoplay_msg1), Toast.LENGTH_LONG);
                toast.show();
            }});
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivity.videoplayactivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                unlock.setVisibility(View.GONE);
                lock.setVisibility(View.VISIBLE);
                Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.videoplay_msg2), Toast.LENGTH_LONG);
                toast.show();
            }});
        // The repeat buttons form a cycle: norepeat to onerepeat to allrepeat and back to
        // norepeat. Each click hides itself, shows the next button and passes the next mode's name
        // to repeatplayone.
        norepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                norepeat.setVisibility(View.GONE);
                onerepeat.setVisibility(View.VISIBLE);
                allrepeat.setVisibility(View.GONE);
                ((VideoPlayerActivity)VideoPlayerActivity.ytpContext).repeatplayone("onerepeat");
                Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.videoplay_msg3), Toast.LENGTH_LONG);
                toast.show();
            }});
        onerepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                norepeat.setVisibility(View.GONE);
                onerepeat.setVisibility(View.GONE);
                allrepeat.setVisibility(View.VISIBLE);
                ((VideoPlayerActivity)VideoPlayerActivity.ytpContext).repeatplayone("allrepeat");
                Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.videoplay_msg4), Toast.LENGTH_LONG);
                toast.show();
            }});
        allrepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                norepeat.setVisibility(View.VISIBLE);
                onerepeat.setVisibility(View.GONE);
                allrepeat.setVisibility(View.GONE);
                ((VideoPlayerActivity)VideoPlayerActivity.ytpContext).repeatplayone("norepeat");
                Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.videoplay_msg5), Toast.LENGTH_LONG);
                toast.show();
                ((VideoPlayerActivity)VideoPlayerActivity.ytpContext).repeatplayone("norepeat");
            }});
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // overlay only returns when something starts the service again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // playservicestop nulls onTopView before stopSelf triggers this method, so the check
        // prevents removing the same view twice.
        if (onTopView != null) {
            manager.removeView(onTopView);
            onTopView = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        WindowManager window = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int actionevent=event.getAction();
        int pointcnt=event.getPointerCount();
        switch (actionevent){
            // Only single-pointer gestures count here; with a second finger down, no start point
            // is recorded and the window does not move.
            case MotionEvent.ACTION_DOWN:
                if(pointcnt==1){
                    xpos=event.getRawX();
                    ypos=event.getRawY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag the overlay with a single finger
                if(pointcnt==1){
                    WindowManager.LayoutParams lp=(WindowManager.LayoutParams) view.getLayoutParams();
                    // dx and dy are the previous position minus the current one, so subtracting
                    // them adds the finger's movement. For example, a finger moving from x 100 to
                    // 130 gives dx of -30, and lp.x grows by 30. lp.x is an int, so the compound
                    // subtraction truncates the float result.
                    float dx = xpos - event.getRawX();
                    float dy = ypos - event.getRawY();
                    xpos = event.getRawX();
                    ypos = event.getRawY();
                    Log.d(TAG , "lp.x : " + lp.x + ", dx : " + dx + "lp.y : " + lp.y + ", dy : " + dy);
                    lp.x -= dx;
                    lp.y -= dy;
                    manager.updateViewLayout(view, lp);
                    // Only handled single-finger moves return true; every other event, including
                    // ACTION_DOWN, falls through to return false.
                    return true;
                }
                break;
        }




        return false;
    }

    /**
     * Removes the overlay, then ends the service. stopSelf leads to onDestroy, whose null check
     * then skips a second removal.
     */
    public void playservicestop() {
        manager.removeView(onTopView);
        onTopView = null;
        stopSelf();
    }
}
