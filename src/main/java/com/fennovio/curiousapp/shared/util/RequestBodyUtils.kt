/*
 * Builds OkHttp request bodies for the app's post, profile, account and settings calls, one
 * stateless function per call. Most return url-encoded FormBody objects whose field names are
 * fixed here. Text arguments are nullable in the signatures, but each is forced with !!, so
 * passing null throws a NullPointerException instead of sending the request without that field.
 * The image functions compress a Bitmap, write the bytes to a file in the given cache directory
 * and return a multipart body that streams that file. They return null when there is no bitmap or
 * an IOException occurs.
 */
package com.fennovio.curiousapp.shared.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

@Suppress("WeakerAccess", "unused")
object RequestBodyUtils {

    /**
     * These content types only label the file parts and do not re-encode anything, so each must
     * match the CompressFormat used before it.
     */
    private val MEDIA_TYPE_JPEG = "image/jpeg".toMediaType()
    private val MEDIA_TYPE_PNG = "image/png".toMediaType()

    /**
     * Adds the same fields as the three-argument overload, plus in_response_to; FormBody sends its
     * fields in the order they are added.
     */
    fun createPostRequestBody(username: String?, isAnon: String?, question: String?, inResponseTo: String?): RequestBody {
        return FormBody.Builder()
                .add("to", username!!)
                .add("anon", isAnon!!)
                .add("question", question!!)
                .add("in_response_to", inResponseTo!!)
                .build()
    }

    fun createPostRequestBody(username: String?, isAnon: String?, question: String?): RequestBody {
        return FormBody.Builder()
                .add("to", username!!)
                .add("anon", isAnon!!)
                .add("question", question!!)
                .build()
    }

    fun likePostRequestBody(postId: String?): RequestBody {
        return FormBody.Builder()
                .add("postid", postId!!)
                .build()
    }


    fun sharePostRequestBody(id: String?, curiouscat: String?, twitter: String?, facebook: String?): RequestBody {
        return FormBody.Builder()
                .add("id", id!!)
                .add("curiouscat", curiouscat!!)
                .add("twitter", twitter!!)
                .add("facebook", facebook!!)
                .build()
    }


    fun reportPostRequestBody(id: String?, reportType: String?): RequestBody {
        return FormBody.Builder()
                .add("id", id!!)
                .add("reportType", reportType!!)
                .build()
    }


    /**
     * This returns the concrete FormBody type, as the block builders do, and can still be passed
     * wherever a RequestBody is expected.
     */
    fun deletePostRequestBody(id: String?): FormBody {
        return FormBody.Builder()
                .add("id", id!!)
                .build()
    }

    fun blockPostRequestBody(post: String?): FormBody {
        return FormBody.Builder()
                .add("post", post!!)
                .build()
    }

    fun unblockPostRequestBody(post: String?): FormBody {
        return FormBody.Builder()
                .add("post", post!!)
                .build()
    }

    /**
     * Text parts are always added, daily_question_id only when non-null, and a PNG file part only
     * when hasFile is true and bitmap is non-null. The booleans go out as "true" or "false". Null
     * is returned only when an IOException is thrown by the file write. A null id or reply throws
     * NullPointerException, which the catch below does not handle.
     */
    fun publishPostRequestBody(id: String?, reply: String?, twitter: Boolean, facebook: Boolean, dailyQuestionId: String?,
                               hasFile: Boolean, bitmap: Bitmap?, cacheDirectory: File?): RequestBody? {
        var body: RequestBody? = null
        try {
            var builder: MultipartBody.Builder = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id", id!!)
                    .addFormDataPart("reply", reply!!)
                    .addFormDataPart("twitter", twitter.toString())
                    .addFormDataPart("facebook", facebook.toString())
                    .addFormDataPart("tenor_gif_id", "false")

            // The builder is mutable, so the part joins the same builder that build() uses later
            // without reassigning the result.
            dailyQuestionId?.let {
                builder.addFormDataPart("daily_question_id", it)
            }
            if (hasFile && bitmap != null) {
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream)
                val byteArray: ByteArray = stream.toByteArray()
                // The name is fixed, so each call overwrites graphic.png, and an earlier body that
                // has not been sent yet would read the new bytes.
                val photoFile = File(cacheDirectory, "graphic.png")
                // The stream has to be closed before the body is built, because asRequestBody
                // reads from the file when the request is sent, not here; use closes it also when
                // writing fails.
                FileOutputStream(photoFile).use { fos ->
                    fos.write(byteArray)
                    fos.flush()
                }
                builder.addFormDataPart("file", "graphic.png", photoFile.asRequestBody(MEDIA_TYPE_PNG))
            }
            // This line is reached only if every step above succeeded; otherwise body keeps its
            // initial null.
            body = builder.build()
        } catch (ioe: IOException) {
        }

