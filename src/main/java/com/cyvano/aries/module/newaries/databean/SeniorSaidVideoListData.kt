/*
 * Wraps the SeniorSaidVideoList sections and defaults to an empty ArrayList when constructed
 * without one.
 */
package com.cyvano.aries.module.newaries.databean

data class SeniorSaidVideoListData(
    var data: List<SeniorSaidVideoList> = arrayListOf()
)
