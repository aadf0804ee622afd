/*
 * Defines a Koin module that supplies two Gson singletons: a plain one under the BASIC_GSON
 * qualifier, and one under GSON that parses SharedBy, InResponseTo, ProfileResponse and
 * SearchResponse with custom deserializers, three of which receive the plain instance.
 */
package com.fennovio.curiousapp.di.modules

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.fennovio.curiousapp.api.gson.InResponseToDeserializer
import com.fennovio.curiousapp.api.gson.ProfileResponseDeserializer
import com.fennovio.curiousapp.api.gson.SearchResponseDeserializer
import com.fennovio.curiousapp.api.gson.SharedByDeserializer
import com.fennovio.curiousapp.api.response.ProfileResponse
import com.fennovio.curiousapp.api.response.SearchResponse
import com.fennovio.curiousapp.api.response.model.InResponseTo
import com.fennovio.curiousapp.api.response.model.SharedBy
import com.fennovio.curiousapp.di.KoinQualifiers.BASIC_GSON
import com.fennovio.curiousapp.di.KoinQualifiers.GSON
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gsonModule = module {

    single { SharedByDeserializer() }
    // Each of these gets the BASIC_GSON instance, which has no adapters registered, rather than
    // the GSON one that registers them.
    single { InResponseToDeserializer(get(named(BASIC_GSON))) }
    single { ProfileResponseDeserializer(get(named(BASIC_GSON))) }
    single { SearchResponseDeserializer(get(named(BASIC_GSON))) }

    single<Gson>(qualifier = named(BASIC_GSON)) {
        GsonBuilder().create()
    }

    // Each get resolves a singleton declared above, so every injection of this Gson shares the
    // same deserializer instances.
    single<Gson>(qualifier = named(GSON)) {
        GsonBuilder()
                .registerTypeAdapter(SharedBy::class.java, get<SharedByDeserializer>())
                .registerTypeAdapter(InResponseTo::class.java, get<InResponseToDeserializer>())
                .registerTypeAdapter(ProfileResponse::class.java, get<ProfileResponseDeserializer>())
                .registerTypeAdapter(SearchResponse::class.java, get<SearchResponseDeserializer>())
                .create()
    }
}
