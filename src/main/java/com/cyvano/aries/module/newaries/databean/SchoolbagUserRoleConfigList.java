package com.cyvano.aries.module.newaries.databean;

import java.util.List;

/**
 * The user's school bag roles; with more than one the page offers the teacher/student switch.
 */
public class SchoolbagUserRoleConfigList {
    public List<SchoolbagUserRoleConfig> list;
}
