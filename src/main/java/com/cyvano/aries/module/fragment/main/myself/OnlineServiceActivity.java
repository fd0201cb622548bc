/*
 * Customer-service page whose click handler dials whichever number view was tapped, reading the
 * number from that view's own text.
 */
package com.cyvano.aries.module.fragment.main.myself;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aries.common.base.BaseActivity;
import com.cyvano.aries.R;

/** Customer service: a tap on one of the two numbers dials it; back closes. */
public class OnlineServiceActivity extends BaseActivity {

    TextView mTvPageTitle;
    TextView mNumberOne;
    TextView mNumberTwo;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_online_service;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_number_one:
            case R.id.tv_number_two:
                // Both number ids share this case. The tapped view is cast to TextView and its
                // trimmed text becomes the number, so a blank view dials nothing.
                String number = ((TextView) view).getText().toString().trim();
                if (!TextUtils.isEmpty(number)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
