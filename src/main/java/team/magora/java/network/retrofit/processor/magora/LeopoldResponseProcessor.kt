package team.magora.java.network.retrofit.processor.magora

import com.magorasystems.protocolapi.response.SuccessResponse

import io.reactivex.Single

import retrofit2.Response

/**
 * Process responses from servers returning strictly defined response structure: it's either success or error response.
 *
 *
 * As an example, the following server response:
 * {
 * "success": {
 * "code": "SUCCESS",
 * "message": " Data sent successfully",
 * "status": 200,
 * "data": {
 * "article": {
 * "id": 222,
 * "articleType": "IN",
 * "publishingDate": "11.10.2017",
 * "chainArticleId": 4,
 * "lastVersionId": 111,
 * "duplicatedArticleId": "6",
 * "sourceCheckInfo": "smth",
 * "contacts": "Vsia pravda, o nej bez utaiky",
 * "permanentBlockStory": false,
 * "mediaId": 222,
 * "forum": {
 * "id": 56789
 * },
 * "revision": {
 * "id": 222
 * }
 * },
 * "revision": {
 * "id": 222
 * }
 * "merging": {
 * "mergingTime": "",
 * "mergeFrom": [{
 * "id": 12,
 * "guid": "lhfskkj",
 * "articlestate": "SENT_TO_BASA"
 * }, {
 * "id": 13,
 * "guid": "sdfkkj",
 * "articlestate": "HOLD"
 * }],
 * "mergedTo": {
 * "id": 14,
 * "guid": "dsfsdflhfskkj",
 * "articlestate": "RECEIVED"
 * }
 * }
 * }
 * }
 * }
 * will result in the method `processAsSingle()` returning `Single<T>` with the "data" part, which
 * will then flow to the next step of pipeline whereas auxiliary information (message, code) could be dropped.
 *
 *
 * Usually it's used as the following:
 * <pre>
 * observableResponse
 * .compose(this::processAsSingle)
 * .onErrorResumeNext(throwable -> {
 * if (throwable instanceof UnsuccessfulServiceResponseException) {
 * UnsuccessfulServiceResponseException error = (UnsuccessfulServiceResponseException) throwable;
 *
 * } else if (throwable instanceof UnexpectedServiceResponseException) {
 * // There's a problem with server response usually occurred when Exception is presented but shouldn't (or wasn't defined)
 *
 * } else
 * return Single.error(throwable);
 * });
 * </pre>
 */

interface LeopoldResponseProcessor {

    /**
     * Emits the data field of a successful SuccessResponse. A response outside the 2xx range fails
     * the Single with the exception built by the configured converters. Upstream failures are
     * passed through BaseResponseProcessor.handleError first, so an UnknownHostException may
     * arrive as NoInternetConnectionException and a wrapping RuntimeException is replaced by its
     * cause.
     */
    fun <T> processAsSingle(singleResponse: Single<Response<SuccessResponse<T>>>): Single<T>
}
