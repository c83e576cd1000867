/*
 * Holds the registration link returned for Helena. It binds to the XML root element
 * HelenaRegistrationLinkResponse, ignores unknown JSON fields and prints its field by reflection
 * in toString.
 */
package be.seldetor.emr.common.dto.helena.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaRegistrationLinkResponse")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaRegistrationLinkResponse {

    private String registrationLink;

    public String getRegistrationLink() {
        return registrationLink;
    }

    public void setRegistrationLink(final String registrationLink) {
        this.registrationLink = registrationLink;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toStringExclude(this);
    }
}
