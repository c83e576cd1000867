/*
 * Turns every WebClient response with status 400 or above into an error signal carrying a
 * BaseRuntimeException, and passes lower statuses through untouched. doFilter routes by
 * Content-Type: problem+json bodies are decoded as ProblemDetail, and all others are read as raw
 * text and parsed as an ErrorMessageDTO or, for a 422, as a validation payload. Each route builds
 * an ErrorState and hands it to the injected exceptionFactory. Any failure while reading or
 * mapping falls back to an ErrorState built from the status code alone. The filter holds no
 * mutable state, since objectMapper and exceptionFactory are fixed at construction.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.BaseRuntimeException.BaseErrorCode;
import be.seldetor.commons.core.exception.DefaultErrorState;
import be.seldetor.commons.core.exception.ErrorMessageDTO;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.exception.ValidationErrorDTO;
import be.seldetor.commons.core.exception.ValidationErrorMessageDTO;
import be.seldetor.commons.core.exception.ValidationException;
import be.seldetor.commons.core.exception.ValidationException.ValidationErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;
import be.seldetor.commons.core.exception.validation.ValidationError;
import be.seldetor.commons.core.util.IdGenerator;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.core.io.buffer.DataBufferUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ProblemDetail;
import org.springframework.web.reactive.function.BodyExtractors;
import org.springframework.web.reactive.function.client.ClientRequest;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.ExchangeFilterFunction;
import org.springframework.web.reactive.function.client.ExchangeFunction;

import reactor.core.publisher.Mono;

public class MapExceptionFilter implements ExchangeFilterFunction {

    private static final Logger LOGGER = LoggerFactory.getLogger(MapExceptionFilter.class);

    /**
     * Parses text error bodies and converts ProblemDetail properties into validation DTOs.
     */
    private final ObjectMapper objectMapper;
    /**
     * Chooses the concrete exception type for every non-validation path; ValidationExceptions are
     * built directly through ExceptionBuilder instead.
     */
    private final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory;

    /**
     * Both collaborators are required, so Validate.notNull fails at construction rather than on
     * the first failing response.
     */
    MapExceptionFilter(final ObjectMapper objectMapper,
            final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory) {
        this.objectMapper = Validate.notNull(objectMapper);
        this.exceptionFactory = Validate.notNull(exceptionFactory);
    }


    @Override
    public Mono<ClientResponse> filter(final ClientRequest request, final ExchangeFunction next) {
        // ofResponseProcessor runs doFilter on the response after the downstream exchange has
        // produced it; the request itself is not altered.
        return ExchangeFilterFunction.ofResponseProcessor(this::doFilter).filter(request, next);
    }


    private Mono<ClientResponse> doFilter(final ClientResponse clientResponse) {
        // The split is on the numeric value, so 4xx and 5xx are mapped while 1xx to 3xx, e.g. a
        // 302, reach the caller as ordinary responses.
        if (clientResponse.statusCode().value() >= 400) {
            // isCompatibleWith accepts parameters such as a charset, so
            // "application/problem+json;charset=UTF-8" takes the ProblemDetail route; a missing
            // Content-Type or plain application/json yields false and goes to the text route.
            if (clientResponse.headers().contentType().map(MediaType.APPLICATION_PROBLEM_JSON::isCompatibleWith).orElse(false)) {
                return handleProblemJsonErrorResponse(clientResponse);
            } else {
                return handleErrorResponse(clientResponse);
            }
        } else {
            return Mono.just(clientResponse);
        }
    }


    private Mono<ClientResponse> handleProblemJsonErrorResponse(final ClientResponse clientResponse) {
        return clientResponse.bodyToMono(ProblemDetail.class)
                .map(problemDetail -> {
                    int rawStatusCode = clientResponse.statusCode().value();
                    // Only a 422 whose properties carry "errors" or "validationErrors" becomes a
                    // ValidationException; a 422 without them, or any other status, goes through
                    // the generic ErrorState.
                    if (rawStatusCode == HttpStatus.UNPROCESSABLE_ENTITY.value()
                            && problemDetail.getProperties() != null
                            && (problemDetail.getProperties().containsKey("errors") || problemDetail.getProperties().containsKey("validationErrors"))) {
                        return mapToValidationException(problemDetail);
                    } else {
                        ErrorState errorState = getErrorState(problemDetail);
                        return (BaseRuntimeException) this.exceptionFactory.apply(errorState);
                    }
                })
                .switchIfEmpty(Mono.defer(() -> {
                    ErrorState errorState = getErrorStateFromStatusCode(clientResponse);
                    return Mono.just((BaseRuntimeException) this.exceptionFactory.apply(errorState));
                }))
                .onErrorResume(e -> {
                    LOGGER.warn("Encountered exception during web client error body mapping.", e);
                    ErrorState errorState = getErrorStateFromStatusCode(clientResponse);
                    return Mono.just((BaseRuntimeException) this.exceptionFactory.apply(errorState));

                })
                .flatMap(Mono::error);
    }


    @SuppressWarnings("deprecation")
    private Mono<ClientResponse> handleErrorResponse(final ClientResponse clientResponse) {
        Mono<DataBuffer> bodyMono;
        // Guards against exceptions thrown while setting up the body extraction; failures during
        // the asynchronous read are caught by onErrorResume further down.
        try {
            bodyMono = DataBufferUtils.join(clientResponse.body(BodyExtractors.toDataBuffers()));
        } catch (final RuntimeException e) {
            LOGGER.warn("Encountered exception during web client error body mapping.", e);
            ErrorState errorState = getErrorStateFromStatusCode(clientResponse);
            return Mono.error(this.exceptionFactory.apply(errorState));
        }

        // join collects the whole body into one buffer, whose bytes are copied out and the buffer
        // released before decoding with the charset from getCharset.
        return bodyMono.map(dataBuffer -> {
                    byte[] bytes = new byte[dataBuffer.readableByteCount()];
                    dataBuffer.read(bytes);

                    DataBufferUtils.release(dataBuffer);
                    return new String(bytes, getCharset(clientResponse));
                })
                .flatMap(body -> {
                    // A blank body completes empty and is turned into a status-code-only error by
                    // switchIfEmpty below.
                    if (StringUtils.isBlank(body)) {
                        return Mono.empty();
                    } else {
                        int rawStatusCode = clientResponse.statusCode().value();
                        try {
                            // A 422 text body is always parsed as a validation payload and never
                            // as an ErrorMessageDTO.
                            if (rawStatusCode == HttpStatus.UNPROCESSABLE_ENTITY.value()) {
                                return Mono.just(mapToValidationException(body));
                            }
                            final ErrorMessageDTO errorMessage = this.objectMapper.readValue(body, ErrorMessageDTO.class);

                            ErrorState errorState = getErrorState(rawStatusCode, errorMessage);
                            return Mono.just((BaseRuntimeException) this.exceptionFactory.apply(errorState));

                        } catch (JsonProcessingException | RuntimeException e) {
                            String technicalMessage = "Error interpreting request with status [" + rawStatusCode + "] "
                                    + "headers [" + clientResponse.headers().asHttpHeaders() + "] and body: " + body;

                            ErrorState errorState = ErrorState.of(
                                    mapHttpStatusToErrorCode(rawStatusCode),
                                    technicalMessage,
                                    e);

                            return Mono.just((BaseRuntimeException) this.exceptionFactory.apply(errorState));
                        }
                    }
                })
                .switchIfEmpty(Mono.defer(() -> {
                    ErrorState errorState = getErrorStateFromStatusCode(clientResponse);
                    return Mono.just((BaseRuntimeException) this.exceptionFactory.apply(errorState));
                }))
                .onErrorResume(e -> {
                    LOGGER.warn("Encountered exception during web client error mapping.", e);
                    ErrorState errorState = getErrorStateFromStatusCode(clientResponse);
                    return Mono.just((BaseRuntimeException) this.exceptionFactory.apply(errorState));

                })
                .flatMap(Mono::error);
    }


    /**
     * Reads the body as ValidationErrorMessageDTO and converts each entry to a ValidationError.
     * The DTO's message becomes the technical message, while the user and integrator texts come
     * from INPUT_VALIDATION_ERROR. A null validation list throws here, and the caller's catch
     * turns that into a generic error state.
     */
    private ValidationException mapToValidationException(final String body) throws JsonProcessingException {
        final ValidationErrorMessageDTO errorMessage = this.objectMapper.readValue(body, ValidationErrorMessageDTO.class);
        List<ValidationError> validationErrors = errorMessage.getValidationErrors().stream()
                .map(this::getValidationError)
                .collect(Collectors.toList());

        String message = errorMessage.getMessage();

        return ExceptionBuilder.createValidationException()
                .withErrors(validationErrors)
                .technicalMessage(message)
                .messageForUser(ValidationErrorCode.INPUT_VALIDATION_ERROR.getMessageForUser())
                .descriptionForIntegrator(ValidationErrorCode.INPUT_VALIDATION_ERROR.getDescriptionForIntegrator())
                .build();
    }


    /**
     * When both keys exist, "errors" wins. convertValue reads the property as an array of
     * ValidationErrorDTO, so a value that is not array-shaped throws and is caught by the caller's
     * onErrorResume.
     */
    private ValidationException mapToValidationException(final ProblemDetail problemDetail) {
        Object errors;
        if (problemDetail.getProperties().containsKey("errors")) {
            errors = problemDetail.getProperties().get("errors");
        } else {
            errors = problemDetail.getProperties().get("validationErrors");
        }

        List<ValidationError> validationErrors = Arrays.stream(this.objectMapper.convertValue(errors, ValidationErrorDTO[].class))
                .map(this::getValidationError)
                .toList();

        // Same builder as the text path, but the ProblemDetail detail serves as the technical
        // message.
        return ExceptionBuilder.createValidationException()
                .withErrors(validationErrors)
                .technicalMessage(problemDetail.getDetail())
                .messageForUser(ValidationErrorCode.INPUT_VALIDATION_ERROR.getMessageForUser())
                .descriptionForIntegrator(ValidationErrorCode.INPUT_VALIDATION_ERROR.getDescriptionForIntegrator())
                .build();
    }


    /**
     * Copies field, value and message one-to-one into the domain ValidationError.
     */
    private ValidationError getValidationError(final ValidationErrorDTO validationError) {
        String field = validationError.getField();
        Object value = validationError.getValue();
        String message = validationError.getMessage();
        return new ValidationError(field, value, message);
    }


    /**
     * Example: "text/plain;charset=ISO-8859-1" decodes as ISO-8859-1, while a missing Content-Type
     * or one without a charset parameter decodes as UTF-8.
     */
    private Charset getCharset(final ClientResponse clientResponse) {
        ClientResponse.Headers headers = clientResponse.headers();
        HttpHeaders httpHeaders = headers.asHttpHeaders();
        MediaType contentType = httpHeaders.getContentType();
        if (contentType == null) {
            return StandardCharsets.UTF_8;
        }
        return ObjectUtils.defaultIfNull(contentType.getCharset(), StandardCharsets.UTF_8);
    }


    /**
     * logMessage falls back to message when blank, so logMessage "" with message "Not allowed"
     * gives "Not allowed" for both. The status passes through getHttpStatusCode, which records a
     * 500 as BAD_GATEWAY. The integrator description is always SERVICE_ERROR's, whatever the
     * status.
     */
    private ErrorState getErrorState(final int rawStatusCode, final ErrorMessageDTO errorMessage) {
        String code = errorMessage.getCode();
        String logMessage = StringUtils.defaultIfBlank(errorMessage.getLogMessage(), errorMessage.getMessage());
        String message = errorMessage.getMessage();
        String uniqueId = getUniqueId(errorMessage);
        ErrorCodeHttpStatus from = getHttpStatusCode(rawStatusCode);
        return new DefaultErrorState<>(code,
                logMessage,
                message,
                uniqueId,
                from,
                BaseErrorCode.SERVICE_ERROR.getDescriptionForIntegrator(),
                null);
    }


    /**
     * Uses the problem type URI as the code and the detail for both the log and the user message.
     * The uniqueId property is taken via toString when present; otherwise a new id is generated.
     * Unlike the text path, the integrator description follows the status through
     * mapHttpStatusToErrorCode.
     */
    private ErrorState getErrorState(final ProblemDetail problemDetail) {
        String code = problemDetail.getType().toString();
        String logMessage = problemDetail.getDetail();
        String message = problemDetail.getDetail();
        String uniqueId = problemDetail.getProperties() != null && problemDetail.getProperties().containsKey("uniqueId")
                ? problemDetail.getProperties().get("uniqueId").toString()
                : IdGenerator.generateUniqueId();
        ErrorCodeHttpStatus from = getHttpStatusCode(problemDetail.getStatus());
        return new DefaultErrorState<>(code,
                logMessage,
                message,
                uniqueId,
                from,
                mapHttpStatusToErrorCode(problemDetail.getStatus()).getDescriptionForIntegrator(),
                null);


    }


    /**
     * Only a null id is replaced, by a freshly generated one; an empty string is kept as is.
     */
    private String getUniqueId(final ErrorMessageDTO errorMessage) {
        String uniqueId = errorMessage.getUniqueId();
        if (uniqueId == null) {
            return IdGenerator.generateUniqueId();
        }
        return uniqueId;
    }


    /**
     * An internal server error of the called service is treated the same as a bad gateway.
     */
    private ErrorCodeHttpStatus getHttpStatusCode(final int rawStatusCode) {
        // Every other status is converted unchanged, so a 500 and a 502 end up with the same
        // ErrorCodeHttpStatus.
        if (rawStatusCode == HttpStatus.INTERNAL_SERVER_ERROR.value()) {
            return ErrorCodeHttpStatus.BAD_GATEWAY;
        }
        return ErrorCodeHttpStatus.from(rawStatusCode);
    }


    /**
     * Used whenever the body is blank, unreadable or could not be mapped. The message names the
     * status and headers but no body, and no cause is attached.
     */
    private ErrorState getErrorStateFromStatusCode(final ClientResponse response) {
        int rawStatusCode = response.statusCode().value();
        String technicalMessage = "Error interpreting request with status [" + rawStatusCode + "] "
                + "headers [" + response.headers().asHttpHeaders() + "] and an unreadable or empty body";

        return ErrorState.of(mapHttpStatusToErrorCode(rawStatusCode),
                technicalMessage);
    }


    /**
     * Example: a 401 gives AUTHENTICATION_ERROR, a 500 and a 502 both give GATEWAY_ERROR, and any
     * ErrorCodeHttpStatus without its own case here falls to SERVICE_ERROR.
     */
    private BaseErrorCode mapHttpStatusToErrorCode(final int rawStatusCode) {
        switch (ErrorCodeHttpStatus.from(rawStatusCode)) {
            case UNAUTHORIZED:
                return BaseErrorCode.AUTHENTICATION_ERROR;
            case FORBIDDEN:
                return BaseErrorCode.AUTHORIZATION_ERROR;
            case NOT_FOUND:
                return BaseErrorCode.RESOURCE_NOT_FOUND;
            case BAD_REQUEST:
                return BaseErrorCode.INVALID_INPUT;
            case INTERNAL_SERVER_ERROR:
            case BAD_GATEWAY:
                return BaseErrorCode.GATEWAY_ERROR;
            case GATEWAY_TIMEOUT:
                return BaseErrorCode.GATEWAY_TIMEOUT;
            case NOT_IMPLEMENTED:
                return BaseErrorCode.SERVICE_NOT_IMPLEMENTED;
            case SERVICE_UNAVAILABLE:
                return BaseErrorCode.SERVICE_UNAVAILABLE;
            default:
                return BaseErrorCode.SERVICE_ERROR;
        }
    }
}
