/*
 * Shows a switch for the lock bar setting: its starting state comes from LockScreenSetting, and
 * each toggle writes the new value straight to preferences and confirms it with a message.
 */
package kr.co.melvaro.freemusic;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import kr.co.melvaro.freemusic.Util.LockScreenSetting;

/**
 * The user's own on/off for the player's lock bar, stored as "selflockscreen" in the
 * "timesetfile" preferences.
 */
public class LocscreenonoffActivity extends AppCompatActivity {

    String timesetfName = "timesetfile";
    private Switch lockswitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreenonoff);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(" " + getResources().getString(R.string.app_menu_lockscreen));
        ab.setIcon(R.mipmap.ic_tuvimusicb);
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        // A different file and key from the "lockscreen" flag PlaylistActivity reads from
        // "tuvifreemusic", so this switch does not change which action bar menu those screens
        // show.
        final SharedPreferences timesetfile = getSharedPreferences(timesetfName, MODE_PRIVATE);
        lockswitch = (Switch) findViewById(R.id.lockswitch);
        // The switch is set before the listener is attached, so this first setChecked writes
        // nothing and shows no message.
        lockswitch.setChecked(LockScreenSetting.getObject(getApplicationContext()).getselfLock());
        lockswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the value is stored before the message appears.
                timesetfile.edit().putBoolean("selflockscreen", isChecked).commit();
                Toast.makeText(LocscreenonoffActivity.this, getResources().getString(
                        isChecked ? R.string.app_lockscreen_on_msg : R.string.app_lockscreen_off_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
