package com.cyvano.aries.module.newaries.databean

import com.aries.common.bean.CurrentPublicIdeaData
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.recommd.BaseResponseListBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/**
 * Replies of the course home (HomeCourseApi): course labels, the courses under a label, the
 * public course list and its tag tree, and the row type the course list shows.
 */
class HomeCourseDataBean {

    /** edu/courseLabel/findLabelListForEDUV2: the labels that become the course home tabs. */
    class HomeCourseLabelData {
        var labelList: List<HomeCourseLabel> = arrayListOf()
    }

    /**
     * One tab. style 1 is a course list, 3 a web page at labelUrl, any other a level list;
     * flag tells the course list whether to show group titles; isHome 1 marks the start tab.
     */
    class HomeCourseLabel {
        var labelId: String = ""
        var labelName: String = ""
        var labelUrl: String = ""
        var style: Int = 0
        var flag: Boolean = true
        var isHome: Int = 0
        var iconAndroid: String = ""
    }

    /** Courses of a label grouped by type (findCourseByLabelIdForEDU, findSecondaryLabelForEDU). */
    class HomeCourseWrapListData {
        var courseList: List<HomeCourseGroup> = arrayListOf()
        /** edu/usercoach/labelList: the coach labels (tabs of the coach home). */
        var list: List<HomeCourseListData> = arrayListOf()
    }

    /** A group: its type (title), subtitle, courses, and the page url of a web label. */
    class HomeCourseGroup {
        var type: String = ""
        var subType: String = ""
        var url: String = ""
        var data: MutableList<HomeCourseBean> = arrayListOf()
    }

    open class HomeCourseBean {
        var courseStatus: CourseStatus = CourseStatus()
        var baseCourseOpenDto: BaseCourseOpenDto? = null
        var behaviorOpenDto: BehaviorOpenDto? = null
    }

    /** A recommended course. */
    class WrapHomeCourseBean : HomeCourseBean()

    /** user/course/findRecommedCourse: the company's recommended courses. */
    class HomeCourseListData {
        var enterpriseRecommendCourseVOS: MutableList<WrapHomeCourseBean> = arrayListOf()
        /** As a coach label: its id, tab title (type), page url, latest data id and "new" icon (upImg). */
        var labelId: String = ""
        var type: String = ""
        var url: String = ""
        var latestDataId: String = ""
        var upImg: String? = null
    }

    class CourseStatus {
        var itemId: Int = 0
        var horizontalImg: String? = null
        var buyCourseStatus: String? = null
        var backColor: String? = null
        var studyNum: Int = 0
        var ishowPeopleNum: Int = 0
        var teacherName: String? = null
        var fitGroup: String? = null
        var wantNum: Int = 0
        var isWantstudy: Boolean = false
    }

    class BaseCourseOpenDto {
        var courseId: String = ""
        var courseName: String = ""
        var courseType: Int = 0
        var schoolbagImg: String? = null
        var verticalCourseImage: String? = null
        var acrossCourseImage: String? = null
        var videoNum: Int = 0
    }

    class BehaviorOpenDto {
        var viewNum: Int = 0
        var likeNum: Int = 0
        var shareNum: Int = 0
    }

    /**
     * A row of the course list: type 0 is a group title (typeName, subType), type 1 a course
     * (courseBean); the type is also the adapter's view type.
     */
    class HomeShowCourseListData(val type: Int, val typeName: String) : MultiItemEntity {
        var subType: String? = null
        var courseBean: HomeCourseBean? = null

        constructor(type: Int, typeName: String, subType: String?) : this(type, typeName) {
            this.subType = subType
        }

        constructor(type: Int, typeName: String, courseBean: HomeCourseBean) : this(type, typeName) {
            this.courseBean = courseBean
        }

        override fun getItemType() = type
    }

    /** publicCourse/getPublicCourseList: a page of public courses. */
    class HomeCourseLevelListData {
        var list: CoursePage? = null
    }

    class CoursePage {
        var totalRecords: Int = 0
        var records: MutableList<BaseCourseOpenDto> = arrayListOf()
    }

