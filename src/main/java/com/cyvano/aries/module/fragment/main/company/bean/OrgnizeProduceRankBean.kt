package com.cyvano.aries.module.fragment.main.company.bean

/** One row of a showcase / coach ranking: the person, the score and the rank (index, from 1). */
class OrgnizeProduceRankBean(val userName: String?, val score: Int, val index: Int)
