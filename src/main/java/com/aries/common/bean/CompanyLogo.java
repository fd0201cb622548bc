package com.aries.common.bean;

import java.io.Serializable;

/** A company's logo (answer of queryCompanyLogoByCompanyId). Written by helper h1 with the field its callers read. */
public class CompanyLogo implements Serializable {
    public String logo;
}
