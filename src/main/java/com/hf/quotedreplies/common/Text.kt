/*
 * Models user-facing text as either a literal string or a string or plural resource whose format
 * arguments are themselves Text, so lookup waits until resolve gets a Context or Resources.
 * Resolution is recursive: each argument is resolved to a String first and then passed to the
 * resource's format.
 */
package com.hf.quotedreplies.common

import android.content.Context
import android.content.res.Resources
import androidx.annotation.PluralsRes

sealed class Text {

    data class Raw(val text: String) : Text()

    /**
     * The primary constructor is private, so callers go through the overloads below, and every
     * argument ends up stored as a List of Text.
     */
    data class StringRes private constructor(
        @androidx.annotation.StringRes val resId: Int,
        val args: List<Text>,
    ) : Text() {
        constructor(@androidx.annotation.StringRes resId: Int) : this(resId, emptyList())
        constructor(@androidx.annotation.StringRes resId: Int, vararg args: Text) : this(resId, args.toList())
        /**
         * Plain String arguments are wrapped in Raw, so StringRes(id, "a", "b") holds args
         * [Raw("a"), Raw("b")] and resolves them as-is.
         */
        constructor(@androidx.annotation.StringRes resId: Int, vararg args: String) : this(resId, args.map(::Raw))
    }

    data class PluralRes private constructor(
        @PluralsRes val resId: Int,
        val quantity: Int,
        val args: List<Text>,
    ) : Text() {
        constructor(@PluralsRes resId: Int, quantity: Int) : this(resId, quantity, emptyList())
        constructor(@PluralsRes resId: Int, quantity: Int, vararg args: Text) : this(resId, quantity, args.toList())
        constructor(@PluralsRes resId: Int, quantity: Int, vararg args: String) : this(resId, quantity, args.map(::Raw))
    }
}

fun Text.resolve(context: Context): String = resolve(context.resources)

/**
 * Nested arguments resolve depth-first, so StringRes(outer, StringRes(inner)) looks up inner and
 * then formats outer with that result.
 */
fun Text.resolve(resources: Resources): String = when (this) {
    is Text.Raw -> text
    is Text.StringRes -> resources.getString(resId, *args.map { it.resolve(resources) }.toTypedArray())
    is Text.PluralRes -> resources.getQuantityString(resId, quantity, *args.map { it.resolve(resources) }.toTypedArray())
}
