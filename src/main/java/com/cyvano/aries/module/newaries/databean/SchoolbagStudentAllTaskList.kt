package com.cyvano.aries.module.newaries.databean

/** The tasks of a global work (project task) for the student, each with the reports handed in so far. */
class SchoolbagStudentAllTaskList(val list: MutableList<SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList>?)
