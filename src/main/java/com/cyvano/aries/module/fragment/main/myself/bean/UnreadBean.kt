package com.cyvano.aries.module.fragment.main.myself.bean

/** The number of notices the user has not read yet. */
class UnreadBean(val count: Int)
