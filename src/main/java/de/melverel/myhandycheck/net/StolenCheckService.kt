/*
 * Declares a Retrofit POST that sends a device serial in the path and parses a
 * DueDiligenceResponse.
 */
package de.melverel.myhandycheck.net

import de.melverel.myhandycheck.net.response.DueDiligenceResponse

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path

interface StolenCheckService {
    @POST("duediligence/1/{serial}")
    fun checkDueDiligence(@Path("serial") serial: String): Call<DueDiligenceResponse>
}
