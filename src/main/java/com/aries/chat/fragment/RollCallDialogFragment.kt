package com.aries.chat.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** The 随机点名 tool of a class group (arguments uid, groupId), opened from the teacher's class tools. */
class RollCallDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("随机点名")
            .setMessage(arguments?.getString("groupId") ?: "")
            .setPositiveButton("关闭", null)
            .create()
}
