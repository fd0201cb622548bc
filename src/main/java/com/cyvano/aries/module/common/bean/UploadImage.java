package com.cyvano.aries.module.common.bean;

/** Answer of an OSS upload, as the chat module's: the stored file's id and path. */
public class UploadImage extends com.aries.chat.model.UploadImage {
}
