/*
 * Shows a fixed-size download progress dialog that cannot be cancelled and is driven by an Int
 * LiveData. The LiveData comes from bindProgressLiveData if that is called before
 * onActivityCreated; otherwise it comes from the host activity's SymbiocVideoActivityViewModel.
 * Values 0 to 100 set the circular progress bar. The values 101, -1 and -2 show a success, cancel
 * or error toast and then dismiss the dialog.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.viewmodel.SymbiocVideoActivityViewModel
import com.cyvano.aries.view.CircleProgressBar
import com.lantalio.common.util.utils.LogCatUtil

class SymbiosisDownloadProgressFragment : DialogFragment() {

    /**
     * Stays null until it is bound or looked up in onActivityCreated.
     */
    private var downProgressLiveData: MutableLiveData<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.common_ProgressDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_download_progress, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses a transparent background and a 140 by 108 dp window; because the dialog is not
        // cancelable, only one of the closing values below dismisses it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setLayout(DensityUtil.dip2px(140f), DensityUtil.dip2px(108f))
        isCancelable = false

        if (downProgressLiveData == null) {
            downProgressLiveData =
                activity?.let { ViewModelProviders.of(it).get(SymbiocVideoActivityViewModel::class.java) }
                    ?.downProgressLiveData
        }
        // The fragment is the lifecycle owner, so updates stop once it is destroyed; values
        // outside 0 to 100, 101, -1 and -2 are ignored.
        downProgressLiveData?.observe(this, Observer {
            LogCatUtil.DLog("downProgressLiveData", this.toString() + it)
            if (it in 0..100) {
                view!!.findViewById<CircleProgressBar>(R.id.progress_bar).setProgress(it)
            } else if (it == 101) {
                ToastUtils.show(activity, "保存成功，请在系统相册查看", Toast.LENGTH_LONG)
                this.dismiss()
            } else if (it == -1) {
                ToastUtils.show(activity, "下载取消", Toast.LENGTH_LONG)
                this.dismiss()
            } else if (it == -2) {
                ToastUtils.show(activity, "下载错误，请稍后重试", Toast.LENGTH_LONG)
                this.dismiss()
            }
        })
    }


    /**
     * Takes effect only before onActivityCreated, because the observer is attached there. A later
     * call swaps the field but leaves the existing observer on the earlier LiveData.
     */
    fun bindProgressLiveData(liveData: MutableLiveData<Int>) {
        this.downProgressLiveData = liveData
    }
}
