/*
 * Records timing for one AI consultation, keyed by a resource UUID: start and end times, duration
 * and latency in milliseconds.
 */
package be.seldetor.emr.common.dto.ai;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetadataContactAiVO {

    private UUID resourceId;

    /**
     * Boxed, so it may be null; nothing here derives it from consultationStart and
     * consultationEnd.
     */
    private Long lengthConsultationInMs;

    /**
     * LocalDateTime has no zone or offset.
     */
    private LocalDateTime consultationStart;

    private LocalDateTime consultationEnd;

    private LocalDateTime consultationSoepStart;

    private Long latencyInMs;

}
