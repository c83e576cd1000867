/*
 * WebClient exchange filter that logs each request and its response, with more detail and a higher
 * level the worse the status is. Before logging, the response body is read in full, so a copy of
 * up to maxLoggingSize bytes can be logged as text while the full buffer is handed back to later
 * readers. MDC values are captured when filter is called and put back inside the reactive
 * callbacks, which may run on other threads. Authorization headers are masked in every log line.
 */
package be.seldetor.commons.core.webclient;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.core.io.buffer.DataBufferUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.reactive.function.BodyExtractors;
import org.springframework.web.reactive.function.client.ClientRequest;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.ExchangeFilterFunction;
import org.springframework.web.reactive.function.client.ExchangeFunction;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class LogRequestResponseFilter implements ExchangeFilterFunction {

  /**
   * Only bodies whose Content-Type is compatible with one of these types are read for logging; any
   * other body is replaced by a placeholder and left unread.
   */
  private static final List<MediaType> LOG_BODY_WHITELIST = List.of(
      MediaType.APPLICATION_JSON,
      MediaType.APPLICATION_PROBLEM_JSON,
      MediaType.valueOf("text/*"),
      MediaType.APPLICATION_XML,
      MediaType.APPLICATION_NDJSON,
      MediaType.APPLICATION_FORM_URLENCODED,
      MediaType.APPLICATION_GRAPHQL_RESPONSE,
      MediaType.valueOf("application/fhir+json")
  );

  private final int maxLoggingSize;

  private final Logger logger;

  /**
   * Without a service name, the logger name is "webClient"; otherwise it is
   * "webClient.<serviceName>", so each service's log level can be set on its own.
   */
  LogRequestResponseFilter(final int maxLoggingSize, final String serviceName) {
    this.maxLoggingSize = maxLoggingSize;
    if (StringUtils.isBlank(serviceName)) {
      this.logger = LoggerFactory.getLogger("webClient");
    } else {
      this.logger = LoggerFactory.getLogger("webClient." + serviceName);
    }
  }

  @Override
  public Mono<ClientResponse> filter(final ClientRequest request, final ExchangeFunction next) {
    final var logContextRecorder = LogContextRecorder.record();
    // The clock starts when filter is called, so the logged time covers the exchange and the body
    // read.
    final var watch = StopWatch.createStarted();
    final var logPrefix = request.attribute(ClientRequest.LOG_ID_ATTRIBUTE)
        .map(logId -> "[" + logId + "] ")
        .orElse("");
    return next.exchange(request)
        .flatMap(this::extractBody)
        .map(responseBodyPair -> {
          final var response = responseBodyPair.getLeft();
          final var body = responseBodyPair.getRight();
          // Puts the captured MDC values back before logging, because this callback may run on a
          // thread that lacks them.
          final var previousContext = MDC.getCopyOfContextMap();
          logContextRecorder.restore();
          final var statusCode = response.statusCode();
          // BAD_GATEWAY is checked before the general 5xx branch, so a 502 logs at WARN while
          // every other 5xx logs at ERROR.
          if (statusCode.equals(HttpStatus.BAD_GATEWAY)) {
            logger.warn("{}HTTP {} {} with headers {}", logPrefix, request.method(), request.url(),
                maskSensitiveHeaders(request.headers()));
            if (body != null) {
              logger.warn("{}Response {} in {} with headers {} and body\n{}", logPrefix,
                  statusCode, watch,
                  response.headers().asHttpHeaders(), body);
            } else {
              logger.warn("{}Response {} in {} with headers {} and no body", logPrefix,
                  statusCode, watch,
                  response.headers().asHttpHeaders());
            }
          } else if (statusCode.is5xxServerError()) {
            logger.error("{}HTTP {} {} with headers {}", logPrefix, request.method(), request.url(),
                maskSensitiveHeaders(request.headers()));
            if (body != null) {
              logger.error("{}Response {} in {} with headers {} and body\n{}", logPrefix,
                  statusCode, watch,
                  response.headers().asHttpHeaders(), body);
            } else {
              logger.error("{}Response {} in {} with headers {} and no body", logPrefix,
                  statusCode, watch,
                  response.headers().asHttpHeaders());
            }
          } else if (statusCode.is4xxClientError()) {
            logger.info("{}HTTP {} {} with headers {}", logPrefix, request.method(), request.url(),
                maskSensitiveHeaders(request.headers()));
            if (body != null) {
              logger.info("{}Response {} in {} with headers {} and body\n{}", logPrefix,
                  statusCode, watch,
                  response.headers().asHttpHeaders(), body);
            } else {
              logger.info("{}Response {} in {} with headers {} and no body", logPrefix,
                  statusCode, watch,
                  response.headers().asHttpHeaders());
            }
          } else if (logger.isDebugEnabled()) {
            logger.debug("{}HTTP {} {} with headers {}", logPrefix, request.method(), request.url(),
                maskSensitiveHeaders(request.headers()));
            if (body != null) {
              logger.debug("{}Response {} in {} with headers {} and body\n{}", logPrefix,
                  statusCode, watch,
                  response.headers().asHttpHeaders(), body);
            } else {
              logger.debug("{}Response {} in {} with headers {} and no body", logPrefix,
                  statusCode, watch,
                  response.headers().asHttpHeaders());
            }
          } else {
            logger.info("{}HTTP {} {}", logPrefix, request.method(), request.url());
            logger.info("{}Response {} in {}", logPrefix, statusCode, watch);
          }
          resetMdc(previousContext);
          return response;
        })
        .doOnError(throwable -> {
          final var previousContext = MDC.getCopyOfContextMap();
          logContextRecorder.restore();
          logger.error("{}HTTP {} {} with headers {}", logPrefix, request.method(), request.url(),
              maskSensitiveHeaders(request.headers()));
          logger.error("{}No response but failed with exception", logPrefix, throwable);
          resetMdc(previousContext);
        });
  }

  /**
   * Puts back the MDC content the current thread had before the captured values were restored.
   */
  private static void resetMdc(final Map<String, String> previousContext) {
    if (previousContext == null) {
      MDC.clear();
    } else {
      MDC.setContextMap(previousContext);
    }
  }

  /**
   * Copies the headers for logging, hiding credentials of the Authorization header.
   */
  private static HttpHeaders maskSensitiveHeaders(final HttpHeaders headers) {
    // Works on a copy so the real request keeps its Authorization header; all its values become a
    // single "***".
    final var masked = new HttpHeaders();
    masked.putAll(headers);
    if (masked.containsKey(HttpHeaders.AUTHORIZATION)) {
      masked.set(HttpHeaders.AUTHORIZATION, "***");
    }
    return masked;
  }

  private Mono<Pair<ClientResponse, String>> extractBody(final ClientResponse response) {
    final var httpHeaders = response.headers().asHttpHeaders();
    final var contentLength = httpHeaders.getContentLength();
    // A declared length of 0 skips reading; an unknown length (-1) still goes on to read the body.
    if (contentLength == 0) {
      return Mono.just(Pair.of(response, null));
    }
    final var responseContentType = httpHeaders.getContentType();
    final var loggableBody = LOG_BODY_WHITELIST.stream()
        .anyMatch(whitelist -> whitelist.isCompatibleWith(responseContentType));
    if (!loggableBody) {
      return Mono.just(Pair.of(response, "[BINARY BODY OMITTED]"));
    }

    // Joining consumes the response's body stream, so the joined buffer must be put back into a
    // rebuilt response or later readers would get nothing.
    return DataBufferUtils.join(response.body(BodyExtractors.toDataBuffers()))
        .map(joinedDataBuffer -> {
          // Only the first maxLoggingSize bytes become log text; for example, a 1000-byte body
          // with a limit of 256 logs bytes 0–255, while the full 1000 bytes are still passed on.
          final var bufferSize = Math.min(joinedDataBuffer.readableByteCount(), maxLoggingSize);
          final var bytes = new byte[bufferSize];
          // Reading from a slice leaves the joined buffer's own read position at 0 for the
          // downstream consumer.
          final var bufferSlice = joinedDataBuffer.slice(0, bufferSize);
          //noinspection ResultOfMethodCallIgnored
          bufferSlice.read(bytes);
          final var body = new String(bytes, getCharset(response));
          final var wrappedResponse = response.mutate()
              .body(Flux.just(joinedDataBuffer))
              .build();
          return Pair.of(wrappedResponse, body);
        })
        .switchIfEmpty(Mono.defer(() -> Mono.just(Pair.of(response, null))));
  }

  /**
   * Uses the charset from the Content-Type parameter and falls back to UTF-8 when there is no
   * header or no charset.
   */
  private Charset getCharset(final ClientResponse clientResponse) {
    final var contentType = clientResponse.headers().asHttpHeaders().getContentType();
    if (contentType == null) {
      return StandardCharsets.UTF_8;
    }
    return ObjectUtils.defaultIfNull(contentType.getCharset(), StandardCharsets.UTF_8);
  }

  /**
   * Snapshot of a fixed set of MDC keys, taken on the calling thread and replayed later in the
   * reactive callbacks.
   */
  private static final class LogContextRecorder {

    private final Map<String, String> recording;

    private LogContextRecorder(final Map<String, String> recording) {
      this.recording = recording;
    }

    void restore() {
      recording.forEach(MDC::put);
    }

    /**
     * Keys absent from the MDC are stored with null values and replayed the same way by restore.
     */
    static LogContextRecorder record() {
      final var recording = new HashMap<String, String>();
      recording.put("principal", MDC.get("principal"));
      recording.put("user", MDC.get("user"));
      recording.put("tenant", MDC.get("tenant"));
      recording.put("correlationId", MDC.get("correlationId"));
      recording.put("applicationName", MDC.get("applicationName"));
      recording.put("applicationVersion", MDC.get("applicationVersion"));
      return new LogContextRecorder(recording);
    }
  }
}
