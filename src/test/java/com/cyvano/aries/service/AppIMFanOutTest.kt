/*
 * Registers a recording listener on a tcc and a zs message dispatch for group 500, adds both
 * dispatches to their managers, and hooks a MutableLiveData into the application-scoped
 * AppIMViewMode. Messages are then sent through RongIM with the main looper idled after each.
 * recorder builds a dynamic proxy for a listener interface that logs every call other than
 * hashCode, equals and toString into calls, while seen collects what the live data emits. tearDown
 * removes the dispatches and the live data from the managers and the view model so that each test
 * starts without the previous one's registrations.
 */
package com.cyvano.aries.service

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.aries.chat.manager.ChatManager
import com.aries.chat.message.ClassroomRefreshMessage
import com.aries.chat.message.CloudClassGroupMessage
import com.cyvano.aries.AriesApplication
import com.lantalio.common.util.cache.PreferenceHelper
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend
import java.lang.reflect.Proxy
import java.time.Duration
import com.dordenex.tcc.listener.RoomEventListener as TccRoomEventListener
import com.dordenex.tcc.manager.CcMessageDispatch as TccDispatch
import com.dordenex.tcc.manager.CloudClassManager as TccManager
import com.dordenex.zscloudclass.listener.RoomEventListener as ZsRoomEventListener
import com.dordenex.zscloudclass.manager.CcMessageDispatch as ZsDispatch
import com.dordenex.zscloudclass.manager.CloudClassManager as ZsManager

/**
 * Group messages that reach the app through its IM receive listener are handed to the
 * application's view model, which passes them to the classroom screens' live data and, for the
 * cloud-class types, to the rooms of both cloud-class managers; repeats of a refresh message within
 * 3 s are held back and only the last one follows at the end of the window.
 */
@RunWith(RobolectricTestRunner::class)
class AppIMFanOutTest {

    /**
     * Entries read tag:method:firstArg, e.g. "tcc:onRoomStateChange:2"; both proxies append here,
     * in no fixed order between them.
     */
    private val calls = mutableListOf<String>()
    private val tcc = TccDispatch()
    private val zs = ZsDispatch()
    private val seen = mutableListOf<MessageContent>()
    private val live = MutableLiveData<Message>()
    /**
     * tearDown checks isInitialized because setUp may fail before the view model is assigned.
     */
    private lateinit var viewMode: AppIMViewMode

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        ChatManager.getInstance().enSureConnect(true)
        // Both dispatches are initialized for 500, the same target id that send gives its group
        // messages.
        tcc.init("500")
        tcc.registerRoomEventListener(recorder(TccRoomEventListener::class.java, "tcc"))
        tcc.startDispatch()
        zs.init("500")
        zs.registerRoomEventListener(recorder(ZsRoomEventListener::class.java, "zs"))
        zs.startDispatch()
        TccManager.addMessageDispatch(tcc)
        ZsManager.addMessageDispatch(zs)
        val app = AriesApplication.getInstance()
        // Using the application as the ViewModelStoreOwner ties the view model to the
        // application's store, so every get through it returns one instance.
        viewMode = ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app.application)).get(AppIMViewMode::class.java)
        viewMode.registerLiveData(live)
        // observeForever needs no lifecycle owner, so each value is recorded as soon as the live
        // data receives it.
        live.observeForever { seen.add(it.content) }
    }

    @After
    fun tearDown() {
        TccManager.removeMessageDispatch(tcc)
        ZsManager.removeMessageDispatch(zs)
        if (this::viewMode.isInitialized) viewMode.unRegisterLiveData(live)
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun cloudClassMessageReachesBothRooms() {
        send(CloudClassGroupMessage().apply {
            module = "RoomStateChange"; msgType = 2; user = CloudClassGroupMessage.User().apply { id = "10002"; name = "Zhou Ming" }
        })
        // Sorted because the order of the two managers' callbacks is not part of the check; the 2
        // is the first argument onRoomStateChange received.
        assertEquals(listOf("tcc:onRoomStateChange:2", "zs:onRoomStateChange:2"), calls.sorted())
        // The message reaches the live data exactly once although two rooms handle it.
        assertEquals(1, seen.size)
    }

    @Test
    fun repeatedRefreshIsHeldUntilTheWindowEnds() {
        // Only msgId varies between the built messages; the refresh type and business fields stay
        // the same.
        val refresh = { id: Int -> ClassroomRefreshMessage().apply { refreshType = 1; businessType = 101; businessId = 703; msgId = id } }
        send(refresh(1))
        send(refresh(1))
        send(refresh(1))
        send(refresh(2))
        // Trace: the first msgId 1 passes at once, the next two are held back, and msgId 2 passes,
        // giving [1, 2].
        assertEquals(listOf(1, 2), seen.map { (it as ClassroomRefreshMessage).msgId })

        // idleFor advances the looper clock by 3000 ms and runs tasks due by then, so the held
        // message arrives without real waiting, giving [1, 2, 1].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(listOf(1, 2, 1), seen.map { (it as ClassroomRefreshMessage).msgId })
    }

    private fun send(content: MessageContent) {
        // Sent as a group message to 500 with sender 10002, a user other than the signed-in 10001;
        // all three callbacks are null.
        RongIM.getInstance().sendMessage(Message.obtain("500", Conversation.ConversationType.GROUP, content).apply { senderUserId = "10002" }, null, null, null)
        // Idling runs the delivery and fan-out posted to the main looper before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Answers hashCode, equals and toString itself, with identity semantics, so the proxy behaves
     * when compared or held in collections; every other method is recorded and returns null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> recorder(type: Class<T>, tag: String): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args!![0]
                "toString" -> tag
                else -> { calls.add("$tag:${method.name}:${args?.firstOrNull()}"); null }
            }
        } as T
}
