/*
 * Keeps the app's base hosts and the addresses of its web pages as public static strings, so any
 * code can read them without creating an instance. Many entries end in "uid=", "companyId=" or a
 * trailing "/" and are prefixes: a caller completes them by appending an id, so the prefix must
 * stay at the front of the final address.
 */
package com.cyvano.aries.config;

public class IPConfig {
    /**
     * Neither host ends with a slash, so a caller that joins a path onto one must supply the
     * leading "/" itself.
     */
    public static String HOST_LOCAL ="http://192.168.60.108";
    public static String HOST_NO_NET_CORE ="http://api.portal.example";
    public static String DEFAULT_AVATAR = "http://image.media.example/img/ablecommons/demo/201807/2de2f7ab96ae4a81a91c86c45ab6c2eb.png";
    /**
     * These fields are not final, so code can reassign them at runtime and every later reader sees
     * the new value.
     */
    public static String MY_SCHOOLBAG_EXAM_LIST_URL = "https://ac.portal.example/aries-exam-web/stuExam.html#/examList/";
    public static String MY_NOTEBOOK_LIST_URL = "https://ac.portal.example/aries_h5_app/transferItem.html#/hold-all/note-book?uid=";
    public static String MY_ORDER_LIST_URL = "https://ac.portal.example/aries_h5_app/transferItem.html#/reading-order-mine?uid=";
    public static String MY_COLLECTION_LIST_URL = "https://ac.portal.example/aries_h5_app/#/collection?uid=";
    public static String HOW_TO_UPLOAD = "http://m.portal.example/globalSdk/h5Share?modelName=help&h5Name=howUploadExam";
    public static String HOW_TO_CREATE_TIMETABLE = "http://m.portal.example/globalSdk/h5Share?modelName=learn&h5Name=curriculumSchedule";

    /**
     * Fields marked final with a literal value are compile-time constants that the Java compiler
     * copies into callers, so changing one needs those callers recompiled.
     */
    public static final String SQUARE_RANKING_DETAII = "https://ac.portal.example/appH5/learningData/learningDataNew.html?uid=";
    public static final String SUDENTS_COMPONY_DETAII = "https://ac.portal.example/appH5/AppRevision/studentEnterprise.html?companyId=";
    public static final String HOW_TO_CREATE_TEAM = "http://m.portal.example/globalSdk/h5Share?modelName=learn&h5Name=groupManag";

    //专业
    public static final String HOW_TO_CREATE_DISCIPLINE = "http://m.portal.example/globalSdk/h5Share?modelName=learn&h5Name=studyDiscipline";

    public static final String COURSE_HOMEWORK_DETAII = "https://ac.portal.example/morePaeg/H5/AR.html#/homeworkDetails/";

    public static String USER_PROTOCOL_URL = "https://ac.portal.example/appH5/AppRevision/user_protocol.html";
    /**
     * Unlike the prefixes around it, this value already carries a complete query string and is
     * used as is.
     */
    public static String USER_PRIVACY_URL = "https://ac.portal.example/ggwp/uploadH5/page/resultPage.html?uid=v4nlmEy9&isShare=false&npt=0";
    public static String PRIVACY_USER_PROTOCOL_URL = "https://ac.portal.example/appH5/AppRevision/user_protocol2.html";


}
