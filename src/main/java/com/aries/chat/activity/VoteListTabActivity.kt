/*
 * Shows two lists filled by one voteList request: votes with publish 1 go to the published
 * adapter, wrapped as class tool beans, and every other vote goes to the unpublished one. Each
 * action (delete or publish) makes a backend call. Its success sends the IM notice, if there is
 * one, and then reloads both lists. onResume reloads too, so returning from CcCreateVoteActivity
 * shows the new vote. groupId and uid are read from the intent once, on first use.
 */
package com.aries.chat.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.R
import com.aries.chat.message.VoteDelMessage
import com.aries.chat.message.VoteMessage
import com.aries.chat.model.ClassroomTools
import com.aries.chat.model.VoteResultBean
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.ChatApi
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.dordenex.tcc.adapter.CcTeacherUnPublishVoteListAdapter
import com.dordenex.tcc.adapter.CcTeacherVoteListAdapter
import com.lantalio.net.netr.GsonFactory
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import org.json.JSONArray
import org.json.JSONObject

/**
 * The votes of a class group (extras groupIds, uuid, vote_create_no_save_type), opened from the
 * teacher's class tools and the tcc teacher room: the published ones, and those not yet published
 * (publish, edit, delete); 发起投票 opens CcCreateVoteActivity, handing vote_create_no_save_type on.
 * A published vote is announced to the group with a VoteMessage, a deleted one withdrawn with a VoteDelMessage.
 */
class VoteListTabActivity : AppCompatActivity() {

    /**
     * Lazy because the intent is only available once the activity is attached, not while its
     * fields are initialised.
     */
    private val groupId by lazy { intent.getStringExtra("groupIds") ?: "" }
    private val uid by lazy { intent.getStringExtra("uuid") ?: "" }
    /**
     * Both adapters live as long as the activity; each load replaces their data.
     */
    private val publishedAdapter = CcTeacherVoteListAdapter()
    private val unpublishedAdapter = CcTeacherUnPublishVoteListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vote_list_tab)
        findViewById<RecyclerView>(R.id.rv_published).apply { layoutManager = LinearLayoutManager(context); adapter = publishedAdapter }
        findViewById<RecyclerView>(R.id.rv_unpublished).apply { layoutManager = LinearLayoutManager(context); adapter = unpublishedAdapter }
        findViewById<View>(R.id.tv_create).setOnClickListener {
            startActivity(Intent(this, CcCreateVoteActivity::class.java).putExtra("vote_create_type", 0)
                .putExtra("groupIds", groupId).putExtra("uuid", uid).putExtra("user_name", UserManager.getInstance().userName)
                .putExtra("vote_create_no_save_type", intent.getIntExtra("vote_create_no_save_type", 0)))
        }
        // A published vote's withdrawal is announced to the group only after the backend has
        // deleted it.
        publishedAdapter.registerDelActionListener { _, voteId, _, _ ->
            delete(voteId) { announce(VoteDelMessage().also { it.voteId = voteId }) }
            true
        }
        // An unpublished vote was never announced, so deleting it sends no message.
        unpublishedAdapter.registerDelActionListener { voteId, _ -> delete(voteId) {} }
        // Publishing reuses createVote with only voteId and publish 1, for example json
        // [{"voteId":"12","publish":1}]. On success the vote is announced and, after the reload,
        // appears among the published ones.
        unpublishedAdapter.registerPublishActionListener { voteId, _ ->
            val params = hashMapOf("uid" to uid, "groupId" to groupId,
                "json" to JSONArray().put(JSONObject().put("voteId", voteId).put("publish", 1)).toString())
            HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<Map<String, List<Map<String, String>>>?>() {
                override fun onSuccess(t: Map<String, List<Map<String, String>>>?) {
                    announce(VoteMessage().also { it.voteId = voteId })
                    load()
                }
            }).createVote(params)
        }
    }

    /** Also on the way back from the create page. */
    override fun onResume() {
        super.onResume()
        // Because onResume follows onCreate, this also performs the first load.
        load()
    }

    private fun load() {
        HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<VotesDetailsBean.VoteList?>() {
            override fun onSuccess(t: VotesDetailsBean.VoteList?) {
                val votes = t?.list.orEmpty()
                // Published votes are wrapped as businessType 2 beans, and the vote itself travels
                // as a JSON tree in dataObject. Non-numeric group or vote ids become 0.
                publishedAdapter.setNewData(votes.filter { it.publish == 1 }.map { vote ->
                    ClassroomTools.ClassroomToolBean().apply {
                        groupId = this@VoteListTabActivity.groupId.toIntOrNull() ?: 0
                        businessId = vote.voteId.toIntOrNull() ?: 0
                        businessType = 2
                        createTime = vote.createTime
                        dataObject = GsonFactory.DEFAULT.toJsonTree(vote)
                    }
                })
                // Any publish value other than exactly 1 counts as unpublished.
                unpublishedAdapter.setNewData(votes.filter { it.publish != 1 })
            }
        }).voteList(uid, groupId)
    }

    /**
     * then runs before the reload, and only from onSuccess, so a delete that never succeeds
     * neither announces nor reloads.
     */
    private fun delete(voteId: String, then: () -> Unit) {
        HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<VoteResultBean?>() {
            override fun onSuccess(t: VoteResultBean?) {
                then()
                load()
            }
        }).deleteVote(hashMapOf("uid" to uid, "groupId" to groupId, "voteId" to voteId))
    }

    /**
     * No callbacks are passed, so the outcome of the send is not observed here.
     */
    private fun announce(content: MessageContent) {
        RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP, content), null, null, null)
    }
}
