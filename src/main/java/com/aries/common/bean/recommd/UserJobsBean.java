package com.aries.common.bean.recommd;

import java.io.Serializable;

/** MINIMAL placeholder written by helper h1 so ServiceContract compiles; h3 owns the full bean. */
public class UserJobsBean implements Serializable {
}
