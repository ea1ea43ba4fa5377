/*
 * Success, Loading or Failure outcome. Loading extends ResultWithLoading<Int>, so it fits only
 * where T is Int or a supertype.
 */
package com.hf.quotedreplies.common

sealed class ResultWithLoading<out T> {
    data class Success<out R>(val value: R) : ResultWithLoading<R>()
    data class Loading(val value: Int) : ResultWithLoading<Int>()

    data class Failure(
        val message: String?,
        val throwable: Throwable? = null
    ) : ResultWithLoading<Nothing>()
}
