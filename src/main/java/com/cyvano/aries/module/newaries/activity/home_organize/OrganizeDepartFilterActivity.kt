package com.cyvano.aries.module.newaries.activity.home_organize

import androidx.lifecycle.ViewModel

import com.aries.common.base.BaseBindingActivity
import com.cyvano.aries.R
import com.cyvano.aries.databinding.ActivityOrganizeDepartChooseBinding
import com.cyvano.aries.module.newaries.adapter.home_organize.OrganizeFilterDepartAdapter
import com.cyvano.aries.module.newaries.viewmodel.OrganizeFilterProjectsViewModel
import com.cyvano.aries.utils.isNotNullOrEmpty

class OrganizeDepartFilterActivity:BaseBindingActivity<ActivityOrganizeDepartChooseBinding,ViewModel>() {
    override fun getLayoutId() = R.layout.activity_organize_depart_choose

    override fun initView() {
        super.initView()
        // Uses the "titleName" extra only when it is present and non-empty; otherwise the screen
        // keeps the default title.
        val titles = if (intent != null && intent.getStringExtra("titleName").isNotNullOrEmpty()) {
            intent.getStringExtra("titleName")
        } else {
            "选择责任部门"
        }
        binding.titleView.setTitle(titles)
        // Callers must put a Class under "destination". Without it, the non-null cast throws.
        val destination = intent.getSerializableExtra("destination") as Class<*>
        val mAdapter = OrganizeFilterDepartAdapter(destination)
        // The list comes from the shared QueryDepartTree state, not from the intent.
        mAdapter.setNewData(OrganizeFilterProjectsViewModel.QueryDepartTree.getCurrentOrganizeDepartTree())
        binding.recyclerView.adapter = mAdapter
    }

}
