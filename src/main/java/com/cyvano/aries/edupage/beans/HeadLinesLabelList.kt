package com.cyvano.aries.edupage.beans

/** The headline labels (tabs of the headline list): each is a title and the dynamicType of its list. */
class HeadLinesLabelList(val rs: List<HeadLinesLabel>?) {
    class HeadLinesLabel(val title: String?, val type: Int)
}
