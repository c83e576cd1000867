/*
 * Wraps a WebClient pointed at an Elasticsearch server and runs index, search, count, bulk and
 * delete-by-query requests against one fixed index. It blocks the caller until each response
 * arrives or times out. Every public operation has one overload that takes a timeout and one that
 * reads it from the held ElasticsearchDefaultTimeouts. All responses go through
 * responseWithTimeout or responsesWithTimeout, which block, apply the timeout and pass failures to
 * convertResponseException. Bulk and delete responses are also checked for item-level errors.
 */
package be.seldetor.commons.core.elasticsearch;

import static java.time.Duration.ofSeconds;

import be.seldetor.commons.core.elasticsearch.ElasticsearchException.ElasticsearchErrorCode;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.BaseRuntimeException.BaseErrorCode;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import co.elastic.apm.api.CaptureSpan;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.http.HttpStatus;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.reactive.function.client.WebClientResponseException;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.util.retry.Retry;

/**
 * Executes requests in Elasticsearch using the provided index name and WebClient.
 */
@Deprecated(forRemoval = true)
public class ElasticsearchRestClient {

  /**
   * Used only to build the empty settings object for configureIndex without a body.
   */
  private final ObjectMapper objectMapper = new ObjectMapper();
  private final String indexName;
  private final WebClient webClient;
  private final ElasticsearchDefaultTimeouts defaultTimeouts;
  /**
   * Maximum number of action lines sent in one _bulk request.
   */
  private final int bulkPartitionCount;

  public ElasticsearchRestClient(final WebClient webClient, final String indexName, final int bulkPartitionCount,
      final ElasticsearchDefaultTimeouts defaultTimeouts) {
    this.indexName = Validate.notNull(indexName);
    this.webClient = Validate.notNull(webClient);
    // Exclusive bounds, so the value must lie between 1 and Integer.MAX_VALUE - 1. Zero or a
    // negative value is rejected before ListUtils.partition could receive it.
    Validate.exclusiveBetween(0, Integer.MAX_VALUE, bulkPartitionCount);
    this.bulkPartitionCount = bulkPartitionCount;
    this.defaultTimeouts = Validate.notNull(defaultTimeouts);
  }

  /**
   * Uses {@link #getDefaultTimeouts()} as default timeouts
   */
  public ElasticsearchRestClient(final WebClient webClient, final String indexName, final int bulkPartitionCount) {
    this(webClient, indexName, bulkPartitionCount, getDefaultTimeouts());
  }

  /**
   * Uses {@link #getDefaultTimeouts()} as default timeouts and at most 500 actions per bulk request
   */
  public ElasticsearchRestClient(final WebClient webClient, final String indexName) {
    this(webClient, indexName, 500, getDefaultTimeouts());
  }

  public boolean indexExists(final Duration timeout) {
    // Returning Mono.empty() for 404 stops that status from being raised as an error. The entity
    // still arrives with status 404, so the method returns false instead of throwing. Other error
    // statuses still throw.
    final var httpStatus = webClient.head()
        .uri("/{index-name}", indexName)
        .retrieve()
        .onStatus(HttpStatus.NOT_FOUND::equals, clientResponse -> Mono.empty())
        .toBodilessEntity()
        .as(responseWithTimeout(timeout))
        .getStatusCode();
    return httpStatus.is2xxSuccessful();
  }

  public boolean indexExists() {
    return indexExists(defaultTimeouts.getIndexExistsTimeout());
  }

  public void deleteIndex(final Duration timeout) {
    // A missing index is tolerated the same way, so deleting an absent index is a silent no-op.
    // The blocking call makes the delete finish before the method returns.
    webClient.delete()
        .uri("/{index-name}", indexName)
        .retrieve()
        .onStatus(HttpStatus.NOT_FOUND::equals, clientResponse -> Mono.empty())
        .toBodilessEntity()
        .as(responseWithTimeout(timeout));
  }

  public void deleteIndex() {
    deleteIndex(defaultTimeouts.getDeleteIndexTimeout());
  }

