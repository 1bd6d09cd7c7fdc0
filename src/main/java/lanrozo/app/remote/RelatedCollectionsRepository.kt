/*
 * Passes a related-collections request straight to the shared API client. Errors from the call
 * reach the caller unchanged.
 */
package lanrozo.app.remote

import lanrozo.app.callables.input.RelatedCollectionsInput
import lanrozo.app.callables.output.RelatedCollectionsOutput

object RelatedCollectionsRepository {
    suspend fun getRelatedCollections(input: RelatedCollectionsInput): RelatedCollectionsOutput =
        ApiService.instance.relatedCollections(input)
}
