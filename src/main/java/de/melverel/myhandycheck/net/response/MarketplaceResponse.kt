/*
 * Gson model of a marketplace reply whose text fields may hold escaped newlines; calling init
 * after parsing rewrites title, description and details in place.
 */
package de.melverel.myhandycheck.net.response

import com.google.gson.annotations.SerializedName

data class MarketplaceResponse(@SerializedName("images") var images:List<String>? = null,
                               @SerializedName("_S") var result: String? = null,
                                @SerializedName("details") var technicalDetails: String? = null,
                                @SerializedName("description") var details: String? = null,
                                @SerializedName("title") var title: String? = null) {

    fun getDetailsString():String?{
        // Replaces each backslash-n pair with a real line break, so a\nb becomes two lines; null
        // stays null.
        return details?.replace("\\n","\n")
    }

    fun getTitleString():String?{
        return title?.replace("\\n","\n")
    }

    fun getTechnicalDetailsString():String?{
        return technicalDetails?.replace("\\n","\n")
    }

    /**
     * Mutates this instance and returns it, so it can be chained directly onto the parsed object.
     */
    fun init():MarketplaceResponse{
        this.details = getDetailsString()
        this.title = getTitleString()
        this.technicalDetails = getTechnicalDetailsString()
        return this
    }

    fun setDetailsString(details:String){
        this.details = details
    }

}
