/*
 * JAXB type for a response that has a required Status element followed by zero or more Error
 * elements. Status is a nested type holding one Code and any number of Message strings.
 */
package be.belrarex.ehealth.etee.commons._1_0.etee;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EteeResponseType", propOrder = {"status", "errors"})
public class EteeResponseType {

    // Marked required in the schema; the field is still null until it is set or unmarshalled.
    @XmlElement(name = "Status", required = true)
    protected EteeResponseType.Status status;

    @XmlElement(name = "Error")
    protected List<ErrorType> errors;

    public EteeResponseType.Status getStatus() {
        return status;
    }

    public void setStatus(EteeResponseType.Status value) {
        this.status = value;
    }

    // With no setter, callers fill the list returned here; it is created on first call, so it is
    // never null.
    public List<ErrorType> getErrors() {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return this.errors;
    }

    // An anonymous type (its name is ""), so it exists only as the content of the Status element
    // inside this type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"code", "message"})
    public static class Status {

        @XmlElement(name = "Code", required = true)
        protected String code;

        // Message repeats here, unlike ErrorType's single Message, so it binds to a list of
        // strings.
        @XmlElement(name = "Message")
        protected List<String> message;

        public String getCode() {
            return code;
        }

        public void setCode(String value) {
            this.code = value;
        }

        public List<String> getMessage() {
            // Created lazily, so a Status with no Message elements returns an empty list that
            // callers can add to.
            if (message == null) {
                message = new ArrayList<>();
            }
            return this.message;
        }

    }

}
