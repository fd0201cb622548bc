package com.cyvano.aries.module.newaries.databean

/** The schoolbag's company data (collegeAPI/userBase/getData); no caller reads a field. */
class SchoolbagCompanyData
