/*
 * Builds the HTTP stack: one Gson, one OkHttpClient with one-minute connect, read and write
 * timeouts, and a Retrofit.Builder that uses both. StolenCheckService is created from that builder
 * with ApiManager.stolenCheckUrl as its base URL. The nonCached client is not scoped, so each
 * request for it builds a new client.
 */
package de.melverel.myhandycheck.mvvm.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.StolenCheckService
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Network objects of the graph: the stolen-check (due diligence) service is built on a Retrofit
 * builder with Gson and the shared client.
 */
@Module
class NetModule {

    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder().create()

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(1, TimeUnit.MINUTES)
        .readTimeout(1, TimeUnit.MINUTES)
        .writeTimeout(1, TimeUnit.MINUTES)
        .build()

    /**
     * Calls provideOkHttpClient directly instead of taking the singleton. The copy gets the same
     * timeouts, and cache(null) removes any cache.
     */
    @Provides
    @Named("nonCached")
    fun provideNonCachedOkHttpClient(): OkHttpClient = provideOkHttpClient().newBuilder()
        .cache(null)
        .build()

    /**
     * The builder itself is the shared singleton. provideService sets baseUrl on this same
     * builder, and the URL stays set for any later user.
     */
    @Provides
    @Singleton
    fun provideRetrofit(gson: Gson, client: OkHttpClient): Retrofit.Builder = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)

    @Provides
    @Singleton
    fun provideService(builder: Retrofit.Builder): StolenCheckService = builder
        .baseUrl(ApiManager.stolenCheckUrl)
        .build()
        .create(StolenCheckService::class.java)
}
