/*
 * One incident or maintenance post of a status page; unknown JSON properties are ignored.
 */
package be.seldetor.emr.client.service.impl.statuspage.pagerduty.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class Post {
    private String id;
    private String title;
    @JsonProperty("post_type")
    private String postType;
}
