/*
 * Exception type for failed Elasticsearch calls. The nested code class declares the three codes
 * the REST client raises, each with a key, an HTTP status, English, Dutch and French user messages
 * and a developer description. Instances are created through ExceptionBuilder with the constructor
 * reference and one of these codes.
 */
package be.seldetor.commons.core.elasticsearch;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;

/**
 * Base class for exceptions related to Elasticsearch.
 */
public class ElasticsearchException extends BaseRuntimeException {

  public ElasticsearchException(final ErrorState<ElasticsearchErrorCode> state) {
    super(state);
  }

  public static final class ElasticsearchErrorCode extends AbstractErrorCode<ElasticsearchException> {

    /**
     * Raised in two cases. The first is when a bulk response sets "errors", with the items array
     * in the message. The second is when HTTP 429 retries run out. Both map to 500.
     */
    public static final ElasticsearchErrorCode BULK_ERROR = ErrorCode
        .newErrorCode(ElasticsearchErrorCode::new, "es_bulk_error", ErrorCodeHttpStatus.INTERNAL_SERVER_ERROR)
        .en("Could not correctly store all the changes.").nl("Niet alle wijzigen werden correct opgeslagen.")
        .fr("Impossible de stocker correctement tous les changements.")
        .developerDescription("Elasticsearch indicated in the bulk response that an error has occurred.");

    /**
     * Raised when a delete-by-query response lists failures. Users see the same text as for bulk
     * errors, so only the key and developer description tell them apart.
     */
    public static final ElasticsearchErrorCode DELETE_ERROR = ErrorCode
        .newErrorCode(ElasticsearchErrorCode::new, "es_delete_error", ErrorCodeHttpStatus.INTERNAL_SERVER_ERROR)
        .en("Could not correctly store all the changes.").nl("Niet alle wijzigen werden correct opgeslagen.")
        .fr("Impossible de stocker correctement tous les changements.")
        .developerDescription("Elasticsearch indicated in the delete response that an error has occurred.");

    /**
     * Maps to 504. It is used both for a timeout in the client itself and for a
     * BaseRuntimeException already coded GATEWAY_TIMEOUT.
     */
    public static final ElasticsearchErrorCode TIMEOUT = ErrorCode
        .newErrorCode(ElasticsearchErrorCode::new, "es_timeout", ErrorCodeHttpStatus.GATEWAY_TIMEOUT)
        .en("The underlying search service was unresponsive.").nl("De onderliggende zoekdienst reageerde niet.")
        .fr("Le service de recherche sous-jacent n'a pas réagi.")
        .developerDescription("Elasticsearch did not provide a response within the specified timeout.");

    private ElasticsearchErrorCode(final ErrorCode errorCode) {
      super(errorCode);
    }
  }
}
