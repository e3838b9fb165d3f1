/*
 * Describes one backend's HTTP API for Retrofit, which generates the implementation and resolves
 * each relative path against its base URL. Most methods send a session token as the _T query
 * parameter, but the activation-code, register, contract, version and download calls send none.
 * Several endpoints appear twice: once returning a Call that the caller must execute or enqueue,
 * and once as a suspend function that returns the parsed body. Profile, payment and device changes
 * are GET requests that carry their data in the query string.
 */
package de.melverel.myhandycheck.net

import de.melverel.myhandycheck.net.request.AdRequest
import de.melverel.myhandycheck.net.request.TestResultRequest
import de.melverel.myhandycheck.net.response.ActivationCodeResult
import de.melverel.myhandycheck.net.response.AdResponse
import de.melverel.myhandycheck.net.response.BaseInteractResponse
import de.melverel.myhandycheck.net.response.DepletionResponse
import de.melverel.myhandycheck.net.response.ImageAnalyzeResponse
import de.melverel.myhandycheck.net.response.ImageSubmissionResult
import de.melverel.myhandycheck.net.response.InsertResultResponse
import de.melverel.myhandycheck.net.response.InteractResponse
import de.melverel.myhandycheck.net.response.MarketplaceResponse
import de.melverel.myhandycheck.net.response.Model
import de.melverel.myhandycheck.net.response.OfferListReponse
import de.melverel.myhandycheck.net.response.PriceSuggestionResponse
import de.melverel.myhandycheck.net.response.ProfileResponse
import de.melverel.myhandycheck.net.response.RegisterResponse
import de.melverel.myhandycheck.net.response.SuggestionListResponse
import de.melverel.myhandycheck.net.response.TestIdResponse

import java.util.Locale

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Kotlin fills in default arguments at the call site, so an omitted argument is still sent with
 * its default value; only a nullable parameter passed as null is dropped from the query.
 */
interface IntractableService {
    /**
     * l is read from Locale.getDefault() on every call, so a device set to German sends l=de; D
     * and type default to 0 and 2.
     */
    @GET("register/init")
    fun sendActivationCode(
        @Query("mobile") mobile: String, @Query("dont.message") dontMessage: String, @Query(
            "D"
        ) d: Int = 0, @Query("type") type: Int = 2, @Query("l") language: String = Locale.getDefault().language
    ): Call<ActivationCodeResult>

    /**
     * Full registration with mobile and the verification code vc; pid defaults to 166 and is sent
     * every time.
     */
    @GET("register")
    fun register(
        @Query("mobile") mobile: String,
        @Query("vc") verificationCode: String,
        @Query("did") deviceId: String,
        @Query("model") model: String,
        @Query("make") make: String,
        @Query("l") language: String,
        @Query("dn") deviceName: String,
        @Query("imei") imei: String,
        @Query("ref") referrer: String,
        @Query("os") os: String,
        @Query("D") d: Int = 0,
        @Query("pid") pid: Int = 166,
        @Query("type") type: Int = 2
    ): Call<RegisterResponse>

    /**
     * Uses the same register endpoint but without mobile and vc, so the device is described only
     * by did, imei, model and the other hardware fields.
     */
    @GET("register")
    fun autoRegister(
        @Query("did") deviceId: String,
        @Query("model") model: String,
        @Query("make") make: String,
        @Query("l") language: String,
        @Query("dn") deviceName: String,
        @Query("imei") imei: String,
        @Query("ref") referrer: String,
        @Query("os") os: String,
        @Query("D") d: Int = 0,
        @Query("pid") pid: Int = 166,
        @Query("type") type: Int = 2,
    ): Call<RegisterResponse>

