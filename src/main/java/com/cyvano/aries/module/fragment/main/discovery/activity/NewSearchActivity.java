package com.cyvano.aries.module.fragment.main.discovery.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 搜索. Opened from the search bar of the tab pages with the hint shown there and the search type
 * (1 courses, 3 books). Only the entry point of this screen is in the tree.
 */
public class NewSearchActivity extends AppCompatActivity {

    public static Intent creatIntent(Context context, String hint, int type) {
        Intent intent = new Intent(context, NewSearchActivity.class);
        intent.putExtra("hint", hint);
        intent.putExtra("type", type);
        return intent;
    }
}
