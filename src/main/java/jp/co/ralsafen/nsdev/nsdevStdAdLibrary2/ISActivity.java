/*
 * Activity that builds its whole screen in code: a dark gray FrameLayout holding one button
 * labeled with a cross, pinned to the top end corner, whose click finishes the activity.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * In-house interstitial: a plain full-screen placeholder with a close button.
 */
public class ISActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.DKGRAY);

        Button close = new Button(this);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // WRAP_CONTENT keeps the button at its own size instead of filling the frame, and END
        // means the right side in left-to-right layouts and the left side in right-to-left ones.
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);
    }
}
