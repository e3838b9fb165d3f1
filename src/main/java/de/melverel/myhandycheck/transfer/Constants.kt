/*
 * Shared app-wide values for the transfer feature: fixed codes for OS, channel and file types,
 * request codes, gateway addresses, and mutable global lists and flags that any caller can read or
 * replace.
 */
package de.melverel.myhandycheck.transfer

import android.content.Context
import android.os.Environment

import de.melverel.myhandycheck.R

import java.io.File

object Constants {
    const val WTG_X_TRANSFER_PORT: Short = 9092
    const val WTG_APP_VERSION = "1.0"
    const val OS_TYPE_ANDROID = 2
    public const val OS_TYPE_ANDROID_TV = 7

    const val CHANNEL_TYPE_BACKUP = 5

    /**
     * Numeric file-category codes typed as Long; the numbering skips 7 and 9.
     */
    const val FILE_TYPE_CONTACTS = 1L
    const val FILE_TYPE_CALLLOGS = 2L
    const val FILE_TYPE_SMS = 3L
    const val FILE_TYPE_IMAGES = 4L
    const val FILE_TYPE_VIDEOS = 5L
    const val FILE_TYPE_AUDIO = 6L
    const val FILE_TYPE_DOCS = 8L
    const val FILE_TYPE_APPS = 10L
    const val FILE_TYPE_MMS = 11L
    const val DISABLE_SMS_CALL_LOGS = true

    const val DEFAULT_TETHERING_GW_IP = "192.168.43.1"
    const val DEFAULT_USB_TETHERING_GW_IP = "192.168.42.129"
    const val REQ_CODE_SMS_RESTORE = 999
    const val REQ_CODE_CHANGE_DEFAULT_MESSAGE_APP = 998

    /**
     * Global mutable list of document paths, shared by every caller with no copying; the image,
     * video and audio lists below follow the same pattern.
     */
    var doc_paths: ArrayList<String?> = ArrayList()


    /**
     * Exposed as a static method for Java callers. It joins the external storage root and the
     * app_name string resource into one folder path, and checks neither whether the folder exists
     * nor whether it is accessible.
     */
    @JvmStatic
    fun BACKUP_FILES_FOLDER_PATH(ctx: Context): String {
        val root: File = Environment.getExternalStorageDirectory()
        return root.absolutePath + File.separator + ctx.getString(R.string.app_name)
    }

    var image_paths: ArrayList<String?> = ArrayList()

    var video_paths: ArrayList<String?> = ArrayList()

    var audio_paths: ArrayList<String?> = ArrayList()

    /**
     * Global flag that any code can set; a content detection loop that reads it can stop early.
     */
    var cancel_content_detection:Boolean = false



}
