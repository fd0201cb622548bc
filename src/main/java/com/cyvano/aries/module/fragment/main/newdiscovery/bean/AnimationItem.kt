package com.cyvano.aries.module.fragment.main.newdiscovery.bean

/** A named layout animation (res/anim layoutAnimation). */
class AnimationItem(val name: String, val resourceId: Int)
