package com.aries.chat.model

/** The team homework of a classroom. */
class TeamworkListData
