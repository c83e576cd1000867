/*
 * MessageFaultDTO.
 */
package be.seldetor.emr.common.dto.response;

/**
 * Three independent strings, each null until set. Serializable lets instances go through Java
 * serialization, and all three fields are String, which is serializable as well.
 */
public class MessageFaultDTO implements java.io.Serializable {

    private String faultCode;
    private String faultSource;
    private String message;

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(final String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultSource() {
        return faultSource;
    }

    public void setFaultSource(final String faultSource) {
        this.faultSource = faultSource;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
