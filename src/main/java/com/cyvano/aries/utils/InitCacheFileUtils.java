package com.cyvano.aries.utils;

import com.aries.common.util.SdcardUtils;

import java.io.File;

public class InitCacheFileUtils {
    /** Creates <sdcard>/dirName/subDirName, where the picked images are compressed to. */
    public static boolean initImgDir(String dirName, String subDirName) {
        File dir = new File(new SdcardUtils().getSDPATH() + dirName + File.separator + subDirName);
        return dir.exists() || dir.mkdirs();
    }
}
