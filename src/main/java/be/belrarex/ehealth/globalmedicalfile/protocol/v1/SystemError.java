/*
 * Java exception for the SystemError SOAP fault of the global medical file operations, which
 * carries the fault detail bean of the same simple name.
 */
package be.belrarex.ehealth.globalmedicalfile.protocol.v1;

import jakarta.xml.ws.WebFault;

/**
 * Links the SystemError fault element in the errors namespace to this exception, so JAX-WS throws
 * it when that fault comes back.
 */
@WebFault(name = "SystemError", targetNamespace = "urn:be:fgov:ehealth:errors:soa:v1")
public class SystemError extends Exception {

    /**
     * Stays null unless one of the last two constructors supplied it.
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

    /**
     * Keeps the unmarshalled fault detail for getFaultInfo.
     */
    public SystemError(String message, be.belrarex.ehealth.errors.soa.v1.SystemError systemError) {
        super(message);
        faultInfo = systemError;
    }

    public SystemError(String message, be.belrarex.ehealth.errors.soa.v1.SystemError systemError, Throwable cause) {
        super(message, cause);
        faultInfo = systemError;
    }

    /**
     * Returns the fault detail, or null if none was given.
     */
    public be.belrarex.ehealth.errors.soa.v1.SystemError getFaultInfo() {
        return faultInfo;
    }
}
