package com.cyvano.aries.module.newaries.databean;

/**
 * One role of the user in the school bag: role 1 is teacher, any other value student.
 */
public class SchoolbagUserRoleConfig {
    public int role;
}
