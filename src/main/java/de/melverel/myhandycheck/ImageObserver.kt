/*
 * Observer that uploads the image file of each new ImageEntity as multipart data, with its test id
 * and context as text parts. app.imageEntitiy holds the entity in flight; it blocks a repeat
 * upload of the same id and is cleared on failure so a later change can retry. The outcome is
 * written back to the image table through the entity's status.
 */
package de.melverel.myhandycheck

import androidx.lifecycle.Observer
import de.melverel.myhandycheck.room.entity.ImageEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

internal class ImageObserver(private val app: App)  : Observer<ImageEntity> {
    override fun onChanged(entity: ImageEntity?) {
        entity?.apply {
            val id = entity.id
            // An id equal to the held entity's means that upload is already under way.
            if (app.imageEntitiy != null && id == app.imageEntitiy?.id) { return }
            app.imageEntitiy = this
            val src = File(imageSrc)
            val requestFile = src.asRequestBody("image/*".toMediaTypeOrNull())
            val imageToSend = MultipartBody.Part.createFormData("file", src.name, requestFile)

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val textContentType = "text/plain".toMediaTypeOrNull()
                    val request1Body = idaTestId.toString().toRequestBody(textContentType)
                    val request2Body = imageContext.toRequestBody(textContentType)
                    val response = app.api.postImageFile(app.getToken(), imageToSend, request1Body, request2Body)
                    // Only the result "ok" counts as success: status becomes 2 and the server's
                    // file id is saved.
                    if (response.result == "ok") {
                        entity.status = 2
                        entity.fileId = response.fileid
                        app.appDatabase.imageDao().insert(entity)
                    } else {
                        Timber.e(IllegalArgumentException("Error happens while uploading image. Response : $response"))
                        // Clearing the held entity lets this image be uploaded again when next
                        // observed; status 0 is saved.
                        app.imageEntitiy = null
                        entity.status = 0
                        app.appDatabase.imageDao().insert(entity)
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                    app.imageEntitiy = null
                    entity.status = 0
                    app.appDatabase.imageDao().insert(entity)
                }
            }
        }
    }
}
