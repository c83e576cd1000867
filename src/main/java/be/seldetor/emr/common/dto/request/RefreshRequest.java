/*
 * Immutable record holding the list of ids to refresh.
 */
package be.seldetor.emr.common.dto.request;

import java.util.List;

public record RefreshRequest(List<RefreshRequestId> requestIds) {}
