package com.aries.chat.model

/** The answer of a request that only reports success. */
class SucessBean
