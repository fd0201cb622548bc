package com.cyvano.aries.edupage.beans

/** The head buttons of the edu home page and their red dots. */
class EduHomeHeadBtnDatalist
