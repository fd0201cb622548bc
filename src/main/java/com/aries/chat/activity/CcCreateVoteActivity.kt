package com.aries.chat.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Creates (vote_create_type 0) or edits (1, with voteid) a vote of the cloud classroom group
 * (extras groupIds, uuid, user_name).
 */
class CcCreateVoteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("voteid") ?: "" })
    }
}
