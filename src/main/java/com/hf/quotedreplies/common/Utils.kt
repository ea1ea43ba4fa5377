/*
 * Device and formatting helpers: SDK level checks, a package check that the three app checks build
 * on, color-to-hex conversions, and a timestamp file name.
 */
package com.hf.quotedreplies.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.skydoves.colorpickerview.ColorEnvelope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {
    val isAtLeastQ: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    val isAtLeastR: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            // A missing package gives false, and so does one that is installed but disabled.
            packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isFacebookInstalled(context: Context): Boolean =
        isPackageInstalled("com.facebook.katana", context.packageManager)

    fun isInstagramInstalled(context: Context): Boolean =
        isPackageInstalled("com.instagram.android", context.packageManager)

    fun isWhatsAppInstalled(context: Context): Boolean =
        isPackageInstalled("com.whatsapp", context.packageManager)

    fun Int.asHexString(): String = "#${Integer.toHexString(this)}"

    /**
     * When the hex has 8 digits, such as ff112233, the first two alpha digits are cut to give
     * #112233; any other length is returned whole.
     */
    fun Int.asHexStringWithoutAlpha(): String {
        val hex = Integer.toHexString(this)
        return if (hex.length == 8) "#${hex.substring(2..7)}" else "#$hex"
    }

    fun ColorEnvelope.toHex() = "#${hexCode}"
    /**
     * The name is the current time to the second, so two calls within the same second give the
     * same name.
     */
    fun generateFileName(): String {
        val format = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        )
        return format.format(Date())
    }
}
