/*
 * Tests the discovery routing and the symbiosis pages against the local Backend. Tiles and menu
 * entries are turned into one-row lists by showFirst, which lays out a RecyclerView in a throwaway
 * Activity so row 0 exists. tapFirst then clicks that row, and next() takes the intent it started
 * from the application's shadow queue. Pages are hosted by open, which builds
 * AssembleFragmentActivity with that intent and idles until a loaded predicate holds. Assertions
 * read the app's beans by field name through a reflective Any.get, and walk header views with
 * sections to collect each nested list's items in layout order.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.recommd.RecommendMenuBean
import com.aries.common.bean.recommd.RecommendTheoryList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyAlbumAndVideoActivity
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.RecommendMenuAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.RecommendModuleAdapter
import com.cyvano.aries.module.newaries.adapter.home_course.SeniorSaidVideoAdapter
import com.cyvano.aries.module.newaries.databean.SeniorSaidVideoList
import com.cyvano.aries.module.newaries.databean.VideoListData
import com.cyvano.aries.view.RecommendTheoryView
import com.cyvano.aries.view.RecommendTheoryViewPro
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub.DiscoveryCoachDetailFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub.SymbiosisBaseFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.viewmodel.SymbiocVideoActivityViewModel
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.ProxyBackend.Companion.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.dordenex.applib.util.PathUtils
import java.io.File
import stubs.server.Backend

/** The discovery module tiles open the symbiosis pages, which show what the backend stand-in holds. */
@RunWith(RobolectricTestRunner::class)
class DiscoverySymbiosisTest {

    @Before
    fun setUp() {
        val port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
        // Unlike the other files' tearDown, this one also clears the user id after each test.
        PreferenceHelper.setString("user_info_id", "")
    }

    @Test
    fun moduleTilesOpenTheirPages() {
        // Each of these module types starts AssembleFragmentActivity with a "fragment" class
        // extra. Their simple names are compared in the same order as the input list.
        val pages = listOf("1", "2", "4", "8", "9", "10").map { (tapTile(it).getSerializableExtra("fragment") as Class<*>).simpleName }
        assertEquals(listOf("DiscoveryCoachFragment", "DiscoveryPublicClassFragment", "DiscoveryReadingPartyFragment",
            "DiscoveryHolismFragment", "DiscoveryNatureFragment", "DiscoveryStudyClubFragment"), pages)
        // Type 3 starts its activity directly, so it is checked by component name instead of a
        // fragment extra.
        assertEquals("SymbioticClassroomActivity", tapTile("3").component!!.shortClassName.substringAfterLast('.'))
        // other types open their web page, and nothing without one
        assertEquals("https://m.portal.example/camp", (tapTile("7", "https://m.portal.example/camp").getSerializableExtra("share_info") as DiscoveryShareDailyParams).shareLink)
        // A type-7 tile with no web URL starts nothing, so next() yields null.
        assertNull(tapFirst(RecommendModuleAdapter(), listOf(RecommendTheoryList.RecommendModuleBean("", "7", "", "tile", "0"))))
    }

