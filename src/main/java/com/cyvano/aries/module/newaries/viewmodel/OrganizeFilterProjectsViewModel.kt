/*
 * Holds data for a screen that filters organize projects. Creating the ViewModel starts two
 * requests. One fills czxmList and the matching czxmArray of names for a picker. The other stores
 * the department tree in the companion object, so all instances share the tree and it outlives any
 * one ViewModel. getFilterProjectsData then fetches filtered records and publishes them through
 * liveData, and onCleared destroys the presenter.
 */
package com.cyvano.aries.module.newaries.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.aries.common.bean.meetcircle.OrganizeDepartTreeBean
import com.aries.common.bean.meetcircle.OrganizeFilterCZCGList
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResult3Listener
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.edupage.beans.EduHomeProjectList

class OrganizeFilterProjectsViewModel : ViewModel() {
    /**
     * totalOrganizeDepartTree keeps the full loaded tree, and currentOrganizeDepartTree is the one
     * in use. reset points current back at total.
     */
    companion object QueryDepartTree {
        private var totalOrganizeDepartTree: List<OrganizeDepartTreeBean.OrganizeDepartTreeItem>? = null
        private var currentOrganizeDepartTree: List<OrganizeDepartTreeBean.OrganizeDepartTreeItem>? = null

        fun getTotalOrganizeDepartTree(): List<OrganizeDepartTreeBean.OrganizeDepartTreeItem>? {
            return totalOrganizeDepartTree
        }

        fun setTotalOrganizeDepartTree(totalOrganizeDepartTree: List<OrganizeDepartTreeBean.OrganizeDepartTreeItem>?) {
            this.totalOrganizeDepartTree = totalOrganizeDepartTree
        }

        fun getCurrentOrganizeDepartTree(): List<OrganizeDepartTreeBean.OrganizeDepartTreeItem>? {
            return currentOrganizeDepartTree
        }

        fun setCurrentOrganizeDepartTree(currentOrganizeDepartTree: List<OrganizeDepartTreeBean.OrganizeDepartTreeItem>?) {
            this.currentOrganizeDepartTree = currentOrganizeDepartTree
        }

        fun reset() {
            this.currentOrganizeDepartTree = this.totalOrganizeDepartTree
        }
    }

    var czxmList = mutableListOf<EduHomeProjectList.EduHomeProjectItem>()
    var czxmArray = arrayOf<String>()


    private val eduHomePresenter = EduHomePresenter(BaseAriesPresenter.tempNull)
    val liveData = MutableLiveData<List<OrganizeFilterCZCGList.OrganizeFilterCZCGItem>>()

    fun getFilterProjectsData(projectId: String, departId: String, taskId: String) {
        // A departId of "0" is sent as an empty string, which matches the id 0 of the leading "全部"
        // department added to the tree. A null result or a missing list posts null to liveData.
        eduHomePresenter.getFilterCzcgList(projectId, if (departId == "0") "" else departId, taskId, object : OnResult3Listener<OrganizeFilterCZCGList>() {
            override fun onSuccess(result: OrganizeFilterCZCGList?) {
                liveData.value = result?.list?.records
            }
        })
    }

    init {
        eduHomePresenter.getCoachList(object : OnResult3Listener<EduHomeProjectList>() {
            override fun onSuccess(result: EduHomeProjectList?) {
                czxmList = result?.list?.toMutableList() ?: mutableListOf()
                // The leading item has id -1, and a null result leaves it as the only item.
                // czxmArray keeps the same indices as czxmList, so index 0 in both is this entry.
                czxmList.add(0, EduHomeProjectList.EduHomeProjectItem(-1, "全部"))
                czxmArray = czxmList.map { item -> item.projectName }.toTypedArray()
            }
        })
        eduHomePresenter.doQueryDepartTree(UserManager.getInstance().getSaasCompanyId().toString(), object : OnResult3Listener<OrganizeDepartTreeBean>() {
            override fun onSuccess(result: OrganizeDepartTreeBean?) {
                // If root or its children are null, the total tree becomes null rather than a list
                // holding only the leading entry, and the current tree is then set to that same
                // null.
                QueryDepartTree.setTotalOrganizeDepartTree(result?.root?.children?.toMutableList()?.apply { add(0, OrganizeDepartTreeBean.OrganizeDepartTreeItem("全部", 0, emptyList())) })
                QueryDepartTree.setCurrentOrganizeDepartTree(QueryDepartTree.getTotalOrganizeDepartTree())
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        eduHomePresenter.destroy()
    }
}
