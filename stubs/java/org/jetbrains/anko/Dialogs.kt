/*
 * Stand-in for the dialog helpers of Anko (org.jetbrains.anko:anko-commons), which no registry
 * here serves. Written from controller/utilities/Extensions.kt: `alert(message) { setTitle(...);
 * setIconResource(...); setCancelable(...); positiveButton(text) { ... }; negativeButton(text)
 * { ... } }.show()` and `indeterminateProgressDialog(message, title)`. The dialogs are the
 * platform's android.app.AlertDialog and android.app.ProgressDialog.
 */
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

/** Collects an alert's title, icon, buttons and cancelability; show() builds and shows it. */
class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    internal fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    fun setIconResource(iconId: Int) {
        builder.setIcon(iconId)
    }

    fun setCancelable(cancelable: Boolean) {
        builder.setCancelable(cancelable)
    }

    /** A button that closes the dialog after running onClicked. */
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    /** A button that closes the dialog after running onClicked. */
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

/** An alert with the given message, set up by init; call show() on the result to show it. */
fun Context.alert(message: CharSequence, init: AlertBuilder.() -> Unit): AlertBuilder {
    val alertBuilder = AlertBuilder(this)
    alertBuilder.setMessage(message)
    alertBuilder.init()
    return alertBuilder
}

/** Shows and returns a spinning progress dialog with the given message and title. */
fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null): ProgressDialog {
    val dialog = ProgressDialog(this)
    dialog.isIndeterminate = true
    if (message != null) dialog.setMessage(message)
    if (title != null) dialog.setTitle(title)
    dialog.show()
    return dialog
}