    @Test
    fun menuAndTheoryCardsRoute() {
        // A plain resumed Activity serves as the context for the custom card views.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // clickEvent 1 only tells the entry's message; 0 opens the module of actionId and keeps lastId under actionType
        val closed = RecommendMenuBean.JingangItemBean(2, 7, "Daily", "", 1, "coming soon", 5, true)
        // clickEvent is 1 here, so no screen starts and only the entry's message is shown.
        assertNull(tapFirst(RecommendMenuAdapter(), listOf(closed)))
        assertEquals("coming soon", ShadowToast.getTextOfLatestToast())
        val open = RecommendMenuBean.JingangItemBean(2, 7, "Daily", "", 0, "", 5, true)
        assertEquals("DailyCourseListActivity", tapFirst(RecommendMenuAdapter(), listOf(open))!!.component!!.className.substringAfterLast('.'))
        // The same entry with clickEvent 0 stores its lastId 5 under the key ending in 7, its
        // actionType.
        assertEquals(5, PreferenceHelper.getInt("sp_key_discovery_red7", 0))

        // a tapped title fills the card, which opens that article
        val theory = RecommendTheoryView(host)
        theory.addData(listOf(RecommendTheoryList.RecommendTheoryBean(moduleName = "A", title = "First", bId = "11", type = "1"),
            RecommendTheoryList.RecommendTheoryBean(moduleName = "B", title = "Second", bId = "12", type = "2")))
        // Tapping the second title (child 1) swaps the card's content to that bean.
        theory.findViewById<ViewGroup>(R.id.title_container).getChildAt(1).performClick()
        assertEquals("Second", theory.findViewById<TextView>(R.id.tv_content).text.toString())
        theory.findViewById<View>(R.id.fl_content).performClick()
        // The card then opens the selected bean, so bId "12" arrives as dailySplendId.
        assertEquals("12", (next()!!.getSerializableExtra("share_info") as DiscoveryShareDailyParams).dailySplendId)

        // the fixed card: module images of eventType 1 open the book list of their moduleType, 0 a web page
        val pro = RecommendTheoryViewPro(host)
        // mapIndexed gives bean i the URL m$i, moduleType "$i" and eventType e, so the eventTypes
        // alternate 0,1,0,1. The tap on iv_theory_module1 must reach an eventType-1 bean for the
        // book-list assertion to hold.
        pro.addData(listOf("0", "1", "0", "1").mapIndexed { i, e -> RecommendTheoryList.RecommendModuleBean("https://m.portal.example/m$i", "$i", "", "m$i", e) }, null)
        pro.findViewById<View>(R.id.iv_theory_module1).performClick()
        val books = next()!!
        assertEquals("HuaBookListActivity", books.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun coachReviewZoneOpensAReviewDetail() {
        val zone = openPage("1")
        // The zone's own list is already filled when openPage returns.
        assertEquals(listOf("Review: Zhou Ming", "Review: Wang Li", "Review: Guo Hua"), zone.items().map { label(it) })
        // The header sections load separately from the list, so the test waits until all three
        // lists are present.
        idleUntil { sections(zone.header).size == 3 }
        assertEquals(listOf(listOf("Founders meetup", "Lean summit", "Book fair"), listOf("Lin Xia", "Chen Yu"),
            listOf("Coach review: session 1", "Coach review: session 2")),
            sections(zone.header).map { s -> s.map { label(it) } })

        // Calls the adapter's item-click listener directly with a null view. The listener only
        // needs the position, so no layout is required.
        zone.list()!!.onItemClickListener.onItemClick(zone.list(), null, 0)
        val detailIntent = next()!!
        // Position 0 is the first review, whose id "1300" travels as eventModuleId.
        assertEquals("1300", detailIntent.getStringExtra("eventModuleId"))
        val detail = open(detailIntent) as SymbiosisBaseFragment<*, *>
        assertEquals(listOf("Sun Qi", "Li Na"), detail.items().map { it["name"] })
        // the review's album: its picture count, and its link opens the album's pictures
        val album = detail.inflateView(R.id.vs_2).findViewById<TextView>(R.id.id_more)
        // The album count text appears only after its request returns.
        idleUntil { album.text.toString() == "全部3张" }
        assertEquals("全部3张", album.text.toString())
        album.performClick()
        // The album link's intent is turned into the picture screen, whose list is filled
        // asynchronously.
        val pictures = Robolectric.buildActivity(CompanyAlbumAndVideoActivity::class.java, next()!!).setup().get()
        val shown = pictures.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        idleUntil { shown.data.size == 3 }
        assertEquals(listOf("Warm-up", "Group talk", "Coach notes"), shown.data.map { label(it!!) })
        val video = detail.inflateView(R.id.vs_banner)
        idleUntil { video.findViewById<TextView>(R.id.tv_video_title).text.isNotEmpty() }
        assertEquals("Coach review 1", video.findViewById<TextView>(R.id.tv_video_title).text.toString())
        // The count starts at 3 from the server. A single tap must raise it to 4, so a second like
        // request would show up as 5.
        idleUntil { video.findViewById<TextView>(R.id.tv_digg_count).text.toString() == "3" }
        video.findViewById<View>(R.id.iv_digg).performClick()
        idleUntil { video.findViewById<TextView>(R.id.tv_digg_count).text.toString() == "4" }
        assertEquals("4", video.findViewById<TextView>(R.id.tv_digg_count).text.toString())
        video.findViewById<View>(R.id.iv_video_paly).performClick()
        // The play tap reveals the player view.
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.player).visibility)
    }

