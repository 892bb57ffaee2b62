/*
 * Asks for the two storage permissions and, once both are held, tells the listener so it can start
 * the game. Allow checks first and reports at once when both are already granted; otherwise it
 * requests them from this fragment, whose result closes the dialog and reports a grant or a
 * refusal. A refusal shows a toast only when the listener asks for one.
 */
package com.daltedex.smartdialer.gamecenter.fragment

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.permission.checker.PermissionUtil

/**
 * Asks for the storage permission a downloaded game needs; once it is granted the listener starts
 * the game.
 */
class SDCardPermissionDialogFragment : DialogFragment() {

    interface ISDCardPermissionDialogListener {
        fun onPermissionGranted()

        /** Whether to tell the user the game cannot start without the permission. */
        fun isConfirmNoPermission(): Boolean
    }

    private var listener: ISDCardPermissionDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing arguments bundle, an absent key or an empty message all fall back to the
        // default text.
        val message = arguments?.getString(KEY_MESSAGE).takeUnless { it.isNullOrEmpty() } ?: "游戏需要存储权限来保存游戏资源，请您允许开启权限"
        return AlertDialog.Builder(requireContext())
                .setTitle("开启存储权限")
                .setMessage(message)
                .setPositiveButton("允许") { _, _ -> allow() }
                .setNegativeButton("取消") { _, _ -> refused() }
                .create()
    }

    override fun onStart() {
        super.onStart()
        // The dialog stays open while the system asks, so that its answer reaches this fragment.
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { allow() }
    }

    private fun allow() {
        if (sdCardPermission.all { PermissionUtil.isPermissionGranted(it) }) {
            dismiss()
            // The dialog is dismissed before the listener hears of the grant, so the game starts
            // with the prompt already closing.
            listener?.onPermissionGranted()
        } else {
            requestPermissions(sdCardPermission, REQUEST_CODE)
        }
    }

    private fun refused() {
        // With no listener the comparison is false, so no toast shows.
        if (listener?.isConfirmNoPermission() == true) {
            ToastUtil.showMessage(requireContext(), "没有存储权限，游戏无法开始")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results of any other request leave the dialog open and untouched.
        if (requestCode != REQUEST_CODE) return
        dismiss()
        // An empty result array, as an interrupted request returns, counts as a refusal just as a
        // denied permission does.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            listener?.onPermissionGranted()
        } else {
            refused()
        }
    }

    companion object {
        private const val KEY_MESSAGE = "message"
        private const val REQUEST_CODE = 11

        @JvmField
        val sdCardPermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        @JvmStatic
        fun newInstance(message: String, listener: ISDCardPermissionDialogListener): SDCardPermissionDialogFragment {
            val fragment = SDCardPermissionDialogFragment()
            fragment.arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
            // The listener is kept in a field only, not in the arguments, so a fragment recreated
            // by the system has none and its grants and refusals reach no one.
            fragment.listener = listener
            return fragment
        }
    }
}
