package com.cyvano.aries.module.fragment.main.company.bean

/** dailyCourse/queryTodayCourse: the company's course of the day. */
class CompanyDiailyCourse
