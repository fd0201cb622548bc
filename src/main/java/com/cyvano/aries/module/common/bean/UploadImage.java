package com.cyvano.aries.module.common.bean;

import com.lantalio.net.netr.bean.BaseEntity;

/** Answer of an OSS upload: the stored file's id and path, and the storage's own code ("0" = stored). */
public class UploadImage extends BaseEntity<UploadImage.Rt> {

    public static class Rt {
        public OSSFileDto oSSFileDto;
    }

    public static class OSSFileDto {
        public String id;
        public String path;
        public String code;
        public String message;
    }
}
