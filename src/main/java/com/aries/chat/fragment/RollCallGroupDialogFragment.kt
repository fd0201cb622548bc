package com.aries.chat.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** The 小组点名 tool of a class group (arguments uid, groupId), opened from the teacher's class tools. */
class RollCallGroupDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("小组点名")
            .setMessage(arguments?.getString("groupId") ?: "")
            .setPositiveButton("关闭", null)
            .create()
}
