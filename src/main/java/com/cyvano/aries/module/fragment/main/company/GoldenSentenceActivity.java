/*
 * Shows a card screen built from two intent extras: "title" fills the title view and "bg", when
 * present, is loaded by Glide into the background image; the back button finishes the activity.
 */
package com.cyvano.aries.module.fragment.main.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyvano.aries.R;

/** 金句: the golden-sentence card of a push: its picture ("bg") and title. */
public class GoldenSentenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_card);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        String bg = getIntent().getStringExtra("bg");
        // A missing or empty bg skips loading and leaves the layout's own image.
        if (!TextUtils.isEmpty(bg)) {
            Glide.with(this).load(bg).into((ImageView) findViewById(R.id.iv_bg));
        }
    }
}
