package com.cyvano.aries.module.newaries.databean

/** A page of a project's tasks for the schoolbag (kc/task/student/list). */
class SchoolbagTaskListTemp
