/*
 * Holds the application link string returned for Helena. It binds to the XML root element
 * HelenaApplicationLinkResponse and is read from JSON with unknown fields ignored; toString lists
 * its field by reflection.
 */
package be.seldetor.emr.common.dto.helena.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaApplicationLinkResponse")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaApplicationLinkResponse {

    private String applicationLink;

    public String getApplicationLink() {
        return applicationLink;
    }

    public void setApplicationLink(final String applicationLink) {
        this.applicationLink = applicationLink;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toStringExclude(this);
    }
}
