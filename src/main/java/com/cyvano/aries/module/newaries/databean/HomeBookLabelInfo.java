package com.cyvano.aries.module.newaries.databean;

import java.util.List;

/**
 * Book labels of the reading tab (level 1) or of one label (level 2), and the "my books" link.
 */
public class HomeBookLabelInfo {

    public MyReadBook myReadBook;
    public List<HomeBookLabelBean> data;

    public static class MyReadBook {
        /** "1": the link is not shown */
        public String isHidden;
        public String icon;
        public String url;
    }

    public static class HomeBookLabelBean {
        public String id;
        public String labelName;
        /** "1": H5 page (url), "2": second-level labels of this label */
        public String state;
        public String url;
        /** "1": not shown */
        public String isHidden;
    }
}
