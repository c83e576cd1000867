/*
 * Read-only error reply pairing a message with a redirect target, bindable by JAXB through its
 * fields and tolerant of unknown JSON properties.
 */
package be.seldetor.emr.common.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * DTO that contains an error message, and a URL where the end-user should be redirected.
 *
 */
@XmlRootElement(name = "ErrorWithRedirectURLResponse")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorWithRedirectURLResponse {

    private String error;
    private String redirectURL;

    public ErrorWithRedirectURLResponse(final String error, final String redirectURL) {
        this.error = error;
        this.redirectURL = redirectURL;
    }

    /**
     * No-argument form for the binder. With field access, JAXB fills error and redirectURL
     * directly, since the class has no setters.
     */
    protected ErrorWithRedirectURLResponse() {
        //JAXB
    }

    public String getError() {
        return error;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

}
