package com.cyvano.aries.module.schedule.api;

import com.aries.common.config.IPHost;
import com.aries.common.service.BaseAriesPresenter;
import com.lantalio.net.netr.AbleClient;

/**
 * Presenter of the shine host's schedule requests; its owner calls destroy() when it goes away.
 */
public class SchedulePresenter extends BaseAriesPresenter<ScheduleApi> {

    @Override
    protected ScheduleApi createApiService() {
        return AbleClient.getInstance(IPHost.SHINE_HOST, "", IPHost.OPEN_NET_CORE).create(ScheduleApi.class);
    }
}
