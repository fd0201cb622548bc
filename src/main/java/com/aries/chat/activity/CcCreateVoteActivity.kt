/*
 * Reads the group, uid and edit extras, fills the form from the backend when editing, and turns
 * the form into a one-element JSON array sent through createVote. The groupId field is shared
 * between steps. onCreate seeds it from the intent, load replaces it with the edited vote's group,
 * and publish sends it in the request and uses it as the target of the announcement. A publish
 * tapped before load answers still uses the intent's group.
 */
package com.aries.chat.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.aries.chat.R
import com.aries.chat.message.VoteMessage
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.ChatApi
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.dordenex.applib.util.ToastUtils
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.json.JSONArray
import org.json.JSONObject

/**
 * Creates (vote_create_type 0) or edits (1, with voteid) a vote of the cloud classroom group
 * (extras groupIds, uuid, user_name). An edit shows the vote it edits and keeps it in its own group.
 * Publishing saves the vote and announces it in the group with a VoteMessage, from which the members'
 * rooms fetch and show it; 保存 (hidden with vote_create_no_save_type 1) stores it unpublished, unannounced.
 */
class CcCreateVoteActivity : AppCompatActivity() {

    /**
     * Empty when the groupIds extra is missing.
     */
    private var groupId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cc_create_vote)
        groupId = intent.getStringExtra("groupIds") ?: ""
        findViewById<View>(R.id.tv_publish).setOnClickListener { publish(1) }
        findViewById<View>(R.id.tv_save).setOnClickListener { publish(0) }
        // With the save button gone, publishing is the only way to leave the form through the
        // backend.
        if (intent.getIntExtra("vote_create_no_save_type", 0) == 1) findViewById<View>(R.id.tv_save).visibility = View.GONE
        // Only an edit fetches the existing vote; a create starts from an empty form.
        if (intent.getIntExtra("vote_create_type", 0) == 1) load()
    }

    private fun load() {
        HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<VotesDetailsBean?>() {
            override fun onSuccess(t: VotesDetailsBean?) {
                // A null body leaves the form empty and groupId as the intent gave it.
                val vote = t ?: return
                groupId = vote.groupId
                findViewById<EditText>(R.id.et_title).setText(vote.title)
                findViewById<EditText>(R.id.et_content).setText(vote.content)
                // Options are shown one per line, the same layout publish parses back. A null
                // option content becomes a blank line, which publish drops.
                findViewById<EditText>(R.id.et_options).setText(vote.options.joinToString("\n") { it.content.orEmpty() })
                findViewById<CheckBox>(R.id.cb_multiple).isChecked = vote.checkType == 1
            }
        }).requestVoteDetails(hashMapOf("uid" to (intent.getStringExtra("uuid") ?: ""), "groupId" to groupId,
            "voteId" to (intent.getStringExtra("voteid") ?: "")))
    }

    private fun publish(publish: Int) {
        val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
        // Each non-blank line is one option; for example "Yes\n\n No " gives ["Yes", "No"].
        val options = findViewById<EditText>(R.id.et_options).text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        if (title.isEmpty() || options.size < 2) {
            ToastUtils.showShort("请填写投票主题和至少两个选项")
            return
        }
        // checkType 1 means multiple choice. Options are lettered by position, so 'A' + 0 gives
        // "A" and 'A' + 2 gives "C".
        val vote = JSONObject().put("title", title)
            .put("content", findViewById<EditText>(R.id.et_content).text.toString().trim())
            .put("checkType", if (findViewById<CheckBox>(R.id.cb_multiple).isChecked) 1 else 0)
            .put("formatName", "投票")
            .put("publish", publish)
            .put("options", JSONArray(options.mapIndexed { i, text ->
                JSONObject().put("title", ('A' + i).toString()).put("content", text).put("voteUnit", "票")
            }))
        // Only an edit carries voteId, so without it the backend gets a vote with no id.
        if (intent.getIntExtra("vote_create_type", 0) == 1) vote.put("voteId", intent.getStringExtra("voteid"))
        val params = hashMapOf("uid" to (intent.getStringExtra("uuid") ?: ""), "groupId" to groupId,
            "json" to JSONArray().put(vote).toString())
        HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<Map<String, List<Map<String, String>>>?>() {
            override fun onSuccess(t: Map<String, List<Map<String, String>>>?) {
                // The saved vote's id is taken from the first entry of result. Without it the page
                // stays open and nothing is announced.
                val voteId = t?.get("result")?.firstOrNull()?.get("id") ?: return
                // Only a publish is announced; a save just closes the page. The message carries
                // only the id, so receivers fetch the vote themselves.
                if (publish == 1) RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP,
                    VoteMessage().also { it.voteId = voteId }), null, null, null)
                finish()
            }
        }).createVote(params)
    }
}
