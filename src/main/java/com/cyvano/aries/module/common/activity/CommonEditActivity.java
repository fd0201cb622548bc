/*
 * Lets the user write a question with text and images, then publishes it. Images come from intent
 * extras and a picker. A worker runnable compresses each picked image and inserts it before the
 * trailing plus-icon entry of originImages and dragImages, then messages MyHandler to refresh the
 * grid. On send, the text is length-checked and run through a sensitive-word check. Local images
 * then become mFileList and are uploaded one at a time from the last index down, each upload
 * result triggering the next. When the countdown passes zero, the text and a JSON picture list are
 * published; success opens the question detail, posts QuestionPublishEvent and finishes.
 */
package com.cyvano.aries.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.Toast;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aries.common.base.BaseActivity;
import com.aries.common.event.QuestionPublishEvent;
import com.aries.common.service.OnResultListener;
import com.aries.common.util.ImageDegreeUtils;
import com.aries.common.util.ImageUtils;
import com.aries.common.util.ScreenUtils;
import com.aries.common.util.SdcardUtils;
import com.aries.common.util.ToastUtils;
import com.aries.common.widget.PublicEditTipsDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MatisseHelper;
import com.cyvano.aries.R;
import com.cyvano.aries.module.common.bean.UploadImage;
import com.cyvano.aries.module.common.contract.AbstractCommonTract;
import com.cyvano.aries.module.common.contract.CommonContract;
import com.cyvano.aries.module.common.presenter.CommonPresenter;
import com.cyvano.aries.module.fragment.main.company.question.QuestionDetailActivity;
import com.cyvano.aries.module.fragment.main.company.question.api.CompanyQuestionPresenter;
import com.cyvano.aries.module.fragment.main.meet.dailydetails.bean.PicData;
import com.cyvano.aries.module.fragment.main.meet.edit.adapter.MeetEditImaAdapter;
import com.cyvano.aries.utils.ClickUtil;
import com.cyvano.aries.utils.InitCacheFileUtils;
import com.cyvano.aries.utils.SensitiveWordUtil;
import com.cyvano.aries.view.CustomEditView;
import com.cyvano.aries.view.CustomGridView;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;
import com.lantalio.net.netr.bean.BaseEntity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's delete callback so a removal in the grid drops the same index from both
 * image lists.
 */
public class CommonEditActivity extends BaseActivity implements MeetEditImaAdapter.OnDeleteListener {

    public static final String             FILE_IMG_NAME = "images";
    /**
     * Directory name passed to initImgDir and used again by MyRunnable to build the output path of
     * each compressed image.
     */
    public String FILE_DIR_NAME = "";
    /**
     * Upper bound on attached images; the picker is asked for IMAGE_SIZE - dragImages.size() + 1
     * more, e.g. three images plus the plus entry (size 4) allows 9 - 4 + 1 = 6.
     */
    public static final int                IMAGE_SIZE    = 9;

    private String companyId, input;
    private CompanyQuestionPresenter mPresenter;
    private String uid;
    @BindView(R.id.tv_left_length)
    TextView       tvLeftLength;
    @BindView(R.id.gridView)
    CustomGridView gridView;

    @BindView(R.id.toolbar_text)
    TextView mToolbarText;
    @BindView(R.id.line)
    View     line;
    // 加号的url
    private String plusPath;
    /**
     * Static, so its value is shared across instances; it is set to dragImages.size() each time
     * processed images are shown.
     */
    public static int      ADD_POSITION  = 0;
    /**
     * Both lists hold image paths in the same order followed by plusPath as the add tile, and
     * deletes remove one index from each, so they must stay aligned.
     */
    private ArrayList<String> originImages = new ArrayList<>();
    private ArrayList<String> dragImages   = new ArrayList<>();

    private MeetEditImaAdapter mAdapter;
    private Vibrator           mVibrator;

    @BindView(R.id.evContent)
    CustomEditView evContent;

    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;

    /**
     * Set once picked images have been processed; together with isEditContent and the image count
     * it decides whether leaving asks for confirmation.
     */
    private boolean                     gridEditStatus = false;

    /**
     * Set in onDestroy; checked before each upload and before the final publish so a closed screen
     * starts no more requests.
     */
    private boolean isFinished = false;

    /**
     * Only updated while no image is attached, since the text watcher ignores changes otherwise.
     */
    private boolean isEditContent = false;

    // 定义UI长传图片ViewHandler
    private MyHandler myHandler = new MyHandler(this);
    private CommonContract.IPresenter commonPresenter;
    private int retryCount = 3;