    @Test
    fun coachZoneMorePagesAndAnUnknownReview() {
        val zone = openPage("1")
        idleUntil { sections(zone.header).size == 3 }
        // Each section's more link opens a page listing the same items the header section shows.
        zone.inflateView(R.id.vs_2).findViewById<View>(R.id.id_more).performClick()
        assertEquals(listOf("Lin Xia", "Chen Yu"), open(next()!!).items().map { it["name"] })
        zone.inflateView(R.id.vs_3).findViewById<View>(R.id.id_more).performClick()
        assertEquals(listOf("Coach review: session 1", "Coach review: session 2"), open(next()!!).items().map { label(it) })

        // a review the server doesn't know: its message is shown and the page stays empty
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", DiscoveryCoachDetailFragment::class.java).putExtra("eventModuleId", "1399")
        // The unknown review never fills its list, so loading is judged by any toast appearing.
        // With the default predicate this would wait for a list that never comes.
        val unknown = open(intent) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("not found", ShadowToast.getTextOfLatestToast())
        assertTrue(unknown.items().isEmpty())
    }

    @Test
    fun publicClassShowsItsVideoRows() {
        val page = openPage("2")
        assertEquals(listOf("Why we read together", "Notes from the summit", "Five books for leaders"), page.items().map { label(it) })
        idleUntil { sections(page.header).size == 3 }
        // Section 1 of the public-class header holds the study-share videos.
        assertEquals(listOf("Study share: my notes", "Study share: a pilot"), sections(page.header)[1].map { label(it) })
        assertArticleOpens(page)
    }

    @Test
    fun readingPartyShowsIdeasAndConversations() {
        val page = openPage("4")
        assertEquals(3, page.items().size)
        idleUntil { sections(page.header).size == 3 }
        // Section 2 of the reading-party header holds its two conversation rows.
        assertEquals(listOf("Reading party: chapter 1", "Reading party: new ideas"), sections(page.header)[2].map { label(it) })
        assertArticleOpens(page)
    }

    @Test
    fun studyClubShowsSharedArticles() {
        val page = openPage("10")
        assertEquals(3, page.items().size)
        idleUntil { sections(page.header).size == 2 }
        // The study-club header has only two sections. Its second lists the same three titles as
        // the public-class page.
        assertEquals(listOf("Why we read together", "Notes from the summit", "Five books for leaders"), sections(page.header)[1].map { label(it) })
        assertArticleOpens(page)
    }

