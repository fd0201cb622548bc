/*
 * Lets the user set a user name and optionally an avatar, then saves them through CommonPresenter.
 * Choosing an avatar first checks storage permission and opens the image picker; the returned path
 * is kept and previewed. Pressing complete either saves the name alone or, when a picture was
 * chosen, compresses it with Luban, uploads it, and sends the name with the returned image path
 * only after the upload callback. The presenter callback ends the save by re-enabling the button,
 * dismissing pd and, on success, posting a refresh event and leaving. Closing, back and a
 * successful save open MainActivity when LoginRouteUtil.loginFlagFilter returns false.
 */
package com.cyvano.aries.module.fragment.main.myself;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.common.base.BaseActivity;
import com.aries.common.bean.LoginResult;
import com.aries.common.manager.UserManager;
import com.aries.common.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MatisseHelper;
import com.zhihu.matisse.listener.AriesOnExplainListener;
import com.cyvano.aries.MainActivity;
import com.cyvano.aries.R;
import com.cyvano.aries.module.common.bean.UploadImage;
import com.cyvano.aries.module.common.contract.AbstractCommonTract;
import com.cyvano.aries.module.common.presenter.CommonPresenter;
import com.cyvano.aries.module.login.LoginRouteUtil;
import com.cyvano.aries.utils.MPermissionUtils;
import com.dordenex.applib.util.PermissionUtils;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.utils.EmojiFilter;
import com.lantalio.common.util.utils.StringUtils;
import com.lantalio.net.netr.bean.BaseEntity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import tv.danmaku.ijk.media.example.util.CollectionsUtil;

