package com.cyvano.aries.module.newaries.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The homework (discussion work) editor. The lab homework rows open it for result with the
 * discussion, its class and group, and the classroom; the middle values are passed through as
 * extras in call order.
 */
public class EditGlobalWorkActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, String discussTitle, String discussId, String classId,
                                      String arg4, String arg5, String arg6, String groupId, String arg8,
                                      String classRoomId) {
        Intent intent = new Intent(context, EditGlobalWorkActivity.class);
        intent.putExtra("discussTitle", discussTitle);
        intent.putExtra("discussId", discussId);
        intent.putExtra("classId", classId);
        intent.putExtra("arg4", arg4);
        intent.putExtra("arg5", arg5);
        intent.putExtra("arg6", arg6);
        intent.putExtra("groupId", groupId);
        intent.putExtra("arg8", arg8);
        intent.putExtra("classRoomId", classRoomId);
        return intent;
    }

    /** The classroom preview's form: two more pass-through values around the group id. */
    public static Intent createIntent(Context context, String discussTitle, String discussId, String classId,
                                      String arg4, String arg5, String arg6, String arg7, String arg8, String groupId,
                                      String arg10, String classRoomId) {
        Intent intent = createIntent(context, discussTitle, discussId, classId, arg4, arg5, arg6, groupId, arg8, classRoomId);
        intent.putExtra("arg7", arg7);
        intent.putExtra("arg10", arg10);
        return intent;
    }
}
