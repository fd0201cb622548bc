/*
 * Runs the live and playback screens against a local backend and follows the title and status they
 * show through ads, line switches, recorded sequences and playback lists. The end of each video is
 * simulated by calling onPlayerEvent with EVENT_COMPLETE by hand. The title helper reads the
 * controller title from the video view's group value, and the status helper reads the status
 * label. One test enters from the main screen and one through LiveUtil's replay path. The offline
 * test removes the network and writes download rows straight into the database before it opens the
 * playback screen.
 */
package com.cyvano.aries.module.live

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.db.GreenDaoManager
import com.cyvano.aries.module.live.activity.LiveActivity
import com.cyvano.aries.module.live.activity.PlaybackActivity
import com.cyvano.aries.module.live.util.LiveUtil
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover
import tv.danmaku.ijk.media.example.player.IPlayer
import java.io.File
import java.time.Duration

/**
 * The live room plays the ad, then the default line; a recorded live plays from the server's position; an ended
 * one its playback. A replay's playback screen plays the playback list, offline the finished download.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun aLiveOpenedFromTheMainScreenPlaysTheAdThenTheDefaultLine() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            MainActivity::class.java).putExtra("needToSkipLive", true).putExtra("typeId", "7001")).setup().get()
        // Runs looper work due within the next 400 ms of looper time before the started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Started intents are drained one at a time until the live screen's turns up; the sequence
        // ends at null, so first() throws if none matches.
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == LiveActivity::class.java.name }
        val live = Robolectric.buildActivity(LiveActivity::class.java, started).setup().get()

        waitUntil { title(live) == "广告" }
        // Ending the ad moves the player to the default line.
        live.onPlayerEvent(IPlayer.EVENT_COMPLETE, null)
        waitUntil { title(live) == "高清" }
        assertEquals("直播中", live.findViewById<TextView>(R.id.tv_live_status).text.toString())
        assertEquals("标清 / 高清", live.findViewById<TextView>(R.id.tv_live_lines).text.toString())
    }

    @Test
    fun aRecordedLivePlaysFromTheServersPositionAndEndsInItsPlayback() {
        val live = open("7002")
        waitUntil { title(live) == "第二节" } // sort 2 of the sequence
        live.onPlayerEvent(IPlayer.EVENT_COMPLETE, null)
        // The next item is asserted right after the event with no wait, so the switch happens
        // synchronously.
        assertEquals("第三节", title(live))
        live.onPlayerEvent(IPlayer.EVENT_COMPLETE, null)
        // After the last item of the sequence the screen turns to the live's playback.
        waitUntil { status(live) == "直播回放" }
        assertEquals("全程", title(live))
    }

    @Test
    fun anEndedLivePlaysItsPlaybackListInOrder() {
        val live = open("7003")
        waitUntil { title(live) == "上半场" }
        live.onPlayerEvent(IPlayer.EVENT_COMPLETE, null)
        assertEquals("下半场", title(live))
        live.onPlayerEvent(IPlayer.EVENT_COMPLETE, null)
        waitUntil { status(live) == "回放已播完" }
    }

    @Test
    fun aReplayOpensThePlaybackScreenWhichPlaysThePlaybackList() {
        val app = RuntimeEnvironment.getApplication()
        // The replay flag makes LiveUtil start the playback screen, as the next assertion checks.
        LiveUtil.getInstance().startLiveActivty(app, "7103", true) // the club's ended live with a replay
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, started.component?.className)
        val playback = Robolectric.buildActivity(PlaybackActivity::class.java, started).setup().get()
        waitUntil { title(playback) == "上半场" }
        assertEquals("直播回放", status(playback))
        playback.onPlayerEvent(IPlayer.EVENT_COMPLETE, null)
        assertEquals("下半场", title(playback))
        playback.onPlayerEvent(IPlayer.EVENT_COMPLETE, null)
        waitUntil { status(playback) == "回放已播完" }
    }

    @Test
    fun offlineThePlaybackScreenPlaysOnlyAFinishedDownloadDecryptingIt() {
        val app = RuntimeEnvironment.getApplication()
        // A null active network makes the screens see no connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // The bytes are written bit-inverted: 0x00.inv() is 0xFF and 0x41.inv() is 0xBE; the last
        // assertion expects 0x00 and 0x41, so opening the download inverts the file in place.
        val video = File(app.cacheDir, "7103.mp4").apply { writeBytes(byteArrayOf(0x00.inv().toByte(), 0x41.inv().toByte())) }
        val db = GreenDaoManager.getInstance().daoSession.database
        // Both rows belong to user 10001 and have ENCRYPT set to 1; they differ in DOWN_STATE, 102
        // for live 7003 and 103 for live 7103, and the test treats only 7103 as finished.
        val insert = "INSERT INTO LIVE_CHAPTER_DOWN_LOAD_INFO (KEY, UID, LOCAL_PATH, FLAG, SKIP_TIME, STUDY_PROGRESS, LIVE_ID, DOWN_STATE, ENCRYPT) VALUES (?, '10001', ?, 0, 0, 0, ?, ?, 1)"
        db.execSQL(insert, arrayOf("k1", File(app.cacheDir, "7003.mp4").apply { writeText("part") }.path, "7003", 102))
        db.execSQL(insert, arrayOf("k2", video.path, "7103", 103))

        val unfinished = Robolectric.buildActivity(PlaybackActivity::class.java,
            Intent(app, PlaybackActivity::class.java).putExtra("param_live_id", "7003")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // With no network and an unfinished download, the status stays empty.
        assertEquals("", status(unfinished))

        val finished = Robolectric.buildActivity(PlaybackActivity::class.java,
            Intent(app, PlaybackActivity::class.java).putExtra("param_live_id", "7103")).setup().get()
        assertEquals("离线回放", status(finished))
        assertEquals("离线回放", title(finished))
        assertEquals(listOf<Byte>(0x00, 0x41), video.readBytes().toList())
    }

    private fun open(liveId: String): LiveActivity = Robolectric.buildActivity(LiveActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LiveActivity::class.java).putExtra("param_live_id", liveId)).setup().get()

    /**
     * Reads the title from the video view's group value and returns null until one is set; the
     * calls also pass PlaybackActivity, which is therefore a LiveActivity.
     */
    private fun title(live: LiveActivity): String? =
        live.findViewById<AriesVideoView>(R.id.video_view).groupValue.get<String>(ControllerCover.KEY_TITLE)

    private fun status(live: LiveActivity) = live.findViewById<TextView>(R.id.tv_live_status).text.toString()
}
