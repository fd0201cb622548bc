package com.dordenex.tcc.widget.classtools

import androidx.fragment.app.Fragment

/**
 * 课堂签到统计面板；其实例也作为“补签到已提交”的 EventBus 事件发出
 */
class CcStatisticsFragment : Fragment()
