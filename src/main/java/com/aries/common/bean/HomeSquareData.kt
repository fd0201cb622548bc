package com.aries.common.bean

/** Study-square counts; squareNumChange 0 means the online count fell. */
class HomeSquareData(val squareNum: Int, val ideaNum: Int, val interactiveNum: Int, val squareNumChange: Int)
