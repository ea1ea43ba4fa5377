@file:JvmName("TextKt")

package com.hf.quotedreplies.common

import android.content.Context
import android.content.res.Resources

fun Text.resolve(context: Context): String = resolve(context.resources)

/**
 * Args are resolved recursively first, then spread as format arguments, so nested resource texts
 * work.
 */
fun Text.resolve(resources: Resources): String = when (this) {
    is Text.Raw -> text
    is Text.StringRes -> resources.getString(resId, *args.map { it.resolve(resources) }.toTypedArray())
    is Text.PluralRes -> resources.getQuantityString(resId, quantity, *args.map { it.resolve(resources) }.toTypedArray())
}