    /** zs/labelB/api/tagList: label types, each with its tag tree. */
    class HomeCourseTagList {
        var result: List<HomeCourseTagType> = arrayListOf()

        class HomeCourseTagType {
            var refLabelTagOpenDtoList: List<HomeCourseTagBean> = arrayListOf()
        }

        class HomeCourseTagBean {
            var id: String = ""
            var name: String = ""
            var labelType: String = ""
            var refChildrenTagList: List<HomeCourseTagBean> = arrayListOf()
        }
    }

    /** course/findCourseByItemId: the course of a sale item, with its sale state. */
    class CourseInfo {
        var data: CourseItem = CourseItem()

        class CourseItem {
            var baseCourseOpenDto: CourseBase = CourseBase()
            var courseStatus: CourseSaleStatus = CourseSaleStatus()
        }

        /** hasGoods: the course is sold as goodsId. */
        class CourseBase {
            var courseId: String = ""
            var courseName: String = ""
            var courseType: Int = 0
            var verticalCourseImage: String = ""
            var acrossCourseImage: String = ""
            var hasGoods: Boolean = false
            var goodsId: String = ""
        }

        /**
         * isFree 0 is a free course; applyURl is the company sign-up page; contentSwitch shows the
         * introduction page h5Url.
         */
        class CourseSaleStatus {
            @SerializedName("isFree")
            private var free: Int = 1
            var applyURl: String = ""
            var contentSwitch: Boolean = false
            var h5Url: String = ""

            fun isFree(): Int = free
        }
    }

    /**
     * studyData/courseInfoByUserIdAndCourseIdForStudent: isHaveClass 1 when the user is in a class
     * of the course; otherwise courseSeeVideoMessage says why not. courseInfo is the course itself.
     */
    class HomeCourseInfo {
        @JvmField
        var isHaveClass: Int = 0
        var courseSeeVideoMessage: String? = null
        lateinit var courseInfo: SchoolbagCourseListData.CourseBean

        fun isHaveClass(): Int = isHaveClass
    }

    /**
     * TheSeniorSaidController/listTheSeniorSaidNote: a page of notes; nextId is the next page's
     * cursor (-1 on the last page). The club's study-together list comes as listMap.
     */
    class CoursePreviewNoteListData {
        var data: MutableList<CoursePreviewNoteBean> = arrayListOf()
        var nextId: Int = -1
        var listMap: MutableList<CoursePreviewNoteBean>? = null
    }

    /** TheSeniorSaidController/listTheSeniorSaidNoteForEdu: a page of the organization's notes. */
    class OrnizeNoteIslandListData : BaseCompanyBean() {
        @JvmField
        var data: MutableList<CoursePreviewNoteBean> = arrayListOf()
        var nextId: Int = -1

        fun getData(): MutableList<CoursePreviewNoteBean> = data
    }

    /**
     * A student's note on a lesson: text, images (noteType 0) or voice clips (other noteType) in
     * ideaAttachments, the video second it was taken at (dotTime) and its like/collect state.
     */
    class CoursePreviewNoteBean {
        @JvmField
        var ideaId: String = ""
        var avatar: String? = null
        var createPerson: String? = null
        var createPersonUid: String? = null
        var createPersonDepartStr: String? = null
        var companyName: String? = null
        var viewNum: Int = 0
        var createTime: Long = 0
        var ideaContent: String? = null
        var courseName: String? = null
        var lessonName: String? = null
        var dotTime: Long = 0
        var noteType: Int = 0
        var ideaAttachments: List<CurrentPublicIdeaData.CurrentPublicIdea.IdeaAttachmentBean> = arrayListOf()
        @JvmField
        var isRaise: Boolean = false
        var raiseCount: Int = 0
        @JvmField
        var commentCount: Int = 0
        @JvmField
        var isCollection: Boolean = false

        fun getIdeaId(): String = ideaId

        fun setCommentCount(commentCount: Int) {
            this.commentCount = commentCount
        }

