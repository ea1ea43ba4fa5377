// Stand-in for the system's MediaStore provider, which Robolectric lacks: registered at the "media"
// authority where the phone has it, it keeps one table of files on real files under external
// storage; inserts, queries, file opening, updates and deletes work on them, and a video's DURATION
// is filled from its file (by ffprobe) as the phone's media scanner does.
package standin

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.MediaColumns
import java.io.File

class MediaStoreStandIn : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, "standin-media.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, relative_path TEXT, " +
                        "mime_type TEXT, date_added INTEGER, duration INTEGER, _data TEXT, title TEXT, description TEXT, " +
                        "datetaken INTEGER, bucket_id TEXT, bucket_display_name TEXT)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }.writableDatabase
        return true
    }

    /** The row's id in the Uri, if it names one, joined to the caller's selection. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<String>?> {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection to args?.map { it }?.toTypedArray()
        val clause = if (selection == null) "_id = ?" else "_id = ? AND ($selection)"
        return clause to arrayOf(id.toString()) + (args ?: emptyArray())
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        val mime = row.getAsString(MediaColumns.MIME_TYPE)
        var name = row.getAsString(MediaColumns.DISPLAY_NAME) ?: "${System.currentTimeMillis()}"
        // As on the phone, a name without an extension gets the one of its MIME type.
        if ('.' !in name && mime != null) name += "." + (EXTENSIONS[mime] ?: mime.substringAfter('/'))
        // Every type defaults to Downloads, while the phone picks a folder by collection or MIME
        // type, such as Pictures for images.
        val relativePath = (row.getAsString(MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS).trimEnd('/') + "/"
        row.put(MediaColumns.DISPLAY_NAME, name)
        row.put(MediaColumns.RELATIVE_PATH, relativePath)
        row.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        if (row.getAsString(MediaColumns.DATA) == null) {
            // Rows with the same name and folder share one path here, while the phone gives a new
            // file a unique name.
            val file = File(Environment.getExternalStorageDirectory(), relativePath + name)
            file.parentFile?.mkdirs()
            row.put(MediaColumns.DATA, file.path)
        }
        // Keys that aren't columns of this table, such as IS_PENDING, make this throw, while the
        // phone's provider accepts them.
        return ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, row))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // No thumbnails are cached, so callers make their own from the file.
        if ("thumbnails" in uri.pathSegments) return MatrixCursor(projection ?: arrayOf(MediaColumns.DATA))
        fillDurations()
        // Every collection Uri reads the one table, so a video query also returns images, while
        // the phone keeps each collection to its media type.
        val (clause, args) = where(uri, selection, selectionArgs)
        return db.query("files", projection?.map { it }?.toTypedArray(), clause, args, null, null, sortOrder)
    }

    private fun fillDurations() {
        db.query("files", arrayOf("_id", "_data"), "duration IS NULL AND mime_type LIKE 'video/%'", null, null, null, null).use { rows ->
            while (rows.moveToNext()) {
                val file = File(rows.getString(1))
                if (!file.isFile || file.length() == 0L) continue
                val seconds = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path)
                    .start().inputStream.bufferedReader().readText().trim().toDoubleOrNull() ?: continue
                db.update("files", ContentValues().apply { put("duration", (seconds * 1000).toLong()) }, "_id = ?", arrayOf(rows.getString(0)))
            }
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (clause, args) = where(uri, selection, selectionArgs)
        // Changes only the row, while on the phone a new DISPLAY_NAME or RELATIVE_PATH also moves
        // the file.
        return db.update("files", values, clause, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (clause, args) = where(uri, selection, selectionArgs)
        db.query("files", arrayOf("_data"), clause, args, null, null, null).use { rows ->
            while (rows.moveToNext()) File(rows.getString(0)).delete()
        }
        return db.delete("files", clause, args)
    }

    override fun getType(uri: Uri): String? =
        db.query("files", arrayOf("mime_type"), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val path = db.query("files", arrayOf("_data"), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: return null
        return ParcelFileDescriptor.open(File(path).apply { parentFile?.mkdirs() }, ParcelFileDescriptor.parseMode(mode))
    }

    private companion object {
        val EXTENSIONS = mapOf("video/mp4" to "mp4", "image/png" to "png", "image/jpeg" to "jpg")
    }
}
