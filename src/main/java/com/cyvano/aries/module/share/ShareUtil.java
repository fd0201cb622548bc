/*
 * Shows a bottom panel for sharing either a link or a picture, and turns each button into a send
 * intent, a clipboard copy or a gallery save. The constructors decide the mode: a bitmap, a file,
 * or only an image URL make isPicture true. send and copyOrSave both go through pictureFile, which
 * writes a bitmap to disk once and keeps the file. Both close the panel afterwards with onPause.
 */
package com.cyvano.aries.module.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.aries.common.util.ToastUtils;
import com.cyvano.aries.R;
import com.dordenex.applib.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The share panel: a link (url, title, picture, description) or a picture (bitmap, file or url)
 * goes to WeChat, WeChat moments, the clipboard / the gallery, and to the extra channels named by
 * {@link #setShowType} ("5" study circle, "6" friends) through the system share sheet.
 * shareType tells which kind of item is shared (e.g. 11 a course, 15 an article) together with id.
 */
public class ShareUtil {
    /**
     * Package the intent is aimed at for the two WeChat buttons.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;
    private String url;
    private String title;
    private String imageUrl;
    private String description;
    private int shareType;
    private Bitmap bitmap;
    private File imageFile;
    /**
     * Never null: setShowType maps null to "", which split(",") turns into a single empty entry
     * matching no channel.
     */
    private String showType = "";
    private String id;
    private PopupWindow popupWindow;

    public ShareUtil(Context context, String url, String title, String imageUrl, String description) {
        this(context, url, title, imageUrl, description, 0);
    }

    public ShareUtil(Context context, String url, String title, String imageUrl, String description, int shareType) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
        this.shareType = shareType;
    }

    /** Shares a picture; shareType as in the link form. */
    public ShareUtil(Context context, Bitmap bitmap, int shareType) {
        this.context = context;
        this.bitmap = bitmap;
        this.shareType = shareType;
    }

    public ShareUtil(Context context, File imageFile, int shareType) {
        this.context = context;
        this.imageFile = imageFile;
        this.shareType = shareType;
    }

    /** Shares the picture at imageUrl. */
    public ShareUtil(Context context, String imageUrl, int shareType) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
    }

    /** The extra channels, comma separated, e.g. "5,6". */
    public void setShowType(String showType) {
        this.showType = showType == null ? "" : showType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShareType() {
        return shareType;
    }

    private boolean isPicture() {
        // A picture when a bitmap or file was given, or when only imageUrl is set, as by the
        // (context, imageUrl, shareType) constructor; a link form whose url and title are both
        // null also counts.
        return bitmap != null || imageFile != null || (url == null && title == null && imageUrl != null);
    }

    public void showShareDialog(View parent) {
        if (context == null || parent == null) return;
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_share_util, null);
        // Matches are exact on the split pieces: "5,6" shows both extra rows, while "5, 6" shows
        // only the first because of the space.
        List<String> extra = Arrays.asList(showType.split(","));
        content.findViewById(R.id.tv_share_circle).setVisibility(extra.contains("5") ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.tv_share_friend).setVisibility(extra.contains("6") ? View.VISIBLE : View.GONE);
        ((android.widget.TextView) content.findViewById(R.id.tv_share_copy)).setText(isPicture() ? "保存图片" : "复制链接");
        content.findViewById(R.id.tv_share_wechat).setOnClickListener(v -> send(WECHAT_PACKAGE));
        content.findViewById(R.id.tv_share_moments).setOnClickListener(v -> send(WECHAT_PACKAGE));
        content.findViewById(R.id.tv_share_circle).setOnClickListener(v -> send(null));
        content.findViewById(R.id.tv_share_friend).setOnClickListener(v -> send(null));
        content.findViewById(R.id.tv_share_copy).setOnClickListener(v -> copyOrSave());
        content.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> onPause());
        // Focusable so it takes touches and back presses; with a background drawable set, touches
        // outside dismiss it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** Closes the panel (called when the host stops). */
    public void onPause() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    /** Sends to packageName, or through the system share sheet when it is null. */
    private void send(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = pictureFile();
        // A bitmap with no file means writing it failed, so nothing is sent.
        if (file == null && bitmap != null) {
            ToastUtils.show(context, "分享失败", Toast.LENGTH_SHORT);
            return;
        }
        if (file != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            String text = TextUtils.isEmpty(description) ? url : description + "\n" + url;
            // A picture known only by its URL is sent as that URL in text; a link sends the
            // description and URL on separate lines, or the URL alone when there is no
            // description.
            intent.putExtra(Intent.EXTRA_TEXT, isPicture() ? imageUrl : text);
        }
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageName != null) {
            intent.setPackage(packageName);
            // Checked first, since startActivity throws when no installed app handles the targeted
            // intent.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                ToastUtils.show(context, "请先安装微信", Toast.LENGTH_SHORT);
                return;
            }
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, "分享到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // The panel closes after any send, but stays open when a toast above reported a failure.
        onPause();
    }

    private void copyOrSave() {
        if (isPicture()) {
            File file = pictureFile();
            // A picture given only by URL has no bitmap or file to save and lands here.
            if (file == null) {
                ToastUtils.show(context, "保存失败", Toast.LENGTH_SHORT);
            } else {
                // Asks the media scanner to index the file so it shows in the gallery.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ToastUtils.show(context, "图片已保存至" + file.getParent(), Toast.LENGTH_SHORT);
            }
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
            ToastUtils.show(context, "链接已复制", Toast.LENGTH_SHORT);
        }
        onPause();
    }

    /** The picture as a file: the given one, or the bitmap written to the DCIM/aries folder. */
    private File pictureFile() {
        if (imageFile != null) return imageFile;
        if (bitmap == null) return null;
        File dir = new File(PathUtils.getExternalDcimPath(), "aries");
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        // The directory is created on demand; when that fails, null makes the callers show their
        // failure toast.
        if (!dir.exists() && !dir.mkdirs()) return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Kept so later sends reuse this file instead of writing another timestamped copy.
            imageFile = file;
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