    /**
     * Suspend twin of autoRegister. It returns RegisterResponse directly and, like any Retrofit
     * suspend method with a body return type, throws HttpException on a non-2xx status.
     */
    @GET("register")
    suspend fun autoRegisterSuspend(
        @Query("did") deviceId: String,
        @Query("model") model: String,
        @Query("make") make: String,
        @Query("l") language: String,
        @Query("dn") deviceName: String,
        @Query("imei") imei: String,
        @Query("ref") referrer: String,
        @Query("os") os: String,
        @Query("D") d: Int = 0,
        @Query("pid") pid: Int = 166,
        @Query("type") type: Int = 2,
    ): RegisterResponse

    /**
     * The empty-string default still adds a mobile parameter with no value; passing null drops the
     * parameter entirely.
     */
    @GET("profile")
    fun updateProfile(
        @Query("_T") token: String, @Query("firstname") firstname: String, @Query(
            "lastname"
        ) lastname: String, @Query("email") email: String,
        @Query("preference") preference: String,
        @Query("mobile") mobile: String? = ""
    ): Call<InteractResponse>

    /**
     * preference defaults to mobile, and the reply is parsed as ProfileResponse rather than
     * InteractResponse.
     */
    @GET("profile")
    fun updateProfileRegister(
        @Query("_T") token: String,
        @Query("mobile") mobile: String,
        @Query("vc") verificationCode: String,
        @Query("preference") preference: String = "mobile",
    ): Call<ProfileResponse>

    @GET("feedback")
    suspend fun sendFeedback(
        @Query("_T") token: String,
        @Query("feedback") feedback: String,
        @Query("email") email: String,
        @Query("grading") grading: Int,
    ): InteractResponse

    @GET("push/key")
    suspend fun insertNotificationKey(
        @Query("_T") token: String,
        @Query("key") key: String,
        @Query("type") type: String = "FCM",
    ): InteractResponse

    /**
     * A RequestBody bypasses the converter and is posted unchanged; the raw ResponseBody comes
     * back, and the caller must read and close it.
     */
    @POST("contracts")
    fun sendContract(
        @Body body: RequestBody,
    ): Call<ResponseBody>

    @GET("sell/offer/status")
    fun updateOfferStatus(
        @Query("_T") token: String, @Query("id") id: Int, @Query("sid") sid: Int
    ): Call<InteractResponse>

    @GET("sell/offer/payment_info")
    fun updatePaymentInfo(
        @Query("_T") token: String, @Query("oid") offerId: Int, @Query(
            "account"
        ) account: String,
        @Query("iban") iban: String
    ): Call<InteractResponse>

    /**
     * Uses the same path as updatePaymentInfo, but the value named iban is sent as paypal; null
     * omits that parameter.
     */
    @GET("sell/offer/payment_info")
    fun updatePaymentInfoPaypal(
        @Query("_T") token: String,
        @Query("oid") offerId: Int,
        @Query("paypal") iban: String?
    ): Call<InteractResponse>

    @GET("version")
    fun getVersion(): Call<ResponseBody>

    @GET("offer/list")
    fun getOffers(
        @Query("_T") token: String,
        @Query("rid") rid: String,
    ): Call<OfferListReponse>

    @GET
    suspend fun downloadFile(
        @Url url: String,
    ): ResponseBody

    @GET("offer/alternative")
    fun getSuggestions(
        @Query("_T") token: String,
        @Query("rid") rid: String,
        @Query("lang") lang: String,
    ): Call<SuggestionListResponse>

    /**
     * color defaults to null and is left out unless given; mp is always sent, 1 by default.
     */
    @GET("offer/input")
    fun getOfferSuggestion(
        @Query("_T") token: String,
        @Query("model") model: String,
        @Query("storage") storage: Int,
        @Query("grading") grading: Int,
        @Query("lang") lang: String,
        @Query("color") color: String? = null,
        @Query("mp") mp: Int = 1,
    ): Call<SuggestionListResponse>

    @GET("offer/input")
    suspend fun getOfferSuggestionSuspend(
        @Query("_T") token: String,
        @Query("model") model: String,
        @Query("storage") storage: Int,
        @Query("grading") grading: Int,
        @Query("lang") lang: String,
    ): SuggestionListResponse

