package com.cyvano.aries.module.newaries.activity.home_organize

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.aries.common.base.BaseBindingActivity
import com.cyvano.aries.R
import com.cyvano.aries.databinding.ActivityOrganizeFilterProjectBinding
import com.cyvano.aries.module.newaries.adapter.home_organize.OrganizeFilterProjectAdapter
import com.cyvano.aries.module.newaries.viewmodel.OrganizeFilterProjectsViewModel
import com.cyvano.aries.utils.isNotNullOrEmpty

//筛选创智项目（含部门和项目）
class OrganizeFilterProjectsActivity :
    BaseBindingActivity<ActivityOrganizeFilterProjectBinding, OrganizeFilterProjectsViewModel>() {
    override fun getLayoutId() = R.layout.activity_organize_filter_project

    /**
     * "-1" is what gets sent until a project is chosen in the dialog.
     */
    private var projectId: String = "-1"
    private var chooseIndex = 0
    private var taskId = ""

    override fun initView() {
        super.initView()
        // Any non-empty taskId hides the top bar.
        if (taskId.isNotNullOrEmpty()){
            binding.top.visibility = View.GONE
        }
        binding.titleView.setTitle("创智报告")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = OrganizeFilterProjectAdapter()
        adapter.setEmptyView(R.layout.layout_empty_homeorgnize_coachrank,binding.recyclerView)
        adapter.emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
        binding.recyclerView.adapter =adapter
        // Each emission replaces the whole list. An empty list shows the "暂无数据" empty view.
        vm.liveData.observe(this, Observer {
            adapter.setNewData(it)
        })
    }

    override fun initData() {
        super.initData()
        // An absent taskId becomes an empty string.
        taskId = intent?.getStringExtra("taskId") ?: ""
        vm.getFilterProjectsData(projectId, departId,taskId)
    }

    override fun initListener() {
        super.initListener()

        binding.tv1.setOnClickListener {
            //筛选创智项目
            chooseProjects()
        }
        binding.tv2.setOnClickListener {
            //选择责任部门
            chooseDepart()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Runs when this screen comes back into view. It clears the shared depart tree before
        // reloading with the current filters.
        OrganizeFilterProjectsViewModel.QueryDepartTree.reset()
        vm.getFilterProjectsData(projectId, departId,taskId)
    }

    /**
     * departName is read from the new intent, but departId is read from the companion field.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val departName = intent?.getStringExtra("departName")
        vm.getFilterProjectsData(projectId, departId,taskId)
        binding.tv2.text = departName
    }

    private fun chooseDepart() {
        val intent = Intent(this, OrganizeDepartFilterActivity::class.java)
        // The Class is passed as a Serializable extra and read back in the picker as
        // "destination".
        intent.putExtra("destination", OrganizeFilterProjectsActivity::class.java)
        startActivity(intent)
    }

    private fun chooseProjects() {
        AlertDialog.Builder(this)
            .setTitle("选择创智项目")
            .setSingleChoiceItems(vm.czxmArray, chooseIndex) { dialog, which ->
                chooseIndex = which
                // `which` indexes czxmArray and czxmList alike, so both must keep the same order
                // and length.
                projectId = vm.czxmList[chooseIndex].projectId.toString()
                vm.getFilterProjectsData(projectId, departId,taskId)
                binding.tv1.text = vm.czxmList[chooseIndex].projectName
                dialog.dismiss()
            }.create().show()
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and outlives this one.
         */
        var departId: String = ""
    }
}
