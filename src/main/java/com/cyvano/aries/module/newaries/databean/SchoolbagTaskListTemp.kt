package com.cyvano.aries.module.newaries.databean

import com.aries.common.bean.recommd.BaseResponseListBean

/** A page of a project's tasks for the schoolbag (kc/task/student/list). */
class SchoolbagTaskListTemp(val taskDetailVos: BaseResponseListBean<SchoolbagTaskList.SchoolbagTaskItem>?)
