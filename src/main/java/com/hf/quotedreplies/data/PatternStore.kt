/*
 * Loads all documents from the Firestore "patterns" collection as Pattern objects, each holding
 * absolute and relative color entries. getPatterns wraps the Firestore callbacks in a suspend call
 * and returns Success with the list or Failure with the error message.
 */
package com.hf.quotedreplies.data

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.hf.quotedreplies.common.ResultOf
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class PatternStore @Inject constructor() {
    val db: FirebaseFirestore = Firebase.firestore;

    /**
     * Every property has a default so Firestore's object mapping can use the no-argument
     * constructor when filling in Pattern and its nested lists.
     */
    data class AbsColor(
        val name: String = "",
        val default: String = ""
    )

    data class RelColor(
        val name: String = "",
        val base: String = "",
        val intensity: Int = 0
    )

    data class Pattern(
        val name: String = "",
        val abs: List<AbsColor> = listOf(),
        val rel: List<RelColor> = listOf(),
        val code: String = ""
    )

    suspend fun getPatterns(): ResultOf<List<Pattern>> =
        withContext(Dispatchers.IO) {
            /**
             * Only one of the two listeners runs for a given query, so the continuation is resumed
             * once.
             */
            suspendCancellableCoroutine<ResultOf<List<Pattern>>> { continuation ->
                db.collection("patterns").get()
                    .addOnSuccessListener {
                        continuation.resume(ResultOf.Success(it.toObjects(Pattern::class.java)))
                    }
                    .addOnFailureListener {
                        // The message of the exception may be null, so Failure can carry no text.
                        continuation.resume(ResultOf.Failure(it.message))
                    }
            }
        }
}
