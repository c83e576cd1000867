/*
 * HTTP statuses that an error code can carry, each with its numeric value. from maps a raw status
 * code to its constant; a code without a constant of its own is turned into INTERNAL_SERVER_ERROR.
 */
package be.seldetor.commons.core.exception.errorcode;

import java.util.Arrays;

public enum ErrorCodeHttpStatus {
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    METHOD_NOT_ALLOWED(405),
    NOT_ACCEPTABLE(406),
    REQUEST_TIMEOUT(408),
    CONFLICT(409),
    GONE(410),
    PRECONDITION_FAILED(412),
    PAYLOAD_TOO_LARGE(413),
    UNSUPPORTED_MEDIA_TYPE(415),
    UNPROCESSABLE_ENTITY(422),
    LOCKED(423),
    TOO_MANY_REQUESTS(429),
    CLIENT_CLOSED_REQUEST(499),
    INTERNAL_SERVER_ERROR(500),
    NOT_IMPLEMENTED(501),
    BAD_GATEWAY(502),
    SERVICE_UNAVAILABLE(503),
    GATEWAY_TIMEOUT(504);

    private final int value;

    ErrorCodeHttpStatus(final int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ErrorCodeHttpStatus from(final int statusCode) {
        return Arrays.stream(values())
                .filter(status -> status.value == statusCode)
                .findFirst()
                .orElse(INTERNAL_SERVER_ERROR);
    }
}
