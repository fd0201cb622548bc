/*
 * A confirmation screen that shows the name and short name passed in the launching intent and
 * assigns the item whose id arrived as "id" to a chosen user. The user is picked through
 * LabCardChooseActivity with type 10, and the id and name come back through onActivityResult into
 * userIds and userName. Confirm sends cluesTurnoverClaim with claimFlag "2" and closes after a
 * successful response, or simply closes when no user has been picked.
 */
package com.cyvano.aries.lab.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.aries.common.base.BaseActivity;
import com.aries.common.config.IPHost;
import com.aries.common.service.HttpExplorer;
import com.aries.common.service.OnResult3Listener;
import com.google.gson.JsonElement;
import com.cyvano.aries.module.schedule.api.ScheduleApi;
import com.dordenex.applib.util.MapUtils;
import com.dordenex.applib.util.ToastUtils;
import com.lantalio.share.R;

public class LabCardFinishActivity extends BaseActivity {

    private String cluesIds = "";
    /**
     * Stays empty until a user is picked, and Confirm checks this.
     */
    private String userIds = "";
    /**
     * Sent back to the chooser as its initial typeName.
     */
    private String userName = "";
    private final HttpExplorer httpExplorer = new HttpExplorer();
    private final HttpExplorer.HostWrapper shineHost = new HttpExplorer.HostWrapper(this, IPHost.SHINE_HOST);


    @Override
    protected void initView() {
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(getIntent().getStringExtra("name"));

        TextView tvShortName = (TextView) findViewById(R.id.tv_short_name);
        tvShortName.setText(getIntent().getStringExtra("shortName"));

        cluesIds = getIntent().getStringExtra("id");
    }

    @Override
    protected void initListener() {
        findViewById(com.cyvano.aries.R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no user picked, Confirm closes the screen without sending any request.
                if (TextUtils.isEmpty(userIds)){
                    finish();
                    return;
                }
                // The screen stays open until the request succeeds.
                httpExplorer.getApiService(shineHost, ScheduleApi.class, new OnResult3Listener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        ToastUtils.showShort("分配成功");
                        LabCardFinishActivity.this.finish();
                    }
                }).cluesTurnoverClaim(MapUtils.newUnmodifiableMap(new Pair<>("cluesIds", new String[]{cluesIds}), new Pair<>("userIds", new String[]{userIds}), new Pair<>("claimFlag", "2")));
            }
        });

        findViewById(R.id.tvChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 is the value that onActivityResult checks for.
                LabCardChooseActivity.startActionForResult(LabCardFinishActivity.this, 10, "选择跟进人", userName);
            }
        });

        findViewById(com.cyvano.aries.R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides this button and reveals ll_container in its place.
                findViewById(com.cyvano.aries.R.id.tv_confirm).setVisibility(View.GONE);
                findViewById(com.cyvano.aries.R.id.ll_container).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any previously chosen user in place.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            userIds = data.getStringExtra("typeKey");
            userName = data.getStringExtra("typeName");
            ((TextView) findViewById(R.id.tvChoose)).setText(userName);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected int doGetLayoutResId() {
        return com.cyvano.aries.R.layout.activity_lab_card_finish;
    }
}