    @Test
    fun holismCampListsAlbumsAndAnswersAndFavouritesOne() {
        // The test waits until all four header sections exist. The destructuring then assigns them
        // in layout order: activities, videos, answers, albums.
        val page = open(tapTile("8")) { sections((it as SymbiosisBaseFragment<*, *>).header).size == 4 } as SymbiosisBaseFragment<*, *>
        val (activities, videos, answers, albums) = sections(page.header)
        assertEquals(3, activities.size)
        assertEquals(2, videos.size)
        assertTrue(answers.size > 1)
        assertEquals(listOf("Opening day", "Workshop", "Graduation"), albums.map { label(it) })
        // The current value is read before the tap. It may be true, false or null.
        val favourite = answers[0]["favorite"]
        val list = page.inflateView(R.id.vs_3).findViewById<RecyclerView>(R.id.common_recycleView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // A bare View with id iv_like is enough, since the child-click listener dispatches on the
        // view's id and position.
        adapter.onItemChildClickListener.onItemChildClick(adapter, View(page.activity).apply { id = R.id.iv_like }, 0)
        idleUntil { adapter.data[0]!!["favorite"] != favourite }
        // The expected value is the negation: true if it was false or null, false if it was true.
        assertEquals(favourite != true, adapter.data[0]!!["favorite"])

        page.inflateView(R.id.vs_4).findViewById<View>(R.id.id_more).performClick()
        val albumList = open(next()!!)
        assertEquals(3, albumList.items().size)
    }

    @Test
    fun natureCampShowsTheCompanyAndReports() {
        // Uses the default predicate, so the page returns once its list has items.
        val page = open(tapTile("9")) as SymbiosisBaseFragment<*, *>
        assertEquals(3, page.items().size)
        // The student count arrives later than the list, so the test waits for the exact text.
        idleUntil { page.header.findViewById<TextView>(R.id.tv_students_count)?.text?.toString() == "48" }
        assertEquals("48", page.header.findViewById<TextView>(R.id.tv_students_count).text.toString())
        // The company name view uses an id from the share module's R, not the app's.
        assertEquals("Northwind Lab", page.inflateView(R.id.vs_2).findViewById<TextView>(com.lantalio.share.R.id.tv_name).text.toString())
        page.list()!!.onItemClickListener.onItemClick(page.list(), null, 0)
        assertEquals("DiscoveryDailyArticleActivity",
            next()!!.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun videoListPagesAndOpensAVideo() {
        // The page is opened so its section-2 more link can be followed.
        val page = openPage("2")
        idleUntil { sections(page.header).size == 3 }
        page.inflateView(R.id.vs_2).findViewById<View>(R.id.id_more).performClick()
        val intent = next()!!
        // The more link routes by a path extra that names the list's endpoint.
        assertEquals("openCourse/entrepreneurSharing", intent.getStringExtra("path"))
        val videos = open(intent)
        assertEquals(listOf("Study share: my notes", "Study share: a pilot"), videos.items().map { label(it) })
        // Position 1 is the second video. Its id "1905" is passed as wonderVideoId.
        videos.list()!!.onItemClickListener.onItemClick(videos.list(), null, 1)
        assertEquals("1905", next()!!.getStringExtra("wonderVideoId"))

        // a course's senior-said row: its "more" lists that course's senior-said videos
        showFirst(SeniorSaidVideoAdapter("300"), listOf(SeniorSaidVideoList("Alumni", 2, VideoListData(-1, 0))))
            .findViewById<View>(R.id.tv_senior_said_more).performClick()
        // The senior-said more link opens a list for course "300", the id given to the adapter.
        val senior = open(next()!!)
        assertEquals(listOf("Alumni talk: first year", "Alumni talk: leading a team"), senior.items().map { label(it) })
    }

    @Test
    fun downloadWritesTheVideoAndShowsProgress() {
        // Opens the video page directly, with wonderVideoId "1900".
        val intent = Intent(RuntimeEnvironment.getApplication(), SymbioticVideoCourseActivity::class.java).putExtra("wonderVideoId", "1900")
        val activity = Robolectric.buildActivity(SymbioticVideoCourseActivity::class.java, intent).setup().get()
        val shown = mutableListOf<String?>()
        // Records each fragment's tag when it starts. Passing false limits this to the activity's
        // own fragment manager, not child ones.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) { shown.add(f.tag) }
        }, false)
        val progress = mutableListOf<Int>()
        // ViewModelProvider keyed on the activity returns the activity's own instance if it
        // already made one, so this observes the same LiveData the download updates.
        ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))
            .get(SymbiocVideoActivityViewModel::class.java).downProgressLiveData.observeForever { progress.add(it) }

