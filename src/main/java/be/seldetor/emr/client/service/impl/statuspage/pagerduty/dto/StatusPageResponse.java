/*
 * Holds one deserialized page of status posts with its paging counters; unknown JSON properties
 * are ignored, and Lombok supplies the accessors, a builder and both constructors.
 */
package be.seldetor.emr.client.service.impl.statuspage.pagerduty.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusPageResponse {
    private int limit;
    private boolean more;
    private int offset;
    private int total;
    private List<Post> posts;
}
