package com.aries.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Entry for outside links: hands the link on to the main screen and closes. */
public class AppRouterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClassName(this, AManager.mainClassName);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
