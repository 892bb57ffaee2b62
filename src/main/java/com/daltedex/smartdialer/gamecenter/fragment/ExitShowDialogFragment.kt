/*
 * Shows an exit confirmation and, once it closes in any way, tells the listener whether the exit
 * button was the one chosen; the other button, back or a tap outside all report false.
 */
package com.daltedex.smartdialer.gamecenter.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks whether to leave the app; the listener hears whether the user chose to.
 */
class ExitShowDialogFragment : DialogFragment() {

    interface OnDialogClickListener {
        fun onDismiss(isExit: Boolean)
    }

    private var listener: OnDialogClickListener? = null
    private var isExit = false

    fun setOnDialogClickListener(listener: OnDialogClickListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setMessage("确定要退出游戏中心吗？")
            .setPositiveButton("退出") { _, _ -> isExit = true }
            .setNegativeButton("再玩一会", null)
            .create()

    /**
     * Runs after every dismissal, button or cancel, so the flag the exit click sets is already in
     * place when it is reported.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(isExit)
    }

    companion object {
        @JvmStatic
        fun newInstance() = ExitShowDialogFragment()
    }
}
