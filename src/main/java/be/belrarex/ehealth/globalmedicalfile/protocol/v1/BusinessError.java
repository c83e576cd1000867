/*
 * Java exception for the BusinessError SOAP fault returned by the global medical file operations,
 * which carries the fault detail bean of the same simple name.
 */
package be.belrarex.ehealth.globalmedicalfile.protocol.v1;

import jakarta.xml.ws.WebFault;

/**
 * Links the fault element BusinessError in the errors namespace to this exception, so JAX-WS
 * throws it when that fault detail comes back.
 */
@WebFault(name = "BusinessError", targetNamespace = "urn:be:fgov:ehealth:errors:soa:v1")
public class BusinessError extends Exception {

    /**
     * Null when one of the first three constructors was used.
     */
    private be.belrarex.ehealth.errors.soa.v1.BusinessError faultInfo;

    public BusinessError() {
        super();
    }

    public BusinessError(String message) {
        super(message);
    }

    public BusinessError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Keeps the unmarshalled fault detail so that callers can read it through getFaultInfo.
     */
    public BusinessError(String message, be.belrarex.ehealth.errors.soa.v1.BusinessError businessError) {
        super(message);
        this.faultInfo = businessError;
    }

    public BusinessError(String message, be.belrarex.ehealth.errors.soa.v1.BusinessError businessError, Throwable cause) {
        super(message, cause);
        this.faultInfo = businessError;
    }

    /**
     * Returns the fault detail, or null if none was passed in.
     */
    public be.belrarex.ehealth.errors.soa.v1.BusinessError getFaultInfo() {
        return this.faultInfo;
    }
}
