/*
 * Immutable record pairing an id string with its RefreshRequestIdType.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.request.enums.RefreshRequestIdType;

public record RefreshRequestId(RefreshRequestIdType type, String id) {}