        /** isRaise under the name the organization page uses. */
        var raise: Boolean
            get() = isRaise
            set(value) {
                isRaise = value
            }

        /** isCollection under the name the organization page uses. */
        var collection: Boolean
            get() = isCollection
            set(value) {
                isCollection = value
            }
    }

    /** Club replies (HomeClubApi): today's knowledge videos, books to listen to, entrepreneurs, activities, modules. */
    class TodayKnowledgementListData : BaseResponseListBean<WonderVideoBean>()
    /** book/data/findBookById: the article to listen to, read out from content or played from audioUrl. */
    class ClubListenBean {
        var book: ListenBook? = null

        class ListenBook {
            var id: Int = 0
            var title: String? = null
            var speaker: String? = null
            var img: String? = null
            var content: String? = null
            var audioId: Int? = null
            var audioUrl: String? = null
            var h5url: String? = null
        }
    }

    /** A page of books to listen to; nextId is the next page's cursor (-1 on the last page). */
    class ClubListenList {
        var records: MutableList<ClubListenInfo> = arrayListOf()
        var nextId: Int = -1
        var totalRecords: Int = 0

        /**
         * A book to listen to: title with icons, publish time (ms); id marks the one playing. The
         * article page is h5url (else url); counts, the reader's like and the share card follow.
         */
        class ClubListenInfo {
            var id: Int = 0
            var title: String? = null
            var icons: List<ClubIconsBean>? = null
            var publishTime: Long? = null
            var h5url: String? = null
            var url: String? = null
            var img: String? = null
            var introduction: String? = null
            var viewNum: Int = 0
            var commentNum: Int = 0
            var likeNum: Int = 0
            var haveLike: Boolean = false
            var canShare: Boolean = false
            var shareNum: Int = 0
            var shareTitle: String? = null
            var shareImg: String? = null
            var shareDesc: String? = null
        }
    }

    /** An entrepreneur talk: guest, cover, open time (ms) and counters. */
    class EntrepreneurActivityBean {
        var id: String? = null
        var guestImg: String? = null
        var guestName: String? = null
        var guestTitle: String? = null
        var guestDesc: String? = null
        var img: String? = null
        var icons: List<ClubIconsBean>? = null
        var openTime: Long? = null
        var timesLike: Int = 0
        var timesComment: String? = null
        var timesRead: Int = 0
    }
    class ClubEntrepreneurLabelData

    /** A page of entrepreneur activities; nextId is the next page's cursor (-1 on the last page). */
    class EntrepreneurActivityListData {
        var data: MutableList<EntrepreneurActivityBean> = arrayListOf()
        var nextId: Int = -1
    }

    /** edu/studyShareController/getRecommendCommonModules: the curated club page's module groups. */
    class RecommendCommonModulesDataList {
        var moduleList: MutableList<RecommendCommonModulesList> = arrayListOf()
    }

    /**
     * A module group: title with icons and its modules; dataType 0 puts the first module as the big
     * cover above the grid, any other value the last one below it.
     */
    class RecommendCommonModulesList {
        var titleName: String? = null
        var icons: List<ClubIconsBean>? = null
        var dataType: Int = 0
        var data: MutableList<RecommendCommonModule>? = null
    }

    /** A module card; contentType/contentId/h5Url say what a tap opens (the banner types). */
    class RecommendCommonModule {
        var contentName: String? = null
        var contentTitle: String? = null
        var contentTitleColor: String? = null
        var contentImg: String? = null
        var contentType: String? = null
        var contentId: String? = null
        var h5Url: String? = null
    }

    /** The quick (jingang) buttons of the edu home page and the schoolbag. */
    class SchoolBagConfigListData(val result: List<SchoolBagConfigBean>?)

    /** A quick button: code 1-4 are the built-in targets, otherwise h5Url opens; tipsIcon is its badge. */
    class SchoolBagConfigBean(val code: Int, val moduleName: String, val icon: String?, val h5Url: String?, val tipsIcon: String?, val emptyDataListImg: String?)
}