    @Override
    public void initData() {

        companyId = getIntent().getStringExtra("companyId");
        input = getIntent().getStringExtra("input");
        // Refreshed later by onShowMessageEvent when a login message arrives.
        uid = PreferenceHelper.getString("user_info_id", "");
        //得到振动器
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        dragImages = new ArrayList<>();

        InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
        // Every later check for the add tile tests contains() against this same string-resource
        // prefix, except the preview filter, which tests for "android.resource".
        plusPath = getString(R.string.glide_plus_icon_string) + getPackageName() + "/drawable/2131689974";

        Intent intent = getIntent();
        if (intent != null) {
            // A single "img" extra is added before any "EXTRA_IMAGE_RESULT" list, so it appears
            // first in the grid.
            if (intent.getStringExtra("img") != null) {
                LogCatUtil.DLog("aries-tag", "originImages.size: " + originImages.size());
                originImages.add(intent.getStringExtra("img"));
            }
            if (intent.getStringArrayListExtra("EXTRA_IMAGE_RESULT") != null && intent.getStringArrayListExtra("EXTRA_IMAGE_RESULT").size() > 0) {
                for (String s : intent.getStringArrayListExtra("EXTRA_IMAGE_RESULT")) {
                    originImages.add(s);
                }
            }
        }


        // The add tile is appended last, after all incoming images; the picker-count arithmetic
        // and the preview index both rely on exactly one such entry at the end.
        originImages.add(plusPath);

        dragImages.addAll(originImages);

        mPresenter = new CompanyQuestionPresenter();

    }

