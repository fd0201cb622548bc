package com.aries.chat.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The votes of a class group (extras groupIds, uuid, vote_create_no_save_type), opened from the
 * teacher's class tools.
 */
class VoteListTabActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("groupIds") ?: "" })
    }
}
