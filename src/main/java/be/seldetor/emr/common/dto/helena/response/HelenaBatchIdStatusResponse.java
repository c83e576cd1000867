/*
 * Gathers one status per key in a map created empty and never replaced. Callers fill it through
 * getStatuses, since there is no setter.
 */
package be.seldetor.emr.common.dto.helena.response;

import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;

import java.util.HashMap;
import java.util.Map;

public class HelenaBatchIdStatusResponse {
    private final Map<String, HelenaIdStatus> statuses;

    public HelenaBatchIdStatusResponse() {
        statuses = new HashMap<>();
    }

    public Map<String, HelenaIdStatus> getStatuses() {
        return statuses;
    }

    public record HelenaIdStatus(String id, HelenaStatus status) {
    }
}
