/*
 * Persists the current downloads list as one JSON string in a private SharedPreferences file. Gson
 * is used with a reified TypeToken so the generic List type survives the round trip. The prefs,
 * Gson and editor are each created lazily on first use and then reused.
 */
package com.hf.quotedreplies.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class SharedPrefsRepo @Inject constructor(@ApplicationContext val context: Context) {

    private val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            "shared prefs key",
            Context.MODE_PRIVATE
        )
    }


    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * A single editor is kept for every save; apply commits each write asynchronously.
     */
    private val editor by lazy {
        sharedPrefs.edit()
    }

    // Returns null when the stored JSON can't be parsed into T.
    private inline fun <reified T> genericFetch(key: String): T? {
        // A missing key gives an empty string, which Gson turns into null rather than an
        // exception.
        val toType = sharedPrefs.getString(key, "")
        try {
            val type = object : TypeToken<T>() {}.type
            return gson.fromJson<T>(toType, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private inline fun <reified T> genericSave(t: T, key: String) {
        val type = object : TypeToken<T>() {}.type
        val json = gson.toJson(t, type)
        return editor.putString(key, json).apply()
    }

    fun saveCurrentDownloads(downloads: List<CurrentDownload>){
        genericSave(downloads, "currentDownloadsKey")
    }

    fun getCurrentDownloads():List<CurrentDownload>{
        val fetch = genericFetch<List<CurrentDownload>>("currentDownloadsKey")
        // Null from a missing key or unreadable JSON becomes an empty list.
        return fetch ?: emptyList()
    }

    fun deleteAllDownloads(){
        // Writes an empty JSON array instead of removing the key.
        saveCurrentDownloads(emptyList())
    }
}
