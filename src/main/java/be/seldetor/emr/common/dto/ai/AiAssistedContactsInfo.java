/*
 * Holds the count of AI-assisted contacts against a quota, bound from JSON with unknown fields
 * ignored.
 */
package be.seldetor.emr.common.dto.ai;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class AiAssistedContactsInfo {

    private int aiAssistedContacts; // Current number of AI-assisted consultations
    private int aiContactsLimit; // Quota limit
    /**
     * Stored as its own flag rather than computed from the two counts, so it can disagree with
     * them.
     */
    private boolean limitReached; // Whether the limit is reached

}