public class UpLoadUserInfoActivity extends BaseActivity {
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.iv_close)
    TextView ivClose;
    @BindView(R.id.ed_class_name)
    EditText edClassName;
    @BindView(R.id.iv_add_pic)
    CircleImageView ivAddPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    /**
     * Created in initData and cleared in onDestroy. The click handlers rely on initData having
     * already run.
     */
    private CommonPresenter mPresenter;
    /**
     * The request code is passed to the picker and matched in onActivityResult, which ignores
     * results with any other code.
     */
    private int SELECT_IMAGE = 2018;
    private String mPath;
    private String mName;
    /**
     * fillPic becomes true once the picker returns an image and is never reset in this class.
     * fillName is recomputed from the text box on each tap of complete.
     */
    private boolean fillPic;
    private boolean fillName;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_upload;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        setSelectPicStatus(false);
    }

    @Override
    public void initData() {
        // The save has two steps: onUpLoadImageFile feeds the uploaded path into updateUserInfo,
        // and onUpdateUserInfo handles the final result for both the picture path and the
        // name-only path.
        mPresenter = new CommonPresenter(new AbstractCommonTract() {
            private String mImgPath;

            @Override
            public void onUpLoadImageFile(Object object) {
                super.onUpLoadImageFile(object);
                if (object instanceof UploadImage) {
                    UploadImage image = (UploadImage) object;
                    // The upload counts as successful only when the whole rt.oSSFileDto chain is
                    // present. Otherwise the button is re-enabled and the dialog closed without
                    // saving.
                    if (image != null && image.rt != null && image.rt.oSSFileDto != null) {
                        mImgPath = image.rt.oSSFileDto.path;
                        // This makes sure a non-null name is sent when only an avatar was given.
                        // For example, an empty text box plus a picture sends the name "" with the
                        // new image path.
                        if (TextUtils.isEmpty(mName)) {
                            mName = "";
                        }
                        mPresenter.updateUserInfo(UserManager.getInstance().getUid(), mName, mImgPath, null);
                    } else {
                        btnComplete.setClickable(true);
                        pd.dismiss();
                    }
                } else if (object instanceof String) {
                    btnComplete.setClickable(true);
                    pd.dismiss();
                }
            }

            @Override
            public void onUpdateUserInfo(BaseEntity<LoginResult> loginResultBaseEntity, String error) {
                btnComplete.setClickable(true);
                pd.dismiss();
                // The save succeeds only if the envelope status is "SUCCESS" and the inner result
                // status is "1". If either check fails, the same toast is shown and the user stays
                // on this screen.
                if (loginResultBaseEntity == null || !"SUCCESS".equals(loginResultBaseEntity.status)) {
                    showToast("网络异常，请稍后再试");
                } else {
                    LoginResult loginResult = loginResultBaseEntity.getRt();
                    if (loginResult != null && "1".equals(loginResult.getResultStatus())) {
                        showToast("保存用户信息成功");
                        EventBus.getDefault().post(new MessageEvent<>("USER_USER_INFO_REFRESH"));

                        if (!LoginRouteUtil.loginFlagFilter(UpLoadUserInfoActivity.this)) {
                            Intent intent = new Intent(UpLoadUserInfoActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        showToast("网络异常，请稍后再试");
                    }
                }
            }
        });

    }

    @OnClick({R.id.iv_close, R.id.iv_add_pic, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The screen is left only when loginFlagFilter returns false; otherwise this tap
                // does nothing further here.
                if (!LoginRouteUtil.loginFlagFilter(this)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.iv_add_pic:
                // The picker needs write-storage permission. If it is missing, requestPermission
                // asks for it and opens the picker only once it is granted.
                boolean hasPer = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!hasPer) {
                    requestPermission();
                } else {
                    gotoSelectImg();
                }
                break;
            case R.id.btn_complete:
                // There are three cases. With neither a name nor a picture, the user is asked for
                // a name. With a picture, with or without a name, the flow goes through the upload
                // first. With a name alone, the name is checked for emoji and saved directly with
                // an empty image path, so "Tom" sends updateUserInfo(uid, "Tom", "", null).
                mName = edClassName.getText().toString().trim();
                fillName = !TextUtils.isEmpty(mName);
                if (!fillPic && !fillName) {
                    showToast("请输入用户名");
                } else {
                    if (fillPic) {
                        uploadPicAndName(mName);
                    } else if (EmojiFilter.containsEmoji(mName)) {
                        showToast(R.string.have_emoji);
                    } else {
                        mPresenter.updateUserInfo(UserManager.getInstance().getUid(), mName, "", null);
                    }
                }
                break;
        }
    }

    /**
     * Emoji are rejected before the button is disabled, so a rejected name leaves it clickable.
     * Compression starts only when a picked path exists.
     */
    private void uploadPicAndName(String text) {
        if (EmojiFilter.containsEmoji(text)) {
            showToast(R.string.have_emoji);
            return;
        }
        btnComplete.setClickable(false);
        if (!StringUtils.isEmpty(mPath)) {
            pd.show();
            compressPic(mPath);
        }
    }

    /**
     * launch() compresses asynchronously. onSuccess passes the compressed file to the presenter,
     * whose upload result then arrives in onUpLoadImageFile while pd stays open.
     */
    private void compressPic(String path) {
        if (StringUtils.isEmpty(path)) {
            showToast("请重新选择图片");
            btnComplete.setClickable(true);
            return;
        }
        Luban.with(this)
                .load(new File(path))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is sent as the multipart part imageFile with an
                        // image/jpeg type and its own file name.
                        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        MultipartBody.Part formData = MultipartBody.Part.createFormData("imageFile", file.getName(), body);
                        mPresenter.uploadImage(formData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        showToast("上传图片失败，请稍后再试");
                        btnComplete.setClickable(true);
                    }
                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the previous path and fillPic
        // unchanged.
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> resultPaths = (ArrayList<String>) Matisse.obtainPathResult(data);
            if (!CollectionsUtil.isListEmpty(resultPaths)) {
                // Only the first path is used, which matches the limit of one image set in
                // gotoSelectImg. The avatar view then previews it through Glide before any upload.
                mPath = resultPaths.get(0);
                ((RequestBuilder) Glide.with(UpLoadUserInfoActivity.this).load(mPath).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(ivAddPic);
                fillPic = true;
                setSelectPicStatus(true);
            }
        }
    }

    /**
     * Shows or hides the check image and switches the hint text; initView starts it in the
     * unselected state.
     */
    private void setSelectPicStatus(boolean select) {
        if (select) {
            ivPic.setVisibility(View.VISIBLE);
            tvPic.setText("头像已设置");
        } else {
            ivPic.setVisibility(View.GONE);
            tvPic.setText("点击设置头像");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the activity; MainActivity is then started
        // only when the filter returns false.
        super.onBackPressed();
        if (!LoginRouteUtil.loginFlagFilter(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void gotoSelectImg() {
        MatisseHelper.chooseImage(this, 1, SELECT_IMAGE);
    }

    private void requestPermission() {
        // The explain listener handles the rationale step. A denial shows a tips dialog that asks
        // for storage permission instead of opening the picker.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).explain(new AriesOnExplainListener())
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        gotoSelectImg();
                    }

                    @Override
                    public void onDenied() {
                        MPermissionUtils.showTipsDialog(UpLoadUserInfoActivity.this, "请授予存储权限");
                    }
                })
                .request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null only if initData never ran.
        if (mPresenter != null) {
            mPresenter.clear();
        }
    }
}
