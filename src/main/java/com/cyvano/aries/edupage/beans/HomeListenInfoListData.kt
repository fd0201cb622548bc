package com.cyvano.aries.edupage.beans

/** The listen-to-article block of the edu home page. */
class HomeListenInfoListData
