/*
 * Serializable, read-only error reply carrying a message and optional server details, bindable by
 * JAXB through its fields.
 */
package be.seldetor.emr.common.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;

@XmlRootElement(name = "ExceptionResponse")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExceptionResponse implements Serializable {

    /**
     * A fixed serial version means Java serialization does not reject stored forms just because
     * the class was recompiled.
     */
    private static final long serialVersionUID = 2633337719901753838L;

    private final String message;
    private final String serverDetails;

    public ExceptionResponse(final String message, final String serverDetails) {
        super();

        this.message = message;
        this.serverDetails = serverDetails;
    }

    /**
     * For replies without server details; serverDetails stays null.
     */
    public ExceptionResponse(final String message) {
        this(message, null);
    }

    /**
     * No-argument form for the binder; both final fields start as null.
     */
    protected ExceptionResponse() {
        this(null, null);
    }

    public String getMessage() {
        return message;
    }

    public String getServerDetails() {
        return serverDetails;
    }

}
