package com.aries.common.bean.recommd;

import java.io.Serializable;
import java.util.List;

/** The work-platform entries of the user. */
public class UserJobsBean implements Serializable {
    private List<UserJobsBeanItem> list;

    public List<UserJobsBeanItem> getList() {
        return list;
    }

    /** An entry; local ones (invite) carry a drawable instead of server data. */
    public static class UserJobsBeanItem implements Serializable {
        public String jobName;
        public int jobType;
        public String h5url;
        public int count;
        public boolean isFromLocal;
        public int localBitmapResource;
    }
}
