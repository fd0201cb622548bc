package com.aries.common.bean.recommd

/** The company shown on the nature-class page and the class whose media it lists. */
class NatureEnterprise(val company: Company?, val classInfo: ClassInfo?) {
    class Company(val name: String?, val introduction: String?, val logo: String?)
    class ClassInfo(val classId: Int?)
}