        return body
    }


    fun followRequestBody(username: String?, via: String?): RequestBody {
        return FormBody.Builder()
                .add("username", username!!)
                .add("via", via!!)
                .build()
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, writes it to graphic.jpeg and returns a one-part
     * multipart body. It returns null when bitmap or cacheDirectory is null or the write throws
     * IOException. The bitmap is compressed before the directory is checked.
     */
    fun avatarRequestBody(bitmap: Bitmap?, cacheDirectory: File?): RequestBody? {
        if (bitmap != null) {
            try {
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val byteArray: ByteArray = stream.toByteArray()

                if (cacheDirectory != null) {
                    val photoFile = File(cacheDirectory, "graphic.jpeg")
                    FileOutputStream(photoFile).use { fos ->
                        fos.write(byteArray)
                        fos.flush()
                    }
                    return MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", "graphic.jpeg", photoFile.asRequestBody(MEDIA_TYPE_JPEG))
                            .build()
                }
            } catch (ioe: IOException) {
            }
        }
        return null
    }


    /**
     * Builds the same body as avatarRequestBody and writes the same graphic.jpeg path, so any
     * unsent body built from that path reads whichever bytes were written last.
     */
    fun bannerRequestBody(bitmap: Bitmap?, cacheDirectory: File?): RequestBody? {
        if (bitmap != null) {
            try {
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val byteArray: ByteArray = stream.toByteArray()

                if (cacheDirectory != null) {
                    val photoFile = File(cacheDirectory, "graphic.jpeg")
                    FileOutputStream(photoFile).use { fos ->
                        fos.write(byteArray)
                        fos.flush()
                    }
                    return MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", "graphic.jpeg", photoFile.asRequestBody(MEDIA_TYPE_JPEG))
                            .build()
                }
            } catch (ioe: IOException) {
            }
        }
        return null
    }

    /**
     * Unlike the other text-only builders, this one sends multipart form-data instead of
     * url-encoded fields.
     */
    fun editRequestBody(username: String?, askbox: String?): RequestBody {
        return MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("username", username!!)
                .addFormDataPart("askbox", askbox!!)
                .build()

    }

    fun settingRequestBody(setting: String?, value: Boolean): RequestBody {
        return FormBody.Builder()
                .add("setting", setting!!)
                .add("value", value.toString())
                .build()
    }

    fun addToWordBlackListRequestBody(word: String?): RequestBody {
        return FormBody.Builder()
                .add("word", word!!)
                .build()
    }

    fun removeFromWordBlackListRequestBody(word: String?): RequestBody {
        return FormBody.Builder()
                .add("word", word!!)
                .build()
    }

    fun blockProfileRequestBody(id: String?): FormBody {
        return FormBody.Builder()
                .add("id", id!!)
                .build()
    }

    fun reportProfileRequestBody(id: String?, reportType: String?): RequestBody {
        return FormBody.Builder()
                .add("id", id!!)
                .add("reportType", reportType!!)
                .build()
    }

    fun undoSharePostRequestBody(id: String?): RequestBody {

        return FormBody.Builder()
                .add("id", id!!)
                .build()
    }

    /**
     * The body is empty, so the request carries no fields; deleteAccountRequestBody builds the
     * same thing.
     */
    fun deactivateAccountRequestBody(): RequestBody {
        return FormBody.Builder()
                .build()
    }

    fun deleteAccountRequestBody(): RequestBody {
        return FormBody.Builder()
                .build()
    }

    fun unlinkRequestBody(social: String?): RequestBody {
        return FormBody.Builder()
                .add("social", social!!)
                .build()
    }


}
