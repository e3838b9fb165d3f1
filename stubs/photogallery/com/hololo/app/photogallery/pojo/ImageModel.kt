// Stand-in for the image model of the photo-gallery library (package com.hololo.app.photogallery),
// which the registry does not serve: a picture given by URL (type 0) or by content/file URI (type 1).
package com.hololo.app.photogallery.pojo

import android.net.Uri

data class ImageModel(val url: String?, val uri: Uri?, val type: Int, val status: Int, val name: String?) {
    constructor(url: String) : this(url, null, 0, 0, null)
}
