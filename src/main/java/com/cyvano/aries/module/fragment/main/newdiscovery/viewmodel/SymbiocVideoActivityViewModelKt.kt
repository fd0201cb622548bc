/*
 * Mode strings compared against mimeType; DOCUMENT_MIMETYPE opens finished downloads.
 */
@file:JvmName("SymbiocVideoActivityViewModelKt")

package com.cyvano.aries.module.fragment.main.newdiscovery.viewmodel

const val MEDIA_MIMETYPE = "image/video"
const val DOCUMENT_MIMETYPE = "document"
