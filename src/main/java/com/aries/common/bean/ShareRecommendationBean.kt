package com.aries.common.bean

import java.io.Serializable

/** The invitation (recommend a friend) data, handed to the invitation page. */
class ShareRecommendationBean : Serializable