        activity.findViewById<View>(R.id.tv_download).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存成功，请在系统相册查看", ShadowToast.getTextOfLatestToast())
        // The full sequence of emitted values, in order, with nothing dropped or added.
        assertEquals(listOf(-3, 100, 101), progress)
        // Exactly one fragment, tagged "download", started during the download, and it is gone by
        // the end.
        assertEquals(listOf("download"), shown)
        assertNull(activity.supportFragmentManager.findFragmentByTag("download"))
        // The file must exist with content under downloads/edu.
        val file = File(PathUtils.getExternalDownloadsPath() + File.separator + "edu", "v6.mp4")
        assertTrue(file.length() > 0)
    }

    // ---- helpers

    /** The page's first article row, tapped, opens that article. */
    private fun assertArticleOpens(page: SymbiosisBaseFragment<*, *>) {
        page.list()!!.onItemClickListener.onItemClick(page.list(), null, 0)
        val article = next()!!
        assertEquals("DiscoveryDailyArticleActivity", article.component!!.className.substringAfterLast('.'))
        // The id is compared via toString, because the bean's id field type may not be String.
        assertEquals(page.items()[0]["id"].toString(), (article.getSerializableExtra("share_info") as DiscoveryShareDailyParams).dailySplendId)
    }

    /** The discovery page's tile of [moduleType] tapped; the screen it starts. */
    private fun tapTile(moduleType: String, h5url: String = ""): Intent =
        tapFirst(RecommendModuleAdapter(), listOf(RecommendTheoryList.RecommendModuleBean(h5url, moduleType, "", "tile", "0")))!!

    /** [items] shown by [adapter] in a list, its first row tapped; the screen that starts, if any. */
    private fun <T> tapFirst(adapter: BaseQuickAdapter<T, *>, items: List<T>): Intent? {
        // The click runs on the laid-out row view, so the adapter's click binding fires.
        showFirst(adapter, items).performClick()
        return next()
    }

    /** The first row of [items] shown by [adapter] in a list. */
    private fun <T> showFirst(adapter: BaseQuickAdapter<T, *>, items: List<T>): View {
        // Each call gets a fresh host, so rows from earlier calls never linger.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(list)
        list.adapter = adapter
        adapter.setNewData(items)
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView bind its rows.
        // Without this, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(0)
    }

    /**
     * Removes and returns the next started intent from the application's queue. It returns null
     * when nothing is queued, so each call sees a different launch.
     */
    private fun next(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The page of [moduleType] opened from its tile, once its list has loaded. */
    private fun openPage(moduleType: String): SymbiosisBaseFragment<*, *> = open(tapTile(moduleType)) as SymbiosisBaseFragment<*, *>

    /** The page that [intent] starts, hosted as the app hosts it, once [loaded] (by default: its list has items). */
    private fun open(intent: Intent, loaded: (Fragment) -> Boolean = { it.list()?.data?.isNotEmpty() == true }): Fragment {
        // The fragment is looked up in fl_content, the container AssembleFragmentActivity places
        // it in.
        val activity = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!
        // This blocks until the predicate holds for the hosted fragment.
        idleUntil { loaded(fragment) }
        return fragment
    }

    /**
     * Returns null if the fragment has no view yet, no recyclerView, or no adapter, so callers can
     * poll it before loading.
     */
    private fun Fragment.list() = view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as BaseQuickAdapter<*, *>?

    private fun Fragment.items(): List<Any> = list()!!.data.filterNotNull()

    /** The items of each list inside [v] (a page header's sections), in layout order. */
    private fun sections(v: View): List<List<Any>> = when (v) {
        is RecyclerView -> listOfNotNull((v.adapter as BaseQuickAdapter<*, *>?)?.data?.filterNotNull())
        is ViewGroup -> (0 until v.childCount).flatMap { sections(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** What a row shows as its name (the beans name it videotitle, name or title). */
    private fun label(item: Any) = item["videotitle"] ?: item["name"] ?: item["title"]

    /** A bean's field read by name (the beans are the app's, Kotlin and Java). */
    private operator fun Any.get(name: String): Any? = generateSequence<Class<*>>(javaClass) { it.superclass }
        .mapNotNull { c -> c.declaredFields.firstOrNull { it.name == name } }.firstOrNull()
        ?.apply { isAccessible = true }?.get(this)
}