    /**
     * Sends range, default 1, in place of grading, alongside mp.
     */
    @GET("offer/input")
    suspend fun getOfferSuggestionRangeSuspend(
        @Query("_T") token: String,
        @Query("model") model: String,
        @Query("storage") storage: Int,
        @Query("lang") lang: String,
        @Query("mp") mp: Int = 1,
        @Query("range") range: Int = 1,
    ): SuggestionListResponse

    @GET("device/depletion")
    fun getDepletionTime(
        @Query("_T") token: String,
    ): Call<DepletionResponse>

    @GET("marketplace/template")
    fun getTemplate(
        @Query("_T") token: String,
        @Query("rid") rid: String,
        @Query("l") language: String,
        @Query("target") target: String
    ): Call<MarketplaceResponse>

    /**
     * The AdRequest body is serialized by the Retrofit instance's converter, while the token stays
     * in the query string.
     */
    @POST("marketplace/ad/cp")
    suspend fun createAd(
        @Body request: AdRequest,
        @Query("_T") token: String
    ): AdResponse

    @GET("test/report/allocate")
    fun getTestId(
        @Query("_T") token: String,
    ): Call<TestIdResponse>

    @GET("test/report/allocate")
    suspend fun getTestIdSuspend(
        @Query("_T") token: String,
    ): TestIdResponse

    @GET("price/suggestion")
    suspend fun getPriceSuggestion(
        @Query("_T") token: String,
        @Query("rid") rid: String,
    ): PriceSuggestionResponse

    /**
     * Retrofit appends _T after the fixed _V=1, giving device/info?_V=1&_T=<token>.
     */
    @GET("device/info?_V=1")
    fun getDeviceInfo(
        @Query("_T") token: String,
    ): Call<BaseInteractResponse<Model>>

    /**
     * updateIMEI and updateReferrer share device/update; each request carries only did and imei,
     * or only ref.
     */
    @GET("device/update")
    fun updateIMEI(
        @Query("_T") token: String,
        @Query("did") did: String,
        @Query("imei") imei: String
    ): Call<InteractResponse>

    @GET("device/update")
    fun updateReferrer(@Query("_T") token: String, @Query("ref") ref: String): Call<InteractResponse>

    /**
     * Call-based twin of insertTestResult; both post the TestResultRequest body to the same path.
     */
    @POST("test/results/c")
    fun insertTestResultAsync(
        @Query("_T") token: String,
        @Body testResult: TestResultRequest
    ): Call<InsertResultResponse>

    @POST("test/results/c")
    suspend fun insertTestResult(
        @Query("_T") token: String,
        @Body testResult: TestResultRequest
    ): InsertResultResponse

    /**
     * Sends a multipart body with the image part and a result_id part; the overload below adds a
     * context part and is chosen by argument count.
     */
    @Multipart
    @POST("file/put")
    suspend fun postImageFile(
        @Query("_T") token: String,
        @Part image: MultipartBody.Part,
        @Part("result_id") resultId: RequestBody
    ): ImageSubmissionResult

    @Multipart
    @POST("file/put")
    suspend fun postImageFile(
        @Query("_T") token: String,
        @Part image: MultipartBody.Part,
        @Part("result_id") resultId: RequestBody,
        @Part("context") context: RequestBody
    ): ImageSubmissionResult

    /**
     * POST without a body; fileid and filetype travel as query parameters.
     */
    @POST("file/analyze")
    suspend fun analyzeImage(
        @Query("_T") token: String,
        @Query("fileid") fileId: String,
        @Query("filetype") fileType: String
    ): ImageAnalyzeResponse

    /**
     * offline goes out as an Int, not a Boolean, and ts and eventid as decimal Long values.
     */
    @GET("usage/report")
    suspend fun reportUsage(
        @Query("_T") token: String,
        @Query("ts") timestamp: Long,
        @Query("eventid") eventId: Long,
        @Query("details") details: String,
        @Query("offline") offline: Int
    ): InteractResponse
}
