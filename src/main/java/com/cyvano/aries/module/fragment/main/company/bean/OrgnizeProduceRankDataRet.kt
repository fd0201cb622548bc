package com.cyvano.aries.module.fragment.main.company.bean

/** The ranking rows of an OrgnizeProduceRankData. */
class OrgnizeProduceRankDataRet(val records: List<OrgnizeProduceRankBean>)
