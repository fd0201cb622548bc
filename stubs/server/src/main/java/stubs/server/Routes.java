// Stand-in for the app's HTTP backend: the route table. Each line maps a path suffix (as the app's Retrofit
// interfaces name it; a host prefix before it is ignored) to an operation on a collection of data.json.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Routes {

    /*
     * Line form: "suffix op collection [option=value ...]". Operations (see Store.run):
     *   page  filtered, paged list in f (dotted path; default "list") with nextId/total; pageIndex|pageNum|page|nextId (a cursor sent back as given),
     *         pageSize|size|limit; nextId is the next page index or -1
     *   all   filtered list in f, not paged          get   the item whose field matches key (wrapped in f if given)
     *   obj   the object of that name in data.json "objects"            count {out: number of filtered items}
     *   add   a new item from the parameters and set= (first in the list)   set   copy parameters and set= into the item
     *   like  set/toggle flag field (default isLike) and counter cnt (new=1: an item not there yet is made with the key)
 *   pull  the element whose id is the key parameter taken out of the item lists fld=a,b {out: count}
     *   batch rows of the JSON array in parameter json created, updated or deleted (Store; set= applies to created rows; keep=1: updated, never deleted, and set= applies to updated rows too;
     *         ids=list: each element of the row's list field without id gets a new id)
     *   pick  one of the filtered items at random, kept as a new item of to=coll with a new id
     *   rows  each row of the JSON array in parameter json copied into the item of the same key field {out: count}
     *   group the filtered items grouped by grp=field>list (each group named by title=itemField>field), in f
     *   sum   the number fields of the filtered items added up, in f
     *   flag  {out: item's field fld}                has   {out: objects[coll][nameSpace.key] contains checkValue}
     *   login / code / sendcode / auto / user / logout / openid / once / redeem / upload: sign-in and upload (Store)
     *   ocr   the business card in the uploaded image imageUrl, read by tesseract (Store)
     * Options: need=a,b (required parameters: error envelope when missing); by=p>field,q (filters: parameter p
     * against item field; empty or -1 means no filter; a comma list matches any); none=v (a by= value that also
     * means no filter, e.g. 0 for "all"); q=p>f1|f2 (text search);
     * key=p>field (the item a write/get/like addresses; it must pass the filters too); is=field:value (fixed filter); set=field:value,...
     * (field:[] an empty list); from=p>field,... (parameters a set copies into the item; * = all but the key;
     * add: also keeps p as field); id=f1,f2 (add: fields that also get the new id; out=name answers {name: id});
     * time=field (add: the field that gets the creation time; default createTime);
     * att=p>field (add: the uploads whose ids the list p names, as the list field of {id: a new number, accessoryUrl});
     * optional=1 (get: no item answers only the with= object); mark=userField>field (all: checked 1 on the item whose
     * field is the uid's user field, 0 on the others); via=userField>field (the
     * key value is that field of the uid's user record); join=coll:field[:name] (get: adds the rows of coll whose field
     * is the item's key, as the list name, by default coll);
     * member=listField>field (all/page: field is 1 on the items whose listField holds the signed-in uid, the uid
     * parameter or else the last uid a request sent, and 0 on the others, before is= filters);
     * of=coll:field>name (all/page: each item's name is that of the coll row whose field is the item's);
     * name=p>field:object (add/set: field is the entry of the data.json object that parameter p names); only=a,b (get: just these fields);
     * push=p>list (set: parameter p joins the item's list field, once);
     * first=1 (page: the first page is numbered 1); f=field (a "name[]" segment is a one-element array; get: top=a,b fields of the item also beside it; page: el=object merged into
     * the element of a leading "name[]"); out=name (add/set: the reply is {name: item id}, a number; outType=text: as text); fld=field; cnt=field; with=object (merged
     * into the reply); text=name (the reply is {name: the reply as JSON text}); flat=1 (plain values only);
     * login=1 (set: the reply is the saved user as the sign-in LoginResult); alt=p>coll (filters: without
     * parameter p the items of coll are filtered instead); param=p>field,... (get: the reply's field is parameter p);
     * vote=field (all/page/get: the vote in the item's field, 1: the item, with its counts, voters and non-voters from voteRecords,
     * as the uid sees it; Store.voted); tool=type (batch: a row with publish 1 becomes, once, a class tool record of its group);
     * untool=1 (set: the item's class tool record goes); uniq=a,b (add: refused when an item holds the same parameters a and b).
     */
    private static final String[] TABLE = {
            // ---- sign-in and user (paths of the login screens' API; /getUserInfo from SchoolBagApi)
            "login login users",
            "passwordLogin login users",
            "loginByPassword login users",
            "validateCodeLogin code users",
            "codeLogin code users",
            "loginByCode code users",
            "sendValidateCode sendcode users",
            "sendCode sendcode users",
            "autoLogin auto users need=uid",
            "getUserInfo user users need=uid",
            "getVisitorUserInfo user users",
            "updateUserInfo set users key=uid need=uid from=* login=1",
            "user/logout logout users need=uid",
            "eduAuth/login once users need=mobile",
            "eduAuth/eduLogin redeem users need=once_ticket",
            "user/checkUserBindStatusByOpenId openid users need=openId",
            "user/saveOpenUser set users need=uid,openId key=uid from=openId,unionId,iconurl",
            "user/getRecommendation get users need=uid key=uid",
            "user/getUserWorkAndJob all jobs need=uid",
            "user/collectLoginInfo add loginInfos need=uid",
            "company/queryCompanyLogoByCompanyId get companies need=companyId key=companyId",
            // ---- company (CompanySaasApi), common (CommonApi, StudyTimeApi, VersionApi)
            "saas/company/ensureHasSaas get companies need=uid via=saasCompanyId>companyId",
            "saas/company/saasList all companies need=uid f=list mark=saasCompanyId>companyId",
            "saas/company/chooseSaas set users need=uid,companyId key=uid from=companyId>saasCompanyId",
            "saas/company/landingPageIndex obj landingPage",
            "edu/homeConf/mainBottomReddot obj bottomRedDot",
            "superviseStudy/setRead set supervise need=uid,id key=id set=isRead:1,unreadCount:0",
            "discovery/userAction/save add userActions need=json set=status:true",
            "studyData/uploadUseTime add useTimes need=uid,useTime",
            "studyData/uploadStudyVideoOrLiveTime add useTimes need=uid,studyTime",
            "appVersion/getNewVersion get versions need=platform key=platform",
            "uploadImage upload files",
            "uploadVideo upload files",
            "uploadFile upload files",
            "uploadAudio upload files",
            // ---- EduHomeApi
            "saasweb/v6/organ/doQueryDepartTree get departTrees need=companyId key=companyId f=root",
            "power/project/coachList all projects by=companyId f=projectList",
            "power/project/qryClassListByProjectId all classes need=projectId by=projectId f=classList",
            "knowledge/office/getClassList all classes by=companyId f=classList",
            "knowledge/office/getProjectList all projects need=classId by=classId,companyId f=projectList",
            "power/project/companyProjectList all projects by=companyId f=projectList",
            "kc/taskStrategy/billboard/student/list page ranks need=companyId by=companyId is=kind:student f=list.records",
            "kc/taskStrategy/billboard/coach/list page ranks need=companyId by=companyId is=kind:coach f=list.records",
            "kc/taskStrategy/project/list page strategies need=projectId by=projectId,companyId f=list.records with=czcg",
            "kc/taskStrategy/myReportList page strategies need=projectId by=taskId,projectId,departId,companyId f=list.records",
            "kc/taskStrategy/strategyDetail get strategies need=taskId,strategyId key=strategyId>taskStrategyId f=data",
            "section/edu/sectionList_V4 all sections by=companyId is=kind:organize f=pageVerticalList",
            "interaction/listHeadlinesDynamicForEdu page dynamics by=dynamicType f=rs",
            "edu/teamWork/companyStartLevelWorkV2 page starworks need=companyId by=companyId f=records",
            "edu/teamWork/allStartLevelWork page starworks f=records",
            "edu/teamWork/startLvWorkLabel all labels need=labelToIdMap is=kind:starwork f=list",
            "edu/tblCompanyImg/getCompanyImgList all banners by=companyId,sourceType is=kind:company f=bannerList",
            "edu/operation/homeDailyQuotesInfo get quotes need=companyId key=companyId",
            "edu/homeConf/headBtn all buttons is=kind:head f=list",
            "edu/homeConf/jingGangBtnRedPoint all buttons is=kind:head f=list",
            "collegeAPI/homeConf/schoolfellow/jinGangBtn all buttons is=kind:schoolfellow f=result",
            "edu/staff/todayKnowledgement page videos is=kind:knowledge f=records",
            "edu/book/data/homeListenBookModel all books by=companyId f=list",
            "edu/news/labelList all labels need=labelToIdMap is=kind:headline f=list",
            "edu/news/listpage page headlines need=sortType by=labelId,companyId f=records first=1",
            "edu/news/headline page headlines by=companyId f=records",
            "discovery/activitySectionV3 all sections need=uid by=type f=data",
            "edu/book/data/listAll page books by=type,companyId f=records",
            "tblCollectionV2/getCollectList page books need=uid by=listenType>type is=isCollect:1 f=records",
            "edu/book/data/listAllListen page books by=type,companyId f=records",
            "idea/ideaDynamicData all notes need=ideaIdList by=ideaIdList>id f=list",
            "tblNewCourse/getNewCourse obj newCourse",
            "interaction/headlinesLabelForEduV2 all labels is=kind:headline f=rs",
            "kc/task/student/list page tasks need=uid,companyId by=projectIds>projectId,classIds>classId,companyId f=taskDetailVos.records",
            "kc/projectIndex/qryStudentReportList all deptStats need=projectId by=projectId f=data",
            "kc/projectIndex/qryProposal sum proposals need=projectId by=projectId f=data",
            "kc/projectIndex/qryCoachStrategyList all deptStats need=projectId by=projectId f=data with=czcg",
            "kc/projectIndex/qrySummaryList get summaries need=companyId key=companyId f=data",
            "edu/usercoach/focusOnCoach like coaches need=uid,coachId key=coachId>uid fld=isFocus cnt=fansNum",
            "edu/usercoach/labelList all labels is=kind:coach f=list",
            "tblReadBookController/readBookLabel all labels is=kind:book f=data with=myReadBook",
            "tblCollectionV2/getCollectNumber count books need=type by=type is=isCollect:1 out=count",
            // ---- LabApiService
            "saas/comChooseCourse/chooseCourseListV3 page courses by=companyId,showBuy>source none=0 f=list",
            "classRoom/classRoomRemindByStuAndTea all classrooms by=companyId member=teacherIds>isTeacher f=TblClassRoomReminDtos with=remindMsg",
            "saas/comChooseCourse/companyCourseVideoList page knowledge by=companyId,showBuy>source none=0 q=keyword>title f=list",
            "saasweb/v6/roles/userRoleV2022 all roles f=list",
            "teacherHomework/getStudentsStarReportList page homework by=companyId,checkStatus,isGood f=records",
            "teacherHomework/getTeacherHomeworkListBySearch page homework by=classIds>classId,taskId,checkStatus,companyId q=searchValue>discussTitle|taskName f=records with=roleFlags",
            "studentHomework/getStudentHomeworkListBySearch page homework by=classIds>classId,classRoomId,taskId,workStatus,searchType>workStatus,companyId q=searchValue>discussTitle|taskName f=records with=roleFlags",
            "studyCourseApiV2/courseList page courses by=companyId,showBuy>source none=0 f=list",
            "studyCourseApiV2/courseVideoList page knowledge by=companyId,showBuy>source none=0 q=keyword>title f=list",
            "biz/config/isContainValue has config need=checkValue out=isContainValue",
            "examStu/queryEHomeworkUserListV2 page exams by=companyId,completeTab f=homeworkUserListDto.list",
            "examStu/isAllowedInExam flag exams need=examId key=examId>homeworkId out=isAllowed fld=allowed",
            "kc/projectV2/projectTrackOfficeV2 page projects by=classId,coachId,companyId,sourceType q=searchValue>projectName f=records",
            "kc/questionV2/questionWorkTrackList page questions by=projectId,classId,taskId,coachId,status,companyId q=searchValue>title f=records with=roleFlags",
            "kc/questionV2/getUserQuestionWorkTrackCount count questions by=projectId,classId,taskId,coachId,status,companyId out=count",
            "knowledgeLabel/getTagListByTypeCode all labels is=kind:lab f=result",
            "kc/taskV2/getUserTaskTrackCount count tasks by=status,companyId out=taskTrackCount",
            "kc/taskV2/searchCoachList all coaches by=companyId f=list",
            "kc/taskV2/searchClassList all classes by=coachId,companyId f=list",
            "kc/taskV2/taskTrackList page tasks by=projectId,classId,coachId,status,companyId q=searchValue>title f=records with=roleFlags of=projects:projectId>projectName",
            "knowledgeLibraryUser/userBindingRobot obj robots",
            // ---- the shine (CRM) host's ScheduleApi; the paths are invented (the first commit names only
            // the methods). Its parameters come as a JSON body.
            "shine/user/queryUserByRoleType obj shineRoleUsers",
            "shine/calendar/shineCalendarType obj shineCalendarTypes",
            "shine/common/commonCategoryItems obj shineIndustries",
            "shine/partner/partnerManage obj shinePartners",
            "shine/clues/editClues add clues need=userName,companyName,mobileNumber",
            "shine/customer/customerDetailList obj shineCustomers",
            "shine/clues/cluesTurnoverClaim set clues need=cluesIds,userIds key=cluesIds>id from=userIds,claimFlag",
            "ai/ocr/getBusinessCardOCR ocr files need=imageUrl",
            // ---- SchoolBagApi
            "collegeAPI/userBase/getData obj schoolbagCompany",
            "collegeAPI/homeConf/schoolbag/mdConfOfSchoolbagV2 all buttons need=uid by=role is=kind:schoolbag f=result",
            "studyData/getLastWatchCourseId obj lastWatch",
            "studyData/courseMenuList all labels is=kind:course f=list",
            "studyData/courseList all courses need=uid f=list",
            "userrole/queryTeacherCourseListGroupByLabelForApp all courses need=uid f=list",
            "studyData/courseInfoByUserIdAndCourseIdForStudent get courses need=courseId key=courseId f=courseInfo top=isHaveClass",
            "studyData/courseInfoByUserIdAndCourseIdForCoach get courses need=courseId key=courseId f=courseInfo top=isHaveClass",
            "courseInfoByUserIdAndCourseId get courses need=courseId key=courseId f=courseInfo top=isHaveClass",
            "userRoleV2022/teacher/queryClassListForZhishi group courses need=uid by=chooseCompanyId>companyId f=data grp=classId>courseList title=className>className",
            "edu/operation/dailyQuotesInfoById get quotes need=companyId key=companyId",
            "individualWork/homeworkDetails get homework need=workId key=workId>id",
            "individualWork/starLevelHomeworkListV2 all homework need=courseId by=courseId,classIds>classId is=isGood:1 f=discussList[].workList",
            "individualWork/topScoreAnswerResult page answers need=workId by=workId,classId f=records",
            "teacherWork/class/homeworkListForStartLevel page homework need=courseId by=courseId,classIds>classId is=isGood:1 f=records",
            "teacherWork/class/homeworkListForStu page homework need=courseId by=courseId,classId f=records",
            "individualWork/like like answers need=commentId key=commentId>id flat=1",
            "teacherWork/discuss/details get homework need=workId key=workId>id flat=1",
            "teacherWork/answerList page answers need=workId by=workId,classId f=records",
            "teacherWork/doAnswerCommit batch answers need=uid,workId,commitListJson json=commitListJson key=commentId from=uid,workId,classId,courseId,courseType",
            "teacherWork/starLevel/details get homework need=workId key=workId>id flat=1",
            "teacherWork/starLevel/reportList page answers need=workId by=workId,classId is=isGood:1 f=records",
            "teacherWork/reportDetailsUrl get reports need=reportId key=reportId>id flat=1",
            "studyData/courseListForApp_V2 all bagCourses need=uid f=courses",
            "studyData/courseListForApp_V3 all courses need=uid f=courses",
            "userrole/queryTeacherCourseList_V2 all courses need=uid f=courseList",
            "tmCourse/queryJoinCourseList_V2 all courses f=list",
            "userrole/queryTeacherCourseClassList all classes need=courseId by=courseId f=list",
            "chat/getClassGroupInfo get classes need=classId key=classId flat=1",
            "chat/studentJoinGroup set classes need=uid,classId key=classId set=isJoin:1,isJoinGroup:true flat=1",
            "interactiveLive/joinRoomPowerAndReturnRole get classrooms need=classroomId key=classroomId>classRoomId flat=1",
            "classRoom/classroomConf get classrooms need=classRoomId key=classRoomId",
            "classRoom/classRoomRemindByTeaV2022 all classrooms member=teacherIds>isTeacher is=isTeacher:1 f=TblClassRoomReminDtos with=remindMsg",
            "classRoom/classRoomRemindByStuV2 all classrooms member=teacherIds>isTeacher is=isTeacher:0 f=TblClassRoomReminDtos with=remindMsg",
            "classRoom/liveRemind all lives is=classRoomType:2 f=result with=remindMsg",
            "classtool/teachingMaterials/getClassRoomPreviewMaterials all materials need=classRoomId by=classRoomId f=totalRecords",
            "classRoomDataBrowse/insertClassRoomDataBrowse add browses need=uid,classRoomId",
            "tblClassRoomChapter/classRoomPreviewChapterList all chapters need=classRoomId by=classRoomId f=data[].chapterMaps",
            "classtool/studyMaterialsCourse/getMaterialsCourseList page materials need=courseId by=courseId f=records text=list",
            "schoolBag/data/queryStudyBackImg all images f=bagImg",
            "stuRecord/checkIsNeedDoRecord get signs need=uid key=uid",
            "stuRecord/addRecordTime set signs need=uid key=uid set=isNeedTip:false",
            "studyCourseApi/courseListForOpenClass all courses need=uid is=isOpen:1 f=courses",
            "section/priviledge/listarea obj clickArea",
            "studyCourseApiV2/courseListForZhishi all courses need=uid by=chooseCompanyId>companyId f=courses",
            "edu/bagPage/configInitialization all buttons is=kind:bagmenu f=btnList",
            "edu/bagPage/dataInitialization all buttons need=uid is=kind:bagmenu f=btnList",
            "edu/bagPage/jingGangBtn all buttons is=kind:jingang f=result",
            "chat/isJoinGroup get classes need=groupId key=groupId",
            "classGroup/getMyClassGroupList all groups need=classId by=classId f=list",
            "studyCourseApi/userRoleChangeConfig all roles f=list",
            "NewCurriculumRecommendController/queryNewCurriculumRecommendMessage obj newCourse",
            "studyData/getStudySituationData obj studySituation",
            "studyData/getBagRedDot obj bagRedDot",
            "studyData/getCourseRedDot_V2 obj courseRedDot",
            "baseCourse/courseSimpleInfo get courses need=courseId key=courseId",
            "tblReadBookController/getMyReadBook all books need=uid is=isRead:1 f=data",
            // ---- HomeCourseApi
            "edu/courseLabel/findLabelListForEDUV2 all labels is=kind:course f=labelList",
            "edu/courseLabel/findSecondaryLabelForEDU all labels need=labelId by=labelId>parentId f=courseList",
            "edu/courseLabel/findCourseByLabelIdForEDU all courseGroups need=labelId by=labelId f=courseList",
            "publicCourse/getPublicCourseList page courses q=keyword>courseName f=list.records",
            "course/shareStudyH5Url_V2 obj shareLinks",
            "banner/listBannerData all banners need=type by=type f=bannerList",
            "user/course/findRecommedCourse all courseCards need=uid,companyId by=companyId is=isRecommend:1 f=enterpriseRecommendCourseVOS",
            "course/findRecommedCourseByLabelId all courseCards is=isRecommend:1 f=enterpriseRecommendCourseVOS",
            "zs/labelB/api/tagList all labels by=sourceType is=kind:tag f=result",
            "user/course/updateWantLearn set courses need=uid,itemId,status key=itemId from=status>wantLearn",
            "courseContent/data/judgeCourseIsFree set courses need=uid,itemId key=itemId is=isFree:0 set=isHaveClass:1",
            "edu/discovery/searchSkipUrl get links need=searchType key=searchType flat=1",
            "course/findCourseByItemId get courseItems need=itemId key=itemId f=data",
            "toolOpr/doLike like courses need=itemId key=itemId",
            "course/getCourseChapterOperationInfo get courses need=itemId key=itemId flat=1",
            "baseCourse/getCourseChapterOpenInfo get chapterInfo need=courseId key=courseId",
            "TheSeniorSaidController/whetherSeniorSaid count courses need=courseId by=courseId is=hasSeniorSaid:1 out=data",
            "course/shareBaseCourse get courses need=courseId key=courseId f=course",
            "TheSeniorSaidController/listTheSeniorSaidDate_v2 page videos need=courseId by=courseId is=kind:senior f=data[].tPageRecords.records el=seniorGroup",
            "TheSeniorSaidController/listTheSeniorSaidNoteForEdu page notes need=companyId by=courseId,courseType,companyId f=data first=1",
            "TheSeniorSaidController/listTheSeniorSaidNote page notes need=courseId by=courseId,courseType f=data",
            "survey/listForCompany page surveys need=companyId by=companyId f=records",
            "idea/raiseIdeaOnly like notes need=ideaId key=ideaId>id fld=isRaise cnt=raiseCount",
            "idea/collectIdea like notes need=ideaId,isCollect key=ideaId>id fld=isCollect cnt=collectNum",
            "idea/istudylabCourseListForEdu all courses need=companyId by=companyId is=isLab:1 f=list",
            // ---- HomeClubApi
            "dailyCourse/queryTodayCourse all courses need=companyId by=companyId is=isDaily:1 f=resultList",
            "edu/staff/todayKnowledgementPaged page videos by=companyId is=kind:knowledge f=records",
            "staff/todayKnowledgement page videos is=kind:knowledge f=records",
            "StudyShareController/learnTogetherNoteIsland_V2 page notes f=listMap",
            "StudyShareController/learnTogetherStudyShares page videos is=kind:share f=records",
            "clubUpdateContent/getUpdateClubOperationContentNum count updates need=userLoginTime out=data",
            "clubUpdateContent/getUpdateClubOperationContent all updates need=userLoginTime f=data",
            "discovery/childBannerSortV2 all sections need=journalType by=journalType>parentType f=sort",
            "entrepreneur/data/recommendEntrepreneur all guests f=data",
            "book/data/findBookById get books need=id key=id f=book",
            "baiduStatistics/getStatisticsData obj recentStudy",
            "knowledgeSquareData/getRankUrl obj rankUrl",
            "knowledgeSquareData/getSquareData obj squareData",
            "knowledgeSquareData/getCompanyRank page ranks is=kind:company f=listMap",
            "knowledgeSquareData/getPersonalRank page ranks is=kind:person f=listMap",
            "learnColumn/data/getLearnColumn obj learnColumn",
            "learnColumn/data/selectLearnColumn obj learnColumn",
            "book/data/listAll page books by=type f=records",
            "entrepreneur/data/listAll all labels is=kind:entrepreneur f=list",
            "staff/entrepreneurShare page videos is=kind:boss f=records",
            "staff/entrepreneurSharePaged page videos is=kind:boss f=records",
            "edu/entrepreneurActivity/entrepreneurActivityList page activities by=companyId f=data",
            "edu/studyShareController/getRecommendCommonModules all buttons is=kind:module f=moduleList",
            // ---- SymbiosisApi ({PATH}/activityList, {PATH}/reviewList and {PATH} video lists: by suffix)
            "holism/albumInfo page albums f=records",
            "publicBusinessComponentBehavior/viewBusiness add views need=uid,businessType,businessId",
            "interaction/listShowDynamic all dynamics need=showIds by=showIds>showId f=showList",
            "knowledgeCoachActivity/pastReviewList page coaches f=data",
            "discovery/activitySection_V2 all sections need=type by=type f=data",
            "knowledgeCoachActivity/getKnowledgeCoachActivityStudent page students by=eventModuleId,type f=data",
            "knowledgeCoachActivity/getKnowledgeCoachActivityContent page videos by=eventModuleId is=kind:coach f=data",
            "knowledgeCoachActivity/pastReviewDetail get coaches need=eventModuleId key=eventModuleId f=data[]",
            "knowledgeCoachActivity/pastReviewAlbum get reviewAlbums need=eventModuleId key=eventModuleId>eventModuleId join=albumPics:eventModuleId:list",
            "natureCourse/getEnterprise obj natureEnterprise",
            "natureCourse/statistic obj natureStatistic",
            "classtool/album/classSource all albums need=classId,type by=classId,type f=list with=natureModule",
            "natureCourse/pastCompanyBannerUrl obj natureBanner",
            "activityList page activities f=records",
            "reviewList page articles f=records with=articleModule",
            "entrepreneurSharing page videos is=kind:share f=records",
            "studentsShare page videos is=kind:share f=records",
            "readingParty/conversation page videos is=kind:reading f=records",
            "readingParty/newIdeas page videos is=kind:reading f=records",
            "studyClub/shareArticle page articles f=records with=articleModule",
            // ---- HomeMyToolKitApi
            "studyData/myCourseListForApp obj myCourse",
            "edu/tblReadBook/getMyReadBookMsgForEDU obj myBook",
            "edu/homeConf/myContentBtn all buttons is=kind:content f=result",
            "interaction/checkPageUserData get users need=uid key=uid f=users[] only=concernCount",
            "interaction/queryMyConcernNum obj concern",
            "edu/interaction/myDynamicNum count notes need=uid by=uid out=num",
            "classRoom/getRemindSize count classrooms out=size",
            "tblCollectionV2/getMyCollectCount count books is=isCollect:1 out=total",
            "ideaNoteV2/queryNoteBookNumByUserId count notes need=uid by=uid out=num",
            "message/edu/noticeModel obj noticeModel",
            "message/edu/noticeConf obj noticeConf",
            "message/global/noticeRead set notices need=msgType key=msgType set=unread:0,num:0 flat=1",
            "message/global/noticeNum get notices need=msgType key=msgType flat=1",
            "userrole/queryTeacherCompanyList all companies f=companys",
            "userrole/queryTeacherCourseListByCompanyId all courses need=uid,companyId by=companyId f=courses",
            "userrole/queryTeacherCourseListByCompanyIdAndCourseId all classes need=companyId,courseId by=courseId f=class",
            // ---- HomeBookReadingApi
            "course/findByLabelFree all courseGroups f=courseList",
            "tblReadBookController/getLabel all labels need=id by=id>parentId f=data with=myReadBook",
            "tblReadBookController/buyingBooksV2 get books need=readBookId key=readBookId>id flat=1",
            // ---- TinkerAPi, UploadErrorApi
            "appRepair/getAppRepairPackage get patches need=uid,appVersion key=appVersion flat=1",
            "userAction/userErrorLog add errorLogs need=url,osVersion",
            // ---- the sign-in module's SignApi (stand-in in stubs/src/com/zhu/common/signin)
            "sign/publishSign add signIns need=groupId,uid",
            "sign/doSign add signRecords need=groupId,uid,signId",
            "sign/getSignDetail get signIns need=signId key=signId>id join=signRecords:signId f=data",
            // ---- the chat module's ChatApi (class group votes, roll calls)
            "chat/vote/voteDetails get votes need=voteId key=voteId vote=1",
            "chat/vote/voteStatistics get votes need=voteId key=voteId vote=1",
            "chat/vote/optionVoters get votes need=voteId key=voteId vote=1 only=list",
            "chat/vote/unVoters get votes need=voteId key=voteId vote=1 only=records",
            "chat/vote/unVoteIds get unVotes need=uid,groupId key=groupId",
            "chat/rollCall/detail get rollCalls need=randomRollCallId key=randomRollCallId>id",
            "chat/rollCall/groupDetail get rollCalls need=randomRollCallId key=randomRollCallId>id",
            // a roll call of a member of the group, or of a team of the classroom (paths invented, as chat/vote/create's)
            "chat/rollCall/create pick groupMembers need=uid,groupId by=groupId to=rollCalls",
            "chat/rollCall/createForGroup pick groups need=uid,classRoomId by=classRoomId to=rollCalls",
            "chat/classRoom/detail get classroomDetails need=classRoomId key=classRoomId",
            "chat/classRoom/squad get classroomSquads need=classRoomId key=classRoomId",
            // ---- tcc interactive live classroom (com.dordenex.tcc.api.LiveClassroomApi)
            "interactiveLive/getIntLiveStatus get liveRooms need=uid,businessId key=businessId>classRoomId f=result",
            "interactiveLive/joinRoomPower get liveRooms need=uid,businessId key=businessId>classRoomId flat=1",
            "interactiveLive/getIntLiveRoomInfo get liveRooms need=uid,businessId key=businessId>classRoomId param=uid>currentUserId,uid>currentUid f=result",
            "interactiveLive/generateInteractiveLiveRoomToken get liveRooms need=uid,businessId key=businessId>classRoomId flat=1",
            "interactiveLive/getIntLiveAuthorInfo get liveRooms need=uid,businessId key=businessId>classRoomId",
            "interactiveLive/getIntLiveOnlineConf get liveRooms need=uid,groupId key=groupId f=result",
            "interactiveLive/msgInform count liveRooms need=uid,businessId,module by=businessId>classRoomId out=sent",
            "interactiveLive/msgInform2 count liveRooms need=uid,businessId,module by=businessId>classRoomId out=sent",
            "interactiveLive/intLiveOnlineMember add liveOnline need=uid,groupId",
            "interactiveLive/intLiveOnlineMember2 add liveOnline need=uid,groupId",
            "interactiveLive/groupChannelHeart add liveOnline need=uid,discussId",
            "interactiveLive/userJoinGroup add liveJoins need=uid,groupId",
            "interactiveLive/saveStudyTimeForClassRoom add useTimes need=uid,classRoomId,learnTime",
            "interactiveLive/commitAttendUser count liveRooms need=uid,businessId by=businessId>classRoomId out=attend",
            "classRoom/getClassroomDiscussionList all liveDiscussions need=uid,classRoomId by=classRoomId f=result",
            "interactiveLive/getClassroomDiscussionToken get liveDiscussions need=uid,squadId key=squadId flat=1",
            "interactiveLive/getClassroomDiscussionConf get liveDiscussions need=uid,squadId key=squadId f=result",
            "interactiveLive/getDiscussionRole get liveDiscussions need=squadId key=squadId flat=1",
            "interactiveLive/getClassroomDiscussionWorkList all liveDiscussionWorks need=uid,interactiveLiveRoomDiscussId by=interactiveLiveRoomDiscussId f=result",
            "interactiveLive/postLiveGift add liveGifts need=uid,classRoomId,flowerType flat=1",
            "interactiveLive/addStuOperLog add liveLogs need=uid,classRoomId",
            "interactiveLive/getWarmVideoListData all liveWarmVideos need=classRoomId by=classRoomId f=records",
            "interactiveLive/getWarmVideoProgress get liveRooms need=classRoomId key=classRoomId",
            "interactiveLive/publishClassRoom set liveRooms need=classRoomId key=classRoomId set=status:1",
            "interactiveLive/recordTask set liveRooms need=classRoomId key=classRoomId from=type>recordType",
            "interactiveLive/commitStudentAttend set liveSigns need=memberUserId,classRoomId key=memberUserId set=signFlg:1",
            // getClassroomSignList (and ChatApi chat/vote/create, chat/vote/list below): paths invented, the first commit names no request for them
            "interactiveLive/getClassroomSignList group liveSigns need=classRoomId by=classRoomId grp=groupName>groupMemberList title=groupName>groupName f=result",
            // without userRole (the rooms' board and video backgrounds) the room's background images
            "interactiveLive/getClassroomAdBgList all liveMaterials need=uid,classRoomId by=classRoomId,userRole is=isDelete:0 alt=userRole>liveBackgrounds f=records",
            "interactiveLive/delClassRoomMaterials set liveMaterials need=uid,classRoomId,id key=id set=isDelete:1",
            "interactiveLive/batchShareClassMaterials batch liveMaterials need=uid,classRoomId,json keep=1",
            "interactiveLive/batchSaveOrUpdateMaterials batch liveMaterials need=uid,classRoomId,json from=classRoomId,userRole set=isDelete:0",
            // ---- the zs interactive classroom (zscloudclass LiveClassroomApi): the paths above serve it too; these are its own
            "interactiveLive/getIntLivePlaybackList all liveVideos need=businessId by=businessId f=result",
            "interactiveLive/liveRMsgNum add liveMsgNums need=uid,businessId",
            // ---- comments/likes (CommonCommentApi), daily courses (DailyCourseApi), discovery (DiscoveryApi,
            // MainDiscoveryApi), circle titbits (DailyDetailsApi.getDailyShowList)
            "publicBusinessComponentBehavior/likeBusiness like businessLikes need=uid,businessId key=businessId new=1",
            "publicBusinessComponentBehavior/queryBusinessBehaviorLikeData get businessLikes need=businessId key=businessId optional=1",
            "publicBusinessComponentComment/saveComment add comments need=commentPersonUid,businessId,commentContent id=commentId",
            "publicBusinessComponentComment/replyListWithSize page comments need=businessId by=businessType,businessId f=List",
            "publicBusinessComponentComment/deleteReplyOnly set comments need=uid,commentId key=commentId set=businessId:deleted",
            "dailyCourse/countCourseByTypeV2 all dailyCourseTypes f=dailyCourseTypeNumOpenDtos",
            "dailyCourse/queryCourseByTypeId page dailyCourses need=typeId by=typeId f=data",
            "dailyCourse/searchCourse page dailyCourses need=keyWords q=keyWords>title f=data",
            "dailyCourse/downloadDailyCourseVideo get videoDownloads need=videoId key=videoId",
            "wonderfulVideo/downloadVideo get videoDownloads need=wonderfulId key=wonderfulId",
            "discovery/clubBannerSort obj clubSort",
            "discovery/clubJournalMaxId obj clubRedDot",
            "edu/entrepreneurActivity/activityBanner all banners f=bannerList",
            "edu/entrepreneurActivity/activityVideoList all videos need=activityId by=activityId is=kind:boss f=data",
            "edu/entrepreneurActivity/activityGuest all guests need=activityId by=activityId f=data",
            "interaction/listDailyShow page dailyShows by=companyId f=rs",
            "album/albumPicList page albumPics need=albumId by=albumId,classId f=list",
            "natureCourse/studentsLearnReportPaged page articles f=records",
            "forum/godQuestionListIndex page topics by=type f=records",
            "forum/topicDetail get topics need=topicId key=topicId",
            "forum/publishTopic add topics need=uid,content id=topicId",
            "forum/topicFavorite like topics need=uid,topicId key=topicId fld=favorite cnt=favoriteCount",
            "flowersSystem/allType all bookTypes f=list",
            "flowersSystem/listByType page flowerBooks need=type by=type f=records",
            "flowersSystem/searchBook page flowerBooks need=keyWords q=keyWords>title f=records",
            "user/saveUserLogoutApply add logoutApplies need=uid set=result:true flat=1",
            // ---- organisation home (CompanySaasApi organize / produce requests, DiscoveryService)
            "saas/organize/coachRankTab obj coachRankTab",
            "saas/organize/managerRankTab obj managerRankTab",
            "saas/organize/coachRankData obj coachRankData",
            "saas/organize/produceRankData obj produceRankData",
            "saas/organize/learningRankingsConfig obj learningRankingsConfig",
            "saas/organize/learningRankingData obj learningRankingData",
            "saas/organize/courseListForOrganization obj organizeCourses",
            "saas/organize/statisticsNum obj organizeStatisticsNum",
            "saas/organize/monthCloudClassLearning obj monthCloudClass",
            "saas/organize/h5Tab obj organizeH5Tab",
            "saas/organize/studyAIReport obj studyAIReport",
            "saas/produce/homeListV2 page produces by=companyId f=organizeProduceList.records with=produceHome",
            "saas/produce/homeList page produces by=companyId f=records",
            "saas/produce/list page produces by=companyId f=records",
            "saas/produce/statistics obj produceStatistics",
            "saas/produce/unReadNum count produces by=companyId is=haveRead:false out=result",
            "saas/produce/see set produces need=id key=id set=haveRead:true",
            "saas/daily/showData page dailyShows by=companyId f=rs",
            // the titbits publish list and its editor; these three paths are invented
            "saas/daily/showDataPublished page dailyShows need=uid by=uid f=rs",
            "saas/daily/saveShow add dailyShows need=uid,showText id=showId time=creatTime",
            "saas/daily/updateShow set dailyShows need=showId key=showId from=showText,companyId,companyName,classId,className",
            "discovery/getDailySentenceAndDiscoveryInfo2 obj dailySentence",
            // ---- schoolbag / toolkit (NoticeApi of the toolkit pages)
            "notice/queryUnWatchCountByUserId count notices need=uid out=count",
            "notice/updateIsWatchByUserId count notices need=uid out=count",
            "edu/homeConf/toolkitInfo all buttons is=kind:toolkit f=result",
            "edu/homeConf/workPlatformTeachingBtn all buttons is=kind:teaching f=result",
            // ---- course preview (CommonApi line switch)
            "video/getVideoLine get videoLines need=videoId key=videoId by=lineId",
            // ---- classroom center (ChatApi classroom calls, CommonClassroomApi, ClassApi)
            "chat/classRoom/recentlyBusinessId obj recentlyBusiness need=uid",
            "chat/classRoom/scoreBoardInfo obj scoreBoardInfo need=uid,classRoomId",
            "chat/classTool/list all classTools need=uid,classRoomId by=classRoomId",
            "chat/classTool/record page classToolRecords need=uid,groupId by=groupId vote=dataObject",
            "chat/classTool/sendModuleMsg add classToolRecords need=uid,moduleId,groupId set=businessType:9",
            "chat/vote/list all votes need=uid,groupId by=groupId vote=1",
            "chat/vote/delete set votes need=uid,voteId key=voteId set=groupId:deleted,code:0 untool=1",
            "chat/vote/create batch votes need=uid,groupId,json key=voteId keep=1 ids=options from=groupId,uid tool=2 set=canVote:true,canSeeOptionStat:true",
            "chat/vote/doVote add voteRecords need=uid,voteId,optionIds set=code:0 uniq=uid,voteId",
            "classRoom/getClassRoomPower obj classRoomPower need=uid,classRoomId",
            "classRoom/querySignClassRoom obj signClassRoom need=uid",
            "classRoom/liveShareInfo get classrooms need=classRoomId key=classRoomId",
            "classRoom/scoreboard/list all scoreboards need=classRoomId by=classRoomId is=kind:personal f=data with=scoreboardShow",
            "classRoom/scoreboard/groupList all scoreboards need=classRoomId by=classRoomId is=kind:group f=data with=scoreboardShow",
            "classRoom/scoreboard/update rows scoreboards need=uid,data,classRoomId json=data key=scoreboardId",
            "classRoom/scoreboard/updateShowStatus add scoreboardUpdates need=uid,classRoomId,isShow",
            "classRoom/teamWork/list page teamWorks need=uid,classRoomId by=classRoomId q=title>title f=records",
            "classRoom/teamWork/publishList all teamWorks need=uid,classRoomId by=classRoomId",
            "classRoom/teamWork/commitAndSend add teamWorks need=uid,title,classRoomId name=scope>showScopeName:scopeNames out=workId",
            "classRoom/teamWork/updateAndSend set teamWorks need=uid,workId key=workId>discussId from=title,submitWay name=scope>showScopeName:scopeNames out=workId",
            "classRoom/questionnaire/list all questionnaires need=uid,classId by=classId,isPublish",
            "classRoom/questionnaire/publish set questionnaires need=uid,applyId key=applyId>id from=isPublish",
            "classRoom/questionnaire/delete set questionnaires need=uid,applyId key=applyId>id set=isDelete:1",
            "classRoom/album/tabList all classroomAlbums need=uid,classRoomId by=classRoomId f=result",
            "classRoom/album/create add albums need=uid,classRoomId",
            "classRoom/album/picsAndVideos page albumItems need=albumId by=albumId,type f=records first=1",
            "classRoom/album/upload add albumUploads need=uid,albumId,data",
            "classRoom/album/videoInfoByIds all albumItems need=videoIds",
            "classRoom/album/shareInfo get classrooms need=classRoomId key=classRoomId f=data",
            "classRoom/chapter/listForApp all chapters need=classRoomId by=classRoomId",
            "classRoom/group/removeModule count classToolRecords need=uid,id by=id out=result",
            "classRoom/group/removeWork count teamWorks need=uid,workId by=workId>discussId out=result",
            "classRoom/group/removeRollCall count rollCalls need=uid,rollCallId by=rollCallId>id out=result",
            "classRoom/group/removeRollCallForGroup count rollCalls need=uid,rollCallId by=rollCallId>id out=result",
            "classRoom/group/removeQuestionnaire count questionnaires need=uid,applyId by=applyId>id out=result",
            "classRoom/materials/list all materialGroups need=uid,classRoomId by=classRoomId f=records",
            "classRoom/materials/sendToGroup add classToolRecords need=uid,classRoomId,groupId,materialsIds set=businessType:12",
            "classRoom/materials/preview get materials need=materialsClassRoomId key=materialsClassRoomId flat=1",
            "classRoom/materials/read add browses need=uid,classRoomId",
            "classRoom/materials/delete add materialChanges need=uid,classRoomId,materialsClassRoomIds",
            "classRoom/materials/publish add materialChanges need=uid,classRoomId,materialsClassRoomId,isPublish",
            "classRoom/afterClassList all afterClassItems need=uid,classRoomId by=classRoomId f=records",
            // LivePresenter (LiveApi): lecture lives
            "live/liveList all liveList need=uid f=records member=applyUids>applyStatus",
            "live/applyLive set liveList need=uid,liveId key=liveId>id push=uid>applyUids", // path invented, as chat/vote/create's
            "live/liveDetail get lives need=uid,liveId key=liveId f=resultMap",
            "live/previewDetail get lives need=liveId key=liveId f=livePreview",
            "live/playbackDetail get lives need=liveId key=liveId f=resultMap",
            "live/playbackList all livePlaybacks need=liveId by=liveId f=result",
            "live/videoPlayPosition get lives need=uid,liveId key=liveId",
            // ---- course notes, reviews and golden-sentence cards (CourseStudyApi)
            "ideaNoteV2/packageCourseList all courses need=uid by=classId f=data",
            "ideaNoteV2/courseChapterList get chapterInfo need=courseId key=courseId",
            // a note row is answered as a lesson's note (noteId, noteText, attachments) and as a package list's (ideaId...)
            "ideaNoteV2/postTextNote add courseNotes need=uid,courseId id=noteId,ideaId from=noteText>ideaContent,uid>createPersonUid set=noteType:0,deleted:0,courseName:,lessonName:,attachments:[],ideaAttachments:[]",
            "ideaNoteV2/updateTextNote set courseNotes need=uid,noteId key=noteId from=lessonId,noteText,noteText>ideaContent,attachUrls,showLimit",
            "ideaNoteV2/postVoiceNote add courseNotes need=uid,courseId,voiceIds id=noteId,ideaId from=uid>createPersonUid att=voiceIds>attachments set=noteType:1,deleted:0,noteText:,ideaContent:,courseName:,lessonName:,ideaAttachments:[]",
            "ideaNoteV2/queryPackageNoteAll page courseNotes need=uid by=pCourseId>courseId is=deleted:0 q=keyWords>ideaContent f=data",
            "ideaNoteV2/searchNotesList group courseNotes need=uid,courseId by=courseId is=deleted:0 q=keyWords>noteText grp=lessonId>notevos title=lessonName>noteChapter f=noteList",
            "ideaNoteV2/queryNoteChapterAll page courseNotes need=uid by=courseId is=deleted:0 q=keyWords>ideaContent f=data",
            "courseEvaluation/queryCourseEvaluation get courseEvaluations need=uid,courseId key=courseId f=myEvaluation optional=1 with=courseEvaluation",
            "courseEvaluation/saveCourseEvaluation add courseEvaluations need=uid,courseId,starLevel",
            // a golden-sentence card is written to goldCards, which getGoldCardInfo reads
            "flowerCard/commitFlowerCard add goldCards need=uid,content from=content>flowerCardText out=result outType=text",
            // ---- course notes, flower / golden-sentence cards, day-sign cards, daily notes (CourseStudyApi)
            "ideaNoteV2/queryNoteChapterListByChapterIds all noteChapters need=uid by=chapterIds>chapterId f=noteList",
            "ideaNoteV2/queryNoteChapterList all noteChapters need=uid by=courseId f=noteList",
            "ideaNoteV2/queryNotesListByLessonId all courseNotes need=uid by=courseId,lessonId is=deleted:0 f=noteList",
            "ideaNoteV2/queryNotesList all courseNotes need=uid by=courseId is=deleted:0 f=noteList",
            "ideaNoteV2/statisticsNotes obj noteStatistics",
            "ideaNoteV2/deleteNote set courseNotes need=uid,noteId key=noteId set=deleted:1",
            "ideaNoteV2/deleteAttach pull courseNotes need=uid,id key=id fld=attachments,ideaAttachments",
            "flowerCard/getFlowerCard get flowerCards need=lessonId key=lessonId f=flowerCard",
            "flowerCard/getGoldCardInfo get goldCards need=id key=id",
            "flowerCard/getFlowerCardShowName get flowerCards need=uid,courseId key=courseId optional=1",
            "daySign/getDaySignCardDetail obj daySignCard",
            "daySign/saveDaySignCard add daySignCards need=uid",
            "dailyNote/delDailyNote set dailyNotes need=id key=id set=deleted:1",
            // ---- the course details screen (StudyService)
            "studyCourseApi/getCourseInfo get courses need=uid,courseId key=courseId",
            "studyCourseApi/getChapterList get chapterInfo need=uid,courseId key=courseId",
            "studyCourseApi/getTeacherList all courseTeachers need=uid,courseId by=courseId f=teachers",
            // a task's chapters (ClassroomCourseNoteFragment2's chapterIds) as lessons to write a note on
            "studyCourseApi/getChapterInfoByIdsForApp all noteChapters need=uid,chapterIds by=chapterIds>chapterId f=courses",
            "idea/queryLessonIdeaNum count courseNotes need=uid,courseId by=courseId is=deleted:0 out=ideaNum",
            // ---- publishing ideas (IdeaApi) and sharing articles / cut videos to the circle
            // (EditDailyApi, VideoCutShareApi); the paths are invented (the first commit names only the presenters)
            "idea/publishIdea add ideas need=uid,content id=ideaId",
            "interaction/saveArticleDynamic add dailyShows need=uid,url",
            "interaction/saveVideoDynamic add dailyShows need=uid,cutVideoId",
            // ---- schedule calendar and its sharing (ScheduleApi, shine host; the paths are invented, as the CRM host's above;
            // a JSON body). calendarList doesn't filter by startTime/endTime: data.json holds one month.
            "shine/calendar/calendarTypeList obj calendarTypes",
            "shine/calendar/calendarList all calendars need=uid by=uid,calType>type f=list",
            "shine/calendar/calendarShareUser all calendarShares need=uid by=uid>ownerUid f=userList",
            "shine/calendar/updateSharePermission set calendarShares need=id,permission key=id from=permission",
            "shine/calendar/calendarGroupUser all calendarGroupUsers f=userList",
            "shine/calendar/addShareUser add calendarShares need=ownerUid,uid",
            // ---- circle (meet) posts (MeetApi; the paths are invented, the first commit names only the calls)
            "interaction/publishEduDailyShow add dailyShows need=uid from=content>showText",
            "interaction/publishEduCoachDailyShow add dailyShows need=uid,courseId from=content>showText",
            // ---- course community counts and global work (CourseStudyApi)
            "courseCommunity/getCommunityStatistic obj communityStatistic need=uid",
            "kc/globalWork/queryStudentAllTaskListWithType all globalWorkTasks need=uid,projectId by=projectId f=list",
            "kc/globalWork/commitGlobalworkAnswer2 add globalWorkAnswers need=uid,reportList",
    };

    static final class Route {
        String suffix, op, coll;
        final Map<String, String> opt = new HashMap<>();

        String opt(String k, String def) {
            String v = opt.get(k);
            return v == null ? def : v;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();

    static {
        for (String line : TABLE) {
            String[] t = line.trim().split("\\s+");
            Route r = new Route();
            r.suffix = t[0];
            r.op = t[1];
            r.coll = t[2];
            for (int i = 3; i < t.length; i++) {
                int eq = t[i].indexOf('=');
                r.opt.put(t[i].substring(0, eq), t[i].substring(eq + 1));
            }
            ROUTES.add(r);
        }
    }

    private Routes() {
    }

    /** The route with the longest suffix that ends the path at a segment boundary. */
    static Route find(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Route best = null;
        for (Route r : ROUTES) {
            if ((p.endsWith("/" + r.suffix) || p.equals(r.suffix)) && (best == null || r.suffix.length() > best.suffix.length())) {
                best = r;
            }
        }
        return best;
    }
}
