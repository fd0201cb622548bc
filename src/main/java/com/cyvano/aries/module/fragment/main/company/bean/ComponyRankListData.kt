package com.cyvano.aries.module.fragment.main.company.bean

/** The knowledge square rankings (knowledgeSquareData/getCompanyRank, getPersonalRank). */
class ComponyRankListData {
    class ComponyComponyRankList
    class ComponyPersonRankList
}
