/*
 * Holds one timeout per ElasticsearchRestClient operation. The client reads the matching getter
 * whenever a caller omits a timeout. Its fallback set is built through the generated
 * ImmutableElasticsearchDefaultTimeouts builder.
 */
package be.seldetor.commons.core.elasticsearch;

import be.seldetor.commons.core.immutables.Domain;

import java.time.Duration;

/**
 * Configurable default timeout durations for performing operations in Elasticsearch.
 *
 * <p>
 * These timeouts will be used as defaults for methods that do not explicitly specify a timeout. The resulting timeout
 * value has no impact on the duration of a given operation, such as a bulk operation or a search query. The purpose is
 * to prevent our threads from becoming stuck waiting for a timed-out operation to finish.
 * </p>
 */
@Domain
public interface ElasticsearchDefaultTimeouts {

  Duration getIndexExistsTimeout();

  Duration getDeleteIndexTimeout();

  Duration getConfigureIndexTimeout();

  Duration getSearchTimeout();

  Duration getCountTimeout();

  /**
   * For bulk, the client applies this as the longest wait between successive chunk responses, not
   * as a cap on the whole call.
   */
  Duration getBulkTimeout();

  Duration getDeleteDocumentsByQueryTimeout();

}