  public void configureIndex(final JsonNode configuration, final Duration timeout) {
    webClient.put()
        .uri("/{index-name}", indexName)
        .bodyValue(configuration)
        .retrieve()
        .toBodilessEntity()
        .as(responseWithTimeout(timeout));
  }

  public void configureIndex(final JsonNode configuration) {
    configureIndex(configuration, defaultTimeouts.getConfigureIndexTimeout());
  }

  public void configureIndex(final Duration timeout) {
    // Sends an empty JSON object, so the index is created without explicit settings or mappings.
    configureIndex(objectMapper.createObjectNode(), timeout);
  }

  public void configureIndex() {
    configureIndex(defaultTimeouts.getConfigureIndexTimeout());
  }

  public JsonNode search(final JsonNode searchQuery, final Duration timeout) {
    return webClient.post()
        .uri("/{index-name}/_search", indexName)
        .bodyValue(searchQuery)
        .retrieve()
        .bodyToMono(JsonNode.class)
        .as(responseWithTimeout(timeout));
  }

  public JsonNode search(final JsonNode searchQuery) {
    return search(searchQuery, defaultTimeouts.getSearchTimeout());
  }

  public JsonNode count(final JsonNode searchQuery, final Duration timeout) {
    return webClient.post()
        .uri("/{index-name}/_count", indexName)
        .bodyValue(searchQuery)
        .retrieve()
        .bodyToMono(JsonNode.class)
        .as(responseWithTimeout(timeout));
  }

  public JsonNode count(final JsonNode searchQuery) {
    return count(searchQuery, defaultTimeouts.getCountTimeout());
  }

  @CaptureSpan(type = "external", subtype = "elasticsearch", action = "request")
  public void bulk(final List<String> actions, final Duration timeout) {
    // For example, 1200 actions with a partition count of 500 give chunks of 500, 500 and 200. An
    // empty list gives no chunks and no request.
    final List<List<String>> chunks = ListUtils.partition(actions, bulkPartitionCount);

    Flux.fromIterable(chunks).flatMap(chunk -> {
      if (chunk.isEmpty()) {
        return Mono.empty();
      }
      // NDJSON needs a newline after every line, including the last. ["a","b"] becomes "a\nb\n".
      final var bulkBody = chunk.stream().collect(Collectors.joining("\n", "", "\n"));

      // refresh=true makes the written documents searchable before the response comes back.
      return webClient.post().uri("/{index-name}/_bulk",
          uriBuilder -> uriBuilder.queryParam("refresh", true).build(indexName))
          .header("Content-Type", "application/x-ndjson").bodyValue(bulkBody).retrieve().bodyToMono(JsonNode.class)
          .retryWhen(Retry.backoff(5, ofSeconds(2)).jitter(0.5)
              .filter(
                  throwable -> throwable instanceof WebClientResponseException
                      && ((WebClientResponseException) throwable).getStatusCode().value() == HttpStatus.TOO_MANY_REQUESTS
                          .value())
              .onRetryExhaustedThrow((retryBackoffSpec, retrySignal) -> {
                throw ExceptionBuilder.create(ElasticsearchException::new, ElasticsearchErrorCode.BULK_ERROR)
                    .technicalMessage("Elasticsearch could not perform index actions after max retries.").build();
              }))
          .doOnSuccess(this::verifyBulkResponse);
    }, 50).as(responsesWithTimeout(timeout));
  }

  public void bulk(final List<String> actions) {
    bulk(actions, defaultTimeouts.getBulkTimeout());
  }

  public void deleteDocumentsByQuery(final JsonNode deleteQuery, final Duration timeout) {
    // conflicts=proceed keeps version conflicts from aborting the operation. Failures are still
    // checked afterwards from the response.
    webClient
        .post().uri("/{index-name}/_delete_by_query", uriBuilder -> uriBuilder.queryParam("refresh", true)
            .queryParam("conflicts", "proceed").build(indexName))
        .bodyValue(deleteQuery).retrieve().bodyToMono(JsonNode.class).doOnSuccess(this::verifyDeleteResponse)
        .as(responseWithTimeout(timeout));
  }

