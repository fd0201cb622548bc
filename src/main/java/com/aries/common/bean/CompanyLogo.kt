package com.aries.common.bean

/** The company logo. */
class CompanyLogo(val logo: String?)
