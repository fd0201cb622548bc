package com.aries.common.bean.recommd

import java.io.Serializable

/** Common parent of the recommendation-page answers. */
open class BaseRecommdBean : Serializable