    @Override
    protected void initView() {

        mAdapter = new MeetEditImaAdapter(this);
        gridView.setAdapter(mAdapter);
        mAdapter.setData(dragImages);
        mAdapter.setOnDeleteListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogCatUtil.DLog("aries-tag", "i: " + i + "   " + dragImages.get(i));

                // Tapping the add tile opens the picker with request code 1002, handled in
                // onActivityResult; any other tile opens a preview.
                if (dragImages.get(i).contains(getString(R.string.glide_plus_icon_string))) {
                    MatisseHelper.chooseImage(CommonEditActivity.this, IMAGE_SIZE - dragImages.size() + 1, 1002);
                } else {
                    // The preview list drops the add tile; because that tile is last, image
                    // indices 0..n-1 match the grid, so i can be passed straight through.
                    ArrayList<String> list = new ArrayList<String>();
                    for (String s : originImages) {
                        if (s.contains("android.resource")) {    // 过滤加号
                            continue;
                        } else {
                            list.add(s);
                        }
                    }
                    ImagePageActivity.startImagePagerActivity(CommonEditActivity.this, list, i, false, ClickUtil.getBitmap(i, gridView));
                }
            }
        });
        // Send starts enabled only when at least one real image exists besides the add tile.
        setSendBtnEnable(originImages.size() > 1);
        evContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With images attached the send button stays as it is whatever is typed; only a
                // text-only draft toggles it on non-blank text.
                if (originImages.size() <= 1) {
                    if (s != null && s.toString().trim().length() > 0) {
                        tvSend.setTextColor(Color.parseColor("#0076FF"));
                        tvSend.setEnabled(true);
                        isEditContent = true;
                    } else {
                        isEditContent = false;
                        tvSend.setEnabled(false);
                        tvSend.setTextColor(Color.parseColor("#999999"));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length over 500, e.g. "  hi " shows 2/500; no
                // limit is enforced by this listener.
                tvLeftLength.setText(s.toString().trim().length() + "/500");
            }
        });



        // Set after the watcher is attached so restored text also updates the counter and the send
        // state.
        if (!TextUtils.isEmpty(input)) {
            evContent.setText(input);
        }

    }

    @Override
    protected void initListener() {

        // Each upload result lands here; on success it stores the returned path, lowers MAX_COUNT
        // and either uploads the next entry or publishes once all are done.
        commonPresenter = new CommonPresenter(new AbstractCommonTract() {
            @Override
            public void onUpLoadImageFile(Object object) {
                super.onUpLoadImageFile(object);
                // Re-enabled on every result, success or failure.
                tvSend.setEnabled(true);
                if (object instanceof UploadImage){
                    UploadImage uploadImage = (UploadImage) object;
                    if (uploadImage != null && uploadImage.rt != null && uploadImage.rt.oSSFileDto != null) {
                        LogCatUtil.DLog("aries-tag", "imageUrl= " + uploadImage.rt.oSSFileDto.path);
                            // The returned path fills both url and netPath of the entry just sent;
                            // e.g. three images start MAX_COUNT at 2, upload indices 2, 1, 0, and
                            // after the third result MAX_COUNT is -1 and publishing runs.
                            mFileList.get(MAX_COUNT).url = mFileList.get(MAX_COUNT).netPath = uploadImage.rt.oSSFileDto.path;
                            MAX_COUNT--;
                            if (MAX_COUNT == -1) {
                                if (isFinished) return;
                                String picList = generatePicList();
                                LogCatUtil.DLog("aries-tag", "mFileList.size()= " + mFileList.size());
                                // 选取一张图片的时候，我们定义这张图片的长和高
                                String width = "";
                                String height = "";
                                if (mFileList.size() == 1) {
                                    width = mFileList.get(0).width + "";
                                    height = mFileList.get(0).height + "";
                                }
                                // Publishes the trimmed text with mFileList serialized as JSON, so
                                // the stored server paths go along with each image's size and
                                // local path.
                                mPresenter.publish(uid, companyId, evContent.getText().toString().trim(), picList, new OnResultListener<Map<String, String>>() {
                                    @Override
                                    public void onResult(BaseEntity<Map<String, String>> rep) {
                                        pd.dismiss();
                                        tvSend.setEnabled(true);
                                        // Success needs a non-null rt map and status "SUCCESS";
                                        // the new question's "id" from that map opens its detail
                                        // screen, and the event lets other subscribers react.
                                        if (rep != null && rep.getRt() != null && "SUCCESS".equals(rep.status)) {
                                            showToast("成功提问");

                                            QuestionDetailActivity.startAction(CommonEditActivity.this, null, rep.getRt().get("id"), null);
                                            EventBus.getDefault().post(new QuestionPublishEvent());
                                            finish();
                                        } else {
                                            // A "TOAST" status shows the server's message; any
                                            // other failure is silent apart from the dismissed
                                            // dialog and re-enabled button.
                                            if (rep != null && "TOAST".equals(rep.status)) {
                                                ToastUtils.show(CommonEditActivity.this, rep.getMessage(), Toast.LENGTH_SHORT);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Continues the chain with the next lower index; its result
                                // re-enters this callback.
                                if (mFileList.get(MAX_COUNT) != null) {
                                    uploadImg(true);
                                }
                            }
                    }else{
                        // A response without rt or oSSFileDto ends the chain without publishing.
                        pd.dismiss();
                        showToast("发布失败，请重试");
                    }
                }else if (object instanceof String){
                    pd.dismiss();
                    showToast("发布失败，请重试");
                    LogCatUtil.DLog("aries-tag", "upLoadImg: "+ object.toString());
                }
            }
        });

        // Shows the over-limit toast whenever CustomEditView reports a paste; cut and copy do
        // nothing here.
        evContent.setListener(new CustomEditView.IClipCallback() {
            @Override
            public void onCut() {

            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onPaste() {
                showToast("字数超过限制");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //照片选择完成
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            ArrayList<String> pathString = (ArrayList) Matisse.obtainPathResult(data);

            if (pathString == null || pathString.size() <= 0) {
                setSendBtnEnable(false);
                return;
            }
            setSendBtnEnable(true);
            // The progress dialog stays up while MyRunnable compresses on a worker thread and is
            // dismissed by MyHandler on message 1.
            if (pd != null){
                pd.setOnBackListener(true);
                pd.show();
            }
            //子线程，处理图片
            new Thread(new MyRunnable(pathString, originImages, dragImages, myHandler, true)).start();
        }

    }

    /**
     * Disabled is grey and enabled is blue, matching the colours the text watcher and delete
     * handler use.
     */
    private void setSendBtnEnable(boolean enable) {
        if (enable == false) {
            tvSend.setTextColor(Color.parseColor("#999999"));
            tvSend.setEnabled(false);
        } else {
            tvSend.setTextColor(Color.parseColor("#0076FF"));
            tvSend.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flagged after super so any upload callback still in flight stops at its isFinished
        // check.
        isFinished = true;
    }

    /**
     * 删除图片
     */
    @Override
    public void onDeleteClick(int position) {
        // The same position is removed from both lists, which depends on them being aligned.
        dragImages.remove(position);
        originImages.remove(position);
        mAdapter.notifyDataSetChanged();

        // When only the add tile remains and the trimmed text is empty, send is disabled again.
        if (dragImages.size() == 1 && (evContent.getText() == null || StringUtils.isEmpty(evContent.getText().toString().trim()))) {
            tvSend.setEnabled(false);
            tvSend.setTextColor(Color.parseColor("#999999"));
        }
        LogCatUtil.DLog("aries-tag", "position=" + position);
    }

    /**
     * Only "USER_LOGIN_SUCCESS" is acted on, reloading uid so the next publish uses the logged-in
     * user; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent event) {

        switch (event.getMessage()) {
            case "USER_LOGIN_SUCCESS":
                uid = PreferenceHelper.getString("user_info_id", "");
                break;
        }
    }


    @OnClick({R.id.tv_send, R.id.iv_cancel})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.iv_cancel:
                // Asks for confirmation when images were added, text was typed in a text-only
                // draft, or any real image is attached; otherwise hides the keyboard and closes.
                if (gridEditStatus || isEditContent || dragImages.size() > 1) {
                    showEditTipsDialog();
                } else {
                    hideKeyBoard(evContent);
                    finish();
                }
                break;
            case R.id.tv_send:
                // 判断文本的内容是否为空
                if (TextUtils.isEmpty(evContent.getText().toString().trim())) {
                    showToast("请输入问答内容");
                    return;
                } else if (evContent.getText().toString().trim().length() < 5) {
                    showToast("提问题需超过5个字符");
                    return;
                }
                initPics();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when mFileList is empty or serialization throws, otherwise the fastjson string
     * of all entries.
     */
    private String generatePicList() {
        String picList = null;
        try {
            if (mFileList != null && mFileList.size() > 0) {
                picList = JSON.toJSONString(mFileList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return picList;

    }

    /**
     * Shows the dialog and disables send before the check so repeated taps cannot start a second
     * upload chain.
     */
    private void initPics() {

        pd.setOnBackListener(true);
        pd.show();
        tvSend.setEnabled(false);

        if (evContent.getText() != null && !StringUtils.isEmpty(evContent.getText().toString().trim())) {
            SensitiveWordUtil.matchSensitive(evContent.getText().toString().trim(), new SensitiveWordUtil.CheckSensitiveListener() {
                @Override
                public void onCheckResult(boolean check) {
                    // A sensitive-word match restores the button and dialog without uploading; no
                    // match moves on to startUpLoad.
                    if (check) {
                        showToast("发布失败，内容涉及敏感信息");
                        pd.dismiss();
                        tvSend.setEnabled(true);
                    } else {
                        startUpLoad();
                    }
                }
            });
        } else
            startUpLoad();
    }

    /**
     * One PicData per real image, in originImages order; MAX_COUNT is the index of the next entry
     * to upload and counts down to -1.
     */
    private List<PicData> mFileList = new ArrayList<>();
    private int MAX_COUNT = 0;

    private void startUpLoad() {
        retryCount = 0;
        // Cleared so a repeated send rebuilds the list from the current images instead of
        // appending.
        mFileList.clear();
        for (int i = 0; i < originImages.size(); i++) {
            if (!originImages.get(i).contains(getString(R.string.glide_plus_icon_string))) {
                String path = originImages.get(i);
                PicData fileItem = new PicData();
                // If the size helper returns fewer than two values, width and height keep the
                // PicData defaults.
                int[] imageWidthHeight = ImageUtils.getImageWidthHeight(path);
                if (imageWidthHeight != null && imageWidthHeight.length > 1) {
                    fileItem.width = imageWidthHeight[0];
                    fileItem.height = imageWidthHeight[1];
                }
                fileItem.localPath = path;
                mFileList.add(fileItem);
            }
        }
        if (mFileList != null && mFileList.size() > 0) {

            // Long-press mode, turned on by MyHandler after picking, is switched off once
            // uploading begins.
            mAdapter.setLongStatus(false);
            // Upload starts from the last entry and moves toward index 0.
            MAX_COUNT = mFileList.size() - 1;
            LogCatUtil.DLog("aries-tag", "" + mFileList.toString());
            uploadImg(false);
        } else {
            if (evContent.getText() != null || !StringUtils.isEmpty(evContent.getText().toString().trim())) {
                // Text-only path: publishes with a null picture list and handles the result the
                // same way as the image path.
                mPresenter.publish(uid, companyId, evContent.getText().toString().trim(), null, new OnResultListener<Map<String, String>>() {
                    @Override
                    public void onResult(BaseEntity<Map<String, String>> rep) {
                        pd.dismiss();
                        tvSend.setEnabled(true);
                        if (rep != null && rep.getRt() != null && "SUCCESS".equals(rep.status)) {
                            showToast("成功提问");
                            QuestionDetailActivity.startAction(CommonEditActivity.this, null, rep.getRt().get("id"), null);
                            EventBus.getDefault().post(new QuestionPublishEvent());
                            finish();
                        } else {
                            if (rep != null && "TOAST".equals(rep.status)) {
                                ToastUtils.show(CommonEditActivity.this, rep.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            } else {
                showToast("请输入内容");
                tvSend.setEnabled(true);
                pd.dismiss();
            }
        }

    }

    /**
     * Sends the file at MAX_COUNT as a multipart part named "imageFile" with the file's own name;
     * the result arrives in onUpLoadImageFile, which drives the rest of the chain.
     */
    private void uploadImg(boolean isRetry) {
        try {
            if (isFinished) {
                return;
            }
            // Only the entry at MAX_COUNT is sent. When its file is gone, no request is made, the
            // send button is re-enabled and the dialog is dismissed.
            File file = new File(mFileList.get(MAX_COUNT).localPath);
            if (file.exists()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part image = MultipartBody.Part.createFormData("imageFile", file.getName(), fileBody);
                commonPresenter.uploadImage(image);
            }else{
                tvSend.setEnabled(true);
                pd.dismiss();
                showToast("发布失败，请重试");
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same condition as the cancel icon and returns true to keep the
        // screen open while the dialog shows; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (gridEditStatus || isEditContent || dragImages.size() > 1) {
                showEditTipsDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showEditTipsDialog() {
        // The dialog is three quarters of the screen wide, e.g. 810 px on a 1080 px screen, with
        // wrapped height.
        float width = 3 * ScreenUtils.getScreenWidth(this) / 4;
        float height = ScreenUtils.getScreenHeight(this);
        final PublicEditTipsDialog dialog = new PublicEditTipsDialog(this);
        dialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Cancel just closes the dialog; exit closes it and finishes, discarding the draft.
        dialog.setonCancelListener(new PublicEditTipsDialog.onCancelListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnExitListener(new PublicEditTipsDialog.onExitListener() {
            @Override
            public void onExitClick() {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Created during field initialization, so it handles messages on the thread that built the
     * activity; MyRunnable posts to it from its worker thread.
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 means processing is done: the dialog closes, the grid is rebound to
                // the updated dragImages, and the edited state is recorded.
                case 1:
                    pd.dismiss();
                    LogCatUtil.DLog("aries-tag", "dragImages: " + dragImages.size() + dragImages.toString());
                    ADD_POSITION = dragImages.size();
                    mAdapter.setData(dragImages);
                    mAdapter.setLongStatus(true);
                    gridEditStatus = true;
                    break;
                // Message 5 is only logged.
                case 5:
                    LogCatUtil.DLog("aries-tag", "upload failed");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs off the main thread and writes into the activity's own lists, which the handler then
     * shows.
     */
    class MyRunnable implements Runnable {
        ArrayList<String> images;
        ArrayList<String> originImages;
        ArrayList<String> dragImages;
        Handler           handler;
        boolean           add;

        public MyRunnable(ArrayList<String> images, ArrayList<String> originImages, ArrayList<String> dragImages, Handler handler, boolean add) {
            this.images = images;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = handler;
            this.add = add;
        }

        @Override
        public void run() {
            SdcardUtils sdcardUtils = new SdcardUtils();
            // Starts at the add tile's index so new images go in front of it in pick order; e.g.
            // [a, plus] with picks x, y becomes [a, x, y, plus].
            int position = originImages.size() - 1;
            for (int i = 0; i < images.size(); i++) {
                if (!images.get(i).contains(getString(R.string.glide_plus_icon_string))) {
                    // Each compressed copy gets a timestamp-based file name under the image
                    // directory.
                    String path = sdcardUtils.getSDPATH() + FILE_DIR_NAME + "/" + FILE_IMG_NAME + "/" +
                            String.format("img_%d.png", System.currentTimeMillis());
                    //图片处理
                    int degree = ImageDegreeUtils.getBitmapDegree(images.get(i));
                    // The rotation degree is applied during compression; an empty result falls
                    // back to the original path.
                    String imagePath = ImageUtils.compressImg(images.get(i), path, degree);
                    if (StringUtils.isEmpty(imagePath)) {
                        imagePath = images.get(i);
                    }
                    // With add false the picked path would be replaced in place; this activity
                    // always passes true.
                    if (!add) {
                        images.set(i, imagePath);
                    } else {
                        // position is -1 only when originImages is empty, in which case nothing is
                        // inserted.
                        if (position != -1) {
                            dragImages.add(position, imagePath);
                            originImages.add(position, imagePath);
                            position++;
                        }
                    }

                }

            }

            // 移除dragImages中的加号
            dragImages.remove(plusPath);
            // The add tile is removed and re-appended so dragImages ends with it after the
            // inserts.
            dragImages.add(plusPath);
            // What 1 tells MyHandler to dismiss the dialog and refresh the grid.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_common_edit_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
