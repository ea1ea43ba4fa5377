/*
 * Extension helpers grouped in one object. They cover a progress dialog built with the please-wait
 * message, adding an intent extra only when it is non-null, storage permission checks and float
 * conversions between dp and px using the system display density.
 */
package com.hf.quotedreplies.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.hf.quotedreplies.R
import dmax.dialog.SpotsDialog

object Extensions {

    /**
     * Only builds the dialog, so the caller still has to show it.
     */
    fun Activity.setUpProgressDialog(): AlertDialog = SpotsDialog.Builder()
        .setContext(this)
        .setMessage(R.string.please_wait)
        .build()

    /**
     * When value is null nothing is written, so any extra already stored under key stays.
     */
    fun Intent.putNonNullExtra(key: String, value: String?) {
        value.takeIf { it != null }?.run {
            putExtra(key, value)
        }
    }

    fun Activity.hasWriteStoragePermissions(): Boolean {
        val permissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return permissionState == PackageManager.PERMISSION_GRANTED
    }

    fun Activity.hasReadStoragePermissions(): Boolean {
        val permissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        return permissionState == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Both conversions use the system density, so at density 2.0, 10f.dpToPx() gives 20f and
     * 20f.pxToDp() gives 10f.
     */
    fun Float.dpToPx() = this * Resources.getSystem().displayMetrics.density
    fun Float.pxToDp() = this / Resources.getSystem().displayMetrics.density
    fun Int.getPx() = (this.div(Resources.getSystem().displayMetrics.density)).toInt()
    fun Int.getDp() = (this.times(Resources.getSystem().displayMetrics.density)).toInt()

    /**
     * Reading .exhaustive on a when statement makes it an expression, so the compiler requires
     * every case to be covered.
     */
    val <T> T.exhaustive: T
        get() = this
}
