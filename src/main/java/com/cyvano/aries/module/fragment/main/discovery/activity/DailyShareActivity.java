/*
 * Shows a company daily card from the serializable "daily_share_content" extra: the date as the
 * title, the quote followed by up to two source lines, and an optional background loaded with
 * Glide. Without the extra the card stays empty and only the back button works.
 */
package com.cyvano.aries.module.fragment.main.discovery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.discovery.bean.DailyShareParams;

/** 企业日报: the company daily card of the "daily_share_content" extra (background, date, quote and its sources). */
public class DailyShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_card);
        // Set before the extra is checked so back works even on an empty card.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        DailyShareParams params = (DailyShareParams) getIntent().getSerializableExtra("daily_share_content");
        if (params == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(DateFormat.format("yyyy-MM-dd", params.date));
        StringBuilder text = new StringBuilder(params.content == null ? "" : params.content);
        // Example: content "Q" with firstRef "A" and an empty secondRef gives "Q\n—— A"; null or
        // empty refs add nothing.
        for (String ref : new String[]{params.firstRef, params.secondRef}) {
            if (!TextUtils.isEmpty(ref)) text.append("\n—— ").append(ref);
        }
        ((TextView) findViewById(R.id.tv_content)).setText(text);
        // No image is requested when backImg is null or empty, leaving iv_bg as laid out.
        if (!TextUtils.isEmpty(params.backImg)) {
            Glide.with(this).load(params.backImg).into((ImageView) findViewById(R.id.iv_bg));
        }
    }
}
