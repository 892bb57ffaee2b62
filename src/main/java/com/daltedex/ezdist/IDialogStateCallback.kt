package com.daltedex.ezdist

/**
 * The stages of the upgrade dialog and of the download it starts, reported by the dialog.
 */
interface IDialogStateCallback {
    fun onDialogShow()

    fun onDownloadClick()

    fun onCloseClick()

    fun onDownloadBegin()

    fun onDownloadSuccessful()

    fun onInstallBegin()
}
