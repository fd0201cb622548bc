package com.cyvano.aries.module.fragment.main.company.bean

/** The company's motto of the day on the home page. */
class CompanyJinju
