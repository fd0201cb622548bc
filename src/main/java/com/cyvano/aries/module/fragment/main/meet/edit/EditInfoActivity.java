/*
 * Post editor screen laid out from activity_edit_info. The only handled action is the cancel icon,
 * which closes the editor; the other view fields name the text box, its remaining-length counter,
 * the image grid and the permission row.
 */
package com.cyvano.aries.module.fragment.main.meet.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aries.common.base.BaseActivity;
import com.cyvano.aries.R;
import com.cyvano.aries.view.CustomEditView;
import com.cyvano.aries.view.CustomGridView;

/** The circle post editor (no caller in the app yet): cancel closes it. */
public class EditInfoActivity extends BaseActivity {

    CustomEditView evContent;
    TextView tvLeftLength;
    ImageView ivCancel;
    TextView tvSend;
    CustomGridView gridView;
    TextView tvMenu;
    LinearLayout llPermissionView;
    ImageView ivPermission;
    TextView mToolbarText;
    RelativeLayout rlLocation;
    View line;
    LinearLayout mRltitle;
    TextView tv_title;
    View del;
    View ll_permission_pro;
    ImageView iv_permission_pro;
    TextView tv_permission;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_edit_info;
    }

    /**
     * Any id other than iv_cancel is ignored. The keyboard opened for evContent is hidden before
     * finish so it does not stay over the screen underneath.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_cancel) {
            hideKeyBoard(evContent);
            finish();
        }
    }
}
