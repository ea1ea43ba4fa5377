/*
 * The three states a Resource reports: done, failed, or in progress.
 */
package com.hf.quotedreplies.data

enum class Status {

    SUCCESS,

    ERROR,

    LOADING
}
