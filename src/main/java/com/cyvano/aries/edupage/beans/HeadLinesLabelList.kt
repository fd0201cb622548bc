package com.cyvano.aries.edupage.beans

/** The headline labels (tabs of the headline list). */
class HeadLinesLabelList
