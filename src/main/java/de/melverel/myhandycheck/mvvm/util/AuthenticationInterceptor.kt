/*
 * Adds the given token verbatim as the Authorization header, plus JSON Content-Type and Accept
 * headers, to each request passing through an OkHttp chain.
 */
package de.melverel.myhandycheck.mvvm.util

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Authentication interceptor for access token
 */
class AuthenticationInterceptor(val token: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any value already set under that name.
        builder.header("Authorization", token)
        builder.header("Content-Type", "application/json")
        builder.header("Accept", "application/json")
        return chain.proceed(builder.build())
    }
}
