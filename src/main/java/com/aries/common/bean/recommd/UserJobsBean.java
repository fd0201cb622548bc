package com.aries.common.bean.recommd;

import java.io.Serializable;
import java.util.List;

/**
 * The user's work entries (answer of getUserWorkAndJob). Written by helper h1 with the fields its
 * callers use; the job adapter may need more.
 */
public class UserJobsBean implements Serializable {
    public List<UserJobsBeanItem> list;

    public static class UserJobsBeanItem implements Serializable {
        public String jobName;
        /** What the entry opens, e.g. 1 = to-do list, 3 = invitation. */
        public int jobType;
        /** Opened instead of the jobType screen when set. */
        public String h5url;
        /** True for the entry the app adds itself, drawn from localBitmapResource. */
        public boolean isFromLocal;
        public int localBitmapResource;
    }
}
