// Stand-in for the app's addition to Matisse (com.zhihu.matisse.listener.AriesOnExplainListener):
// the app's explanation before a runtime permission request.
package com.zhihu.matisse.listener;

import android.app.Activity;
import android.app.AlertDialog;

import com.dordenex.applib.util.PermissionUtils;

import java.util.List;

/**
 * Tells the user which permissions are needed and why, then goes on with the request (去授权) or
 * drops it (取消, or the dialog is cancelled).
 */
public class AriesOnExplainListener implements PermissionUtils.OnExplainListener {
    @Override
    public void explain(Activity activity, List<String> denied, PermissionUtils.OnExplainListener.ShouldRequest shouldRequest) {
        StringBuilder names = new StringBuilder();
        for (String permission : denied) {
            names.append("\n").append(describe(permission));
        }
        final boolean[] answered = {false};
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("为了正常使用该功能，需要您授予以下权限：" + names)
                .setPositiveButton("去授权", (dialog, which) -> {
                    answered[0] = true;
                    shouldRequest.start(true);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    answered[0] = true;
                    shouldRequest.start(false);
                })
                .setOnDismissListener(dialog -> {
                    if (!answered[0]) {
                        shouldRequest.start(false);
                    }
                })
                .show();
    }

    private static String describe(String permission) {
        switch (permission) {
            case "android.permission.CAMERA":
                return "相机：拍照和扫码";
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                return "存储：读取和保存图片、文件";
            case "android.permission.RECORD_AUDIO":
                return "麦克风：录音";
            default:
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
