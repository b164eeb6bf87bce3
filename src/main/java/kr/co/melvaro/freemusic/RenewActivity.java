/*
 * Screen with two buttons. One opens the URI passed in the launching intent under "GETPACKAGE"
 * with ACTION_VIEW; the other, like back, finishes the activity.
 */
package kr.co.melvaro.freemusic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class RenewActivity extends AppCompatActivity {

    Button updatebtn, closebtn;
    /**
     * Initial value, replaced in onCreate by the intent extra.
     */
    private String GETPACKAGE = "market://details?id=com.example.player";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);

        Intent getintent = getIntent();
        Bundle extraBundle = getintent.getExtras();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        GETPACKAGE = extraBundle.getString("GETPACKAGE");

        updatebtn = (Button)findViewById(R.id.updatebtn);
        closebtn = (Button)findViewById(R.id.closebtn);

        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent renewintent = new Intent(Intent.ACTION_VIEW);
                // Each press starts a new view intent for the same URI; this screen stays open
                // beneath it.
                renewintent.setData(Uri.parse(GETPACKAGE));
                startActivity(renewintent);
            }
        });

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the superclass's default back handling.
        finish();

        super.onBackPressed();
    }
}
