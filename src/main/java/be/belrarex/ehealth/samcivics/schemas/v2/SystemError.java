/*
 * Checked exception for a system fault returned by the service. It can hold the unmarshalled fault
 * detail bean of the same simple name from the errors package. getFaultInfo returns that detail,
 * or null when a constructor without it was used.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import jakarta.xml.ws.WebFault;

@WebFault(name = "SystemError", targetNamespace = "urn:be:fgov:ehealth:errors:soa:v1")
@SuppressWarnings("serial")
public class SystemError extends Exception {

    /**
     * The fully qualified type is needed because this class shares its simple name with the detail
     * bean.
     */
    private be.belrarex.ehealth.errors.soa.v1.SystemError faultInfo;

    public SystemError() {
        super();
    }

    public SystemError(String message) {
        super(message);
    }

    public SystemError(String message, Throwable cause) {
        super(message, cause);
    }

    public SystemError(String message, be.belrarex.ehealth.errors.soa.v1.SystemError faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public SystemError(String message, be.belrarex.ehealth.errors.soa.v1.SystemError faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public be.belrarex.ehealth.errors.soa.v1.SystemError getFaultInfo() {
        return faultInfo;
    }
}
