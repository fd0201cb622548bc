/*
 * Holds an Int duration and a URI string as one value type.
 */
package com.cyvano.aries.utils.audio

data class AudioInfo(val duration: Int, val uri: String)
