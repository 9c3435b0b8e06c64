/*
 * Builds DrupalApi lazily against a server URL read from TokenManager and caches it until
 * refreshBaseUrl clears it. init must run before refreshBaseUrl, since tokenManager is lateinit,
 * and before the first api access, or the base URL stays empty. Every rebuild reuses the same
 * OkHttp client.
 */
package net.lanteren.alliancestudent.network

import android.content.Context
import net.lanteren.alliancestudent.BuildConfig
import net.lanteren.alliancestudent.data.TokenManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private var currentBaseUrl = ""
    private var _api: DrupalApi? = null
    private lateinit var tokenManager: TokenManager

    fun init(context: Context) {
        tokenManager = TokenManager(context.applicationContext)
        currentBaseUrl = tokenManager.getServerUrl()
    }

    fun refreshBaseUrl() {
        currentBaseUrl = tokenManager.getServerUrl()
        // Clearing the cache makes the next api access rebuild Retrofit with the new URL.
        _api = null
    }

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // Full bodies are logged only in debug builds.
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY
        else HttpLoggingInterceptor.Level.NONE
    }

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()

    val api: DrupalApi
        get() {
            if (_api == null) {
                _api = Retrofit.Builder()
                    .baseUrl(currentBaseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(DrupalApi::class.java)
            }
            return _api!!
        }
}
