package com.cyvano.aries.module.schedule.api;

import com.cyvano.aries.module.schedule.bean.CalendarListBean;
import com.cyvano.aries.module.schedule.bean.CalendarTypeBean;
import com.cyvano.aries.module.schedule.bean.CalendarUserInfoBean;
import com.cyvano.aries.module.schedule.bean.CalendarWatchUserBean;
import com.google.gson.JsonElement;
import com.lantalio.net.netr.bean.BaseEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Api of the shine (CRM) host, IPHost.SHINE_HOST. The callers pass their parameters as a map,
 * some of them arrays and of mixed value types, so each map is posted as the JSON body (a raw Map,
 * which both the Java and the Kotlin callers can hand over).
 */
@SuppressWarnings("rawtypes")
public interface ScheduleApi {

    /** Users holding one of the role types in "userRoleType". */
    @POST("shine/user/queryUserByRoleType")
    Observable<BaseEntity<List<CalendarListBean.ShineCommonIdNameBean>>> queryUserByRoleType(@Body Map params);

    /** Code lists by type key: {"data": {"<type>": [code/name...]}} for each key in "types". */
    @POST("shine/calendar/shineCalendarType")
    Observable<BaseEntity<JsonElement>> shineCalendarType(@Body Map params);

    /** Industry categories (id/name). */
    @POST("shine/common/commonCategoryItems")
    Observable<BaseEntity<List<CalendarListBean.ShineCommonIdNameBean>>> commonCategoryItems(@Body Map params);

    /** Customer sources (partners), a bare array of id/name items. */
    @POST("shine/partner/partnerManage")
    Observable<BaseEntity<JsonElement>> partnerManage(@Body Map params);

    /** Saves a lead (clue) from a business card; answers the saved clue with its "id". */
    @POST("shine/clues/editClues")
    Observable<BaseEntity<JsonElement>> editClues(@Body Map params);

    /** Customers matching "name", each with its "shortName". */
    @POST("shine/customer/customerDetailList")
    Observable<BaseEntity<JsonElement>> customerDetailList(@Body Map params);

    /** Hands the clues "cluesIds" over to the users "userIds". */
    @POST("shine/clues/cluesTurnoverClaim")
    Observable<BaseEntity<JsonElement>> cluesTurnoverClaim(@Body Map params);

    /** The schedule types with their colours, keyed by type. */
    @POST("shine/calendar/calendarTypeList")
    Flowable<BaseEntity<CalendarTypeBean>> calendarTypeList(@Body Map params);

    /** The entries of "uid" from "startTime" to "endTime" (epoch ms), of the types in "calType" (all when empty). */
    @POST("shine/calendar/calendarList")
    Flowable<BaseEntity<CalendarListBean>> calendarList(@Body Map params);

    /** The users the calendar of "uid" is shared with. */
    @POST("shine/calendar/calendarShareUser")
    Flowable<BaseEntity<CalendarWatchUserBean>> calendarShareUser(@Body Map params);

    /** Sets the "permission" of the share "id". */
    @POST("shine/calendar/updateSharePermission")
    Flowable<BaseEntity<CalendarUserInfoBean>> updateSharePermission(@Body Map params);

    /** The users of the group of "uid" that the calendar can be shared with. */
    @POST("shine/calendar/calendarGroupUser")
    Flowable<BaseEntity<CalendarWatchUserBean>> calendarGroupUser(@Body Map params);

    /** Shares the calendar of "ownerUid" with the user "uid". */
    @POST("shine/calendar/addShareUser")
    Flowable<BaseEntity<CalendarUserInfoBean>> addShareUser(@Body Map params);
}
