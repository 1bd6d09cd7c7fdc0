/*
 * Declares the HTTP calls for tag search, related tags and related collections, and builds one
 * shared Retrofit client for all of them. All calls are suspend functions, so callers must run
 * them inside coroutines. searchTags returns the raw Response, so the caller can inspect the
 * status. The other two return the parsed body and throw on an HTTP error.
 */
package lanrozo.app.remote

import lanrozo.app.callables.input.RelatedCollectionsInput
import lanrozo.app.callables.output.RelatedCollectionsOutput
import lanrozo.app.callables.output.TagContainingInternalOutput
import lanrozo.app.callables.output.TagRelatedOutput
import lanrozo.app.util.GeneralKTUtil
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The app's tag API. Its address is the system property api.base.url (this machine by default). */
interface ApiService {
    @GET("tags/search")
    suspend fun searchTags(@Query("q") query: String): Response<TagContainingInternalOutput>

    @GET("tags/related")
    suspend fun relatedTags(@Query("tag") tag: String): TagRelatedOutput

    @POST("collections/related")
    suspend fun relatedCollections(@Body input: RelatedCollectionsInput): RelatedCollectionsOutput

    companion object {
        /**
         * Built on first use. The property is read only then, so it must be set before the first
         * call; later changes have no effect.
         */
        val instance: ApiService by lazy {
            // Retrofit rejects a base URL that does not end in '/', so any override must end with
            // one. The shared Gson keeps parsing consistent with the rest of the app.
            Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://localhost:8089/"))
                .addConverterFactory(GsonConverterFactory.create(GeneralKTUtil.gson))
                .build()
                .create(ApiService::class.java)
        }
    }
}
