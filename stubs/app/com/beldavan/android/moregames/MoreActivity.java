/*
 * Stand-in for the maker's cross-promotion ("More games") screen: a plain screen that says so.
 * Back closes it.
 */
package com.beldavan.android.moregames;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MoreActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("More games\n(stand-in for the cross-promotion screen)");
        setContentView(text);
    }
}
