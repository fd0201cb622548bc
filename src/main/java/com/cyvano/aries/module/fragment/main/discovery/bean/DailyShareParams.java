package com.cyvano.aries.module.fragment.main.discovery.bean;

import com.aries.common.bean.DiscoveryShareDailyParams;

/** The company daily card of a push (id, date, backImg, firstRef, secondRef, content), passed as "daily_share_content". */
public class DailyShareParams extends DiscoveryShareDailyParams {
}
