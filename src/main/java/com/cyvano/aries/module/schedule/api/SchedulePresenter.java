/*
 * Builds the JSON maps for the shine host's calendar endpoints and hands each request, with its
 * listener, to the base presenter's execute. Every call starts from params(), which puts the first
 * key into a fresh HashMap that the caller then extends. The service is created against
 * IPHost.SHINE_HOST.
 */
package com.cyvano.aries.module.schedule.api;

import com.aries.common.config.IPHost;
import com.aries.common.service.BaseAriesPresenter;
import com.aries.common.service.OnResultListener;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;
import com.cyvano.aries.module.schedule.bean.CalendarTypeBean;
import com.cyvano.aries.module.schedule.bean.CalendarUserInfoBean;
import com.cyvano.aries.module.schedule.bean.CalendarWatchUserBean;
import com.lantalio.net.netr.AbleClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the shine host's schedule requests; its owner calls destroy() when it goes away.
 */
public class SchedulePresenter extends BaseAriesPresenter<ScheduleApi> {

    @Override
    protected ScheduleApi createApiService() {
        // The interface is bound to a client for the shine host, so every ScheduleApi path
        // resolves against it.
        return AbleClient.getInstance(IPHost.SHINE_HOST, "", IPHost.OPEN_NET_CORE).create(ScheduleApi.class);
    }

    public void calendarTypeList(String uid, OnResultListener<CalendarTypeBean> listener) {
        execute(listener, getMApiService().calendarTypeList(params("uid", uid)));
    }

    /**
     * startTime and endTime go as epoch milliseconds; calType is posted as given, so an empty
     * string asks for all types.
     */
    public void calendarList(String uid, long startTime, long endTime, String calType, OnResultListener<CalendarListBean> listener) {
        Map<String, Object> params = params("uid", uid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("calType", calType);
        execute(listener, getMApiService().calendarList(params));
    }

    public void calendarShareUser(String uid, OnResultListener<CalendarWatchUserBean> listener) {
        execute(listener, getMApiService().calendarShareUser(params("uid", uid)));
    }

    /**
     * id is the share's id from CalendarUserInfoBean, not the user uid; permission takes the
     * bean's values.
     */
    public void updateSharePermission(String id, int permission, OnResultListener<CalendarUserInfoBean> listener) {
        Map<String, Object> params = params("id", id);
        params.put("permission", permission);
        execute(listener, getMApiService().updateSharePermission(params));
    }

    public void calendarGroupUser(String uid, OnResultListener<CalendarWatchUserBean> listener) {
        execute(listener, getMApiService().calendarGroupUser(params("uid", uid)));
    }

    /** The new share may view the calendar. */
    public void addShareUser(String ownerUid, String uid, String userName, OnResultListener<CalendarUserInfoBean> listener) {
        Map<String, Object> params = params("ownerUid", ownerUid);
        params.put("uid", uid);
        params.put("userName", userName);
        params.put("permission", 1);
        execute(listener, getMApiService().addShareUser(params));
    }

    /**
     * Returns a mutable HashMap, so callers can put the remaining keys before the request is sent.
     */
    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
