/*
 * Builds the Koin graph for talking to the Curious Cat server: three CuriousCatApi instances that
 * differ only in which OkHttp client they use. Requests flow from an API singleton through
 * Retrofit and the shared Gson converter to its client, whose interceptor (if any) adds headers
 * before sending. The header lambdas call back into the graph on every request, so the
 * Authorization value follows the stored session key and clock. Context, SharedPreferencesService
 * and the Gson instance are resolved from the graph at that time.
 */
package com.fennovio.curiousapp.di.modules

import android.content.Context
import android.util.Base64
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.di.KoinQualifiers.API
import com.fennovio.curiousapp.di.KoinQualifiers.API_WITH_SESSION_KEY
import com.fennovio.curiousapp.di.KoinQualifiers.API_WITH_SESSION_KEY_AND_LANGUAGE
import com.fennovio.curiousapp.di.KoinQualifiers.AUTHORIZATION
import com.fennovio.curiousapp.di.KoinQualifiers.GSON
import com.fennovio.curiousapp.di.KoinQualifiers.GSON_CONVERTER
import com.fennovio.curiousapp.di.KoinQualifiers.HTTP_CLIENT
import com.fennovio.curiousapp.di.KoinQualifiers.HTTP_CLIENT_WITH_SESSION_KEY
import com.fennovio.curiousapp.di.KoinQualifiers.HTTP_CLIENT_WITH_SESSION_KEY_AND_LANGUAGE
import com.fennovio.curiousapp.di.KoinQualifiers.INTERCEPTOR_WITH_SESSION_KEY
import com.fennovio.curiousapp.di.KoinQualifiers.INTERCEPTOR_WITH_SESSION_KEY_AND_LANGUAGE
import com.fennovio.curiousapp.di.KoinQualifiers.LOGGING_INTERCEPTOR
import com.fennovio.curiousapp.service.SharedPreferencesService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The server's base URL; the system property points the app at another server, such as the stub
private val API_URL: String
    get() = System.getProperty("curiousapp.api.url", CuriousCatApi.CURIOUS_CAT_API_URL)

val apiModule = module {
    // Basic credentials built from the current Unix time in seconds and the session key
    factory(named(AUTHORIZATION)) {
        // Because this is a factory, the interceptors build the header anew for every request, from
        // the current time and the session key stored then. For example, at 100 s with key "k",
        // the value is "Basic " followed by the Base64 of "100:k".
        val sessionKey = get<SharedPreferencesService>().getSessionKey()
        "Basic ${Base64.encodeToString("${(System.currentTimeMillis() / 1000)}:${sessionKey}".toByteArray(), Base64.NO_WRAP)}"
    }
    // One converter instance, built from the Gson registered under GSON, is shared by all three
    // Retrofit instances.
    single<Converter.Factory>(named(GSON_CONVERTER)) {
        GsonConverterFactory.create(
            get(
                named(GSON)
            )
        )
    }
    // Registered as a plain Kotlin lambda of type (Interceptor.Chain) -> Response, so the clients
    // must look it up with exactly that Function1 type. The get inside the lambda runs on each
    // request, not once when the single is created.
    single(named(INTERCEPTOR_WITH_SESSION_KEY)) {
        { chain: Interceptor.Chain ->
            val request = chain.request()
                .newBuilder()
                .url(chain.request().url)
                .addHeader("Authorization", get(named(AUTHORIZATION)))
                .build()
            // addHeader appends, so a request that already has an Authorization header is sent
            // with both.
            chain.proceed(request)
        }
    }
    // Accept-Language comes from the language string resource, read through the Context each time
    // a request passes.
    single(named(INTERCEPTOR_WITH_SESSION_KEY_AND_LANGUAGE)) {
        { chain: Interceptor.Chain ->
            val request = chain.request()
                .newBuilder()
                .url(chain.request().url)
                .addHeader("Authorization", get(named(AUTHORIZATION)))
                .addHeader("Accept-Language", get<Context>().getString(R.string.language))
                .build()
            chain.proceed(request)
        }
    }

    single(named(LOGGING_INTERCEPTOR)) {
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
    }
    // No interceptors, so requests through it carry neither Authorization nor Accept-Language.
    single(named(HTTP_CLIENT)) {
        OkHttpClient.Builder().build()
    }

    single(named(HTTP_CLIENT_WITH_SESSION_KEY_AND_LANGUAGE)) {
        OkHttpClient
            .Builder()
            .addInterceptor(get<Function1<Interceptor.Chain, Response>>(named(INTERCEPTOR_WITH_SESSION_KEY_AND_LANGUAGE)))
            .build()
    }

    single(named(HTTP_CLIENT_WITH_SESSION_KEY)) {
        OkHttpClient
            .Builder()
            .addInterceptor(get<Function1<Interceptor.Chain, Response>>(named(INTERCEPTOR_WITH_SESSION_KEY)))
            .build()
    }

    // API_URL is read once, when this single is first resolved, so the system property must be set
    // before then; later changes do not affect this instance.
    single(named(API)) {
        Retrofit.Builder()
            .baseUrl(API_URL)
            .client(get(named(HTTP_CLIENT)))
            .addConverterFactory(get(named(GSON_CONVERTER)))
            .build()
            .create(CuriousCatApi::class.java)
    }
    single(named(API_WITH_SESSION_KEY)) {
        Retrofit.Builder()
            .baseUrl(API_URL)
            .client(get(named(HTTP_CLIENT_WITH_SESSION_KEY)))
            .addConverterFactory(get(named(GSON_CONVERTER)))
            .build()
            .create(CuriousCatApi::class.java)
    }
    single(named(API_WITH_SESSION_KEY_AND_LANGUAGE)) {
        Retrofit.Builder()
            .baseUrl(API_URL)
            .client(get(named(HTTP_CLIENT_WITH_SESSION_KEY_AND_LANGUAGE)))
            .addConverterFactory(get(named(GSON_CONVERTER)))
            .build()
            .create(CuriousCatApi::class.java)
    }
}
