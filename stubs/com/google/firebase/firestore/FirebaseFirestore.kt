// Stand-in for the Cloud Firestore client (not served; its server can't be had): the members the app
// calls, reading each collection's documents from the data file patterns.json beside this file.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.util.concurrent.Executors

class FirebaseFirestore internal constructor() {
    fun collection(collectionPath: String) = CollectionReference(collectionPath)

    companion object {
        internal var dataFile = "/com/google/firebase/firestore/patterns.json"

        // Gives a new instance on each call, while Firebase gives one shared default instance.
        @JvmStatic
        fun getInstance() = FirebaseFirestore()
    }
}

class CollectionReference internal constructor(private val path: String) {
    /** Fails when the data file is missing or unreadable, as a query fails without the server. */
    fun get(): Task<QuerySnapshot> = Tasks.call(Executors.newSingleThreadExecutor()) {
        val stream = FirebaseFirestore::class.java.getResourceAsStream(FirebaseFirestore.dataFile)
            ?: throw FirebaseFirestoreException("Failed to get documents: no data")
        val collections = stream.reader().use { JsonParser.parseReader(it).asJsonObject }
        QuerySnapshot(collections.getAsJsonArray(path) ?: JsonArray())
    }
}

class QuerySnapshot internal constructor(private val documents: JsonArray) {
    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { Gson().fromJson(it, clazz) }
}

class FirebaseFirestoreException(message: String) : Exception(message)
