package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import com.cyvano.aries.R

/** The students' study reports: article rows. */
class StuStudyReportAdapter : CommonArticleAdapter(R.layout.item_recommend)