  public void deleteDocumentsByQuery(final JsonNode deleteQuery) {
    deleteDocumentsByQuery(deleteQuery, defaultTimeouts.getDeleteDocumentsByQueryTimeout());
  }

  /**
   * The function calls block(), which Reactor rejects on its non-blocking threads, so callers must
   * run on a thread that may block. Mono.timeout limits the total wait for the single response.
   */
  private <T> Function<Mono<T>, T> responseWithTimeout(final Duration timeout) {
    return mono -> {
      try {
        return mono.timeout(timeout).block();
      } catch (final RuntimeException e) {
        // Timeouts are translated into an ElasticsearchException, other errors are rethrown as they are.
        throw convertResponseException(e);
      }
    };
  }

  private <T> Function<Flux<T>, T> responsesWithTimeout(final Duration timeout) {
    return flux -> {
      try {
        return flux.timeout(timeout).blockLast();
      } catch (final RuntimeException e) {
        // Timeouts are translated into an ElasticsearchException, other errors are rethrown as they are.
        throw convertResponseException(e);
      }
    };
  }

  private RuntimeException convertResponseException(final RuntimeException e) {
    // block() wraps Reactor's checked TimeoutException in a RuntimeException. That is why the
    // cause is inspected here rather than the exception itself.
    if (e.getCause() instanceof final TimeoutException timeoutException) {
      return ExceptionBuilder
          .create(ElasticsearchException::new, ElasticsearchErrorCode.TIMEOUT)
          .technicalMessage("Elasticsearch did not provide a response within the timeout.").cause(timeoutException)
          .build();
    } else if (e instanceof final BaseRuntimeException cause
        && cause.matchesErrorCode(BaseErrorCode.GATEWAY_TIMEOUT)) {
      return ExceptionBuilder
          .create(ElasticsearchException::new,
              ElasticsearchErrorCode.TIMEOUT)
          .technicalMessage("Elasticsearch did not provide a response within the timeout.").cause(cause).build();
    } else {
      // HTTP errors and the BULK_ERROR or DELETE_ERROR exceptions thrown during verification reach
      // the caller unchanged.
      return e;
    }
  }

  private void verifyBulkResponse(final JsonNode bulkResponse) {
    // A missing "errors" field reads as false, so the response counts as successful. When errors
    // occur, the whole items array, successful items included, goes into the message.
    if (!bulkResponse.path("errors").asBoolean()) {
      return;
    }
    final var bulkErrors = bulkResponse.path("items").toString();
    throw ExceptionBuilder
        .create(
            ElasticsearchException::new,
            ElasticsearchErrorCode.BULK_ERROR)
        .technicalMessage("Elasticsearch returned the following errors when processing our bulk request:\n [{}]",
            bulkErrors)
        .build();
  }

  private void verifyDeleteResponse(final JsonNode deleteResponse) {
    // A missing "failures" field yields a missing node, which counts as empty and therefore as
    // success.
    if (deleteResponse.path("failures").isEmpty()) {
      return;
    }
    final var deleteFailures = deleteResponse.path("failures").toString();
    throw ExceptionBuilder
        .create(
            ElasticsearchException::new,
            ElasticsearchErrorCode.DELETE_ERROR)
        .technicalMessage(
            "Elasticsearch returned the following failures when performing our delete by query request:\n [{}]",
            deleteFailures)
        .build();
  }

  /**
   * Used by the shorter constructors: 10 s for the index check, 30 s for delete and configure, 2 s
   * for search and count, and 20 s for bulk and delete-by-query.
   */
  private static ImmutableElasticsearchDefaultTimeouts getDefaultTimeouts() {
    return ImmutableElasticsearchDefaultTimeouts.builder().indexExistsTimeout(ofSeconds(10))
        .deleteIndexTimeout(ofSeconds(30)).configureIndexTimeout(ofSeconds(30)).searchTimeout(ofSeconds(2))
        .countTimeout(ofSeconds(2)).bulkTimeout(ofSeconds(20)).deleteDocumentsByQueryTimeout(ofSeconds(20)).build();
  }

}
