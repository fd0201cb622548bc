package com.aries.common.bean

/** knowledgeSquareData/getRankUrl: the page of the full rankings (query parameters are appended). */
class HomeSquareRankUrlBean(val squareUrl: String = "")
