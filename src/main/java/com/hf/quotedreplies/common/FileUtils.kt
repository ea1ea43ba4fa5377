/*
 * Creates destination files for images and videos and writes PNG bitmaps into them, using one of
 * two storage approaches. The File-based functions build paths under the public Downloads
 * directory, and saveBitmap writes there and can register the file with MediaStore. The AtLeastQ
 * and AtLeast29 functions instead insert MediaStore rows using RELATIVE_PATH, a column that exists
 * from API 29, and return a Uri; saveBitmapAtLeastQ writes into such a Uri. Temporary PNG and MP4
 * files, and copies of content Uris, go in the app cache directory under UUID-based names.
 */
package com.hf.quotedreplies.common

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID
import pub.devrel.easypermissions.EasyPermissions

object FileUtils {
    /**
     * Returns true whenever the PNG is written without an IOException, whether or not a MediaStore
     * row was added. The row is added only when WRITE_EXTERNAL_STORAGE is granted.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, file: File): Boolean {
        var result = false
        try {
            val fos = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            if (EasyPermissions.hasPermissions(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val values = ContentValues()

                values.put(MediaStore.Images.Media.TITLE, file.name)
                values.put(MediaStore.Images.Media.DESCRIPTION, file.name)
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                // The bucket id is the hash of the lowercased full path, and the bucket name is
                // the lowercased file name.
                values.put(
                    MediaStore.Images.Media.BUCKET_ID,
                    file.toString().lowercase(Locale.US).hashCode()
                )
                values.put(
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    file.name.lowercase(Locale.US)
                )
                // "_data" holds the absolute path, so the row points at the file just written.
                values.put("_data", file.absolutePath)
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
            }
            fos.close()
            result = true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    @Throws(IOException::class)
    fun saveBitmapAtLeastQ(context: Context, uri: Uri, b: Bitmap) {
        // Writes into a Uri such as one returned by createImageFileAtLeastQ. IOExceptions from the
        // resolver reach the caller.
        with(context.contentResolver.openOutputStream(uri)) {
            b.compress(
                Bitmap.CompressFormat.PNG, 100, this
            )
            this?.flush()
            this?.close()
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        val imageFileName = "QuotedShots_${Utils.generateFileName()}_.png"
        val downloadsFolder =
            File(
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}",
                "QuotedRepliesPhotos"
            )
        // mkdir creates only the last folder. The returned File itself is not created on disk.
        if (!downloadsFolder.exists()) {
            downloadsFolder.mkdir()
        }
        return File(downloadsFolder, imageFileName)
    }

    fun createImageFileAtLeastQ(context: Context): Uri? {
        val resolver: ContentResolver = context.contentResolver
        // Inserts into the external Files collection under Downloads/QuotedRepliesPhotos. Returns
        // null when the resolver rejects the insert.
        val picCollection = MediaStore.Files.getContentUri("external")
        val imageFileName = "${Utils.generateFileName()}.png"
        val picDetails = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "${Environment.DIRECTORY_DOWNLOADS}/QuotedRepliesPhotos"
            )
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        }
        return resolver.insert(picCollection, picDetails)
    }

    /**
     * Uses the same Downloads layout as createImageFile, but in QuotedReplies. The file itself is
     * not created.
     */
    fun createVideoFile(fileName: String): File {
        val dir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "QuotedReplies"
        )
        if (!dir.exists()) {
            dir.mkdir()
        }
        return File(dir, fileName)
    }

    /**
     * Counterpart of createVideoFile, with the caller supplying the name and MIME type. Returns
     * null when the insert fails.
     */
    fun createVideoFileAtLeast29(context: Context, fileName: String, mimeType: String): Uri? {
        val resolver: ContentResolver = context.contentResolver
        val picCollection = MediaStore.Files.getContentUri("external")
        val picDetails = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "${Environment.DIRECTORY_DOWNLOADS}/QuotedReplies"
            )
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        }
        return resolver.insert(picCollection, picDetails)
    }

    @Throws(IOException::class)
    fun tempFileFromUri(extension: String, context: Context, uri: Uri,): File {
        // createTempFile adds random characters between the UUID prefix and the suffix, and
        // creates the file empty.
        val file = File.createTempFile(getRandomFileName(), ".$extension", context.cacheDir)
        val inputStream = context.contentResolver.openInputStream(uri)

        // If openInputStream returns null, the empty file is returned. use closes both streams
        // even when copying throws.
        inputStream?.use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }

        return file
    }

    fun deleteFile(file: File) {
        // The result of delete is ignored.
        if (file.exists()) {
            file.delete()
        }
    }

    fun createTempImageFile(context: Context): File {
        // Files in the cache directory may be removed by the system when space runs low, and they
        // are not registered with MediaStore.
        return File.createTempFile(getRandomFileName(), ".$PNG", context.cacheDir)
    }

    fun createTempVideoFile(context: Context): File {
        return File.createTempFile(getRandomFileName(), ".$MP4", context.cacheDir)
    }

    private fun getRandomFileName(): String = UUID.randomUUID().toString()

    private const val PNG = "png"

    private const val MP4 = "mp4"
}
