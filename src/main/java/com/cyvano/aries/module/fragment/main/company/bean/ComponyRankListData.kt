package com.cyvano.aries.module.fragment.main.company.bean

/** The knowledge square rankings (knowledgeSquareData/getCompanyRank, getPersonalRank). */
class ComponyRankListData {
    class ComponyComponyRankList {
        var listMap: MutableList<ComponyRank> = arrayListOf()
    }

    class ComponyPersonRankList {
        var listMap: MutableList<PersonRank> = arrayListOf()
    }

    /** A company of the rank: rank from 1, logo, name and its study count. */
    class ComponyRank {
        var rank: Int = 0
        var companyLogo: String? = null
        var companyName: String? = null
        var studyNum: Int = 0
    }

    /** A learner of the rank: rank from 1, avatar, name, company and study count. */
    class PersonRank {
        var rank: Int = 0
        var avatar: String? = null
        var userName: String? = null
        var companyName: String? = null
        var studyNum: Int = 0
    }
}
