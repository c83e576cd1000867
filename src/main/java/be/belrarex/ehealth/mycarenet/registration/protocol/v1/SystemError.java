/*
 * Checked exception that JAX-WS maps to the SystemError SOAP fault of the registration service.
 * The fault detail is kept in faultInfo and read back with getFaultInfo, and port calls throw it
 * alongside BusinessError.
 */
package be.belrarex.ehealth.mycarenet.registration.protocol.v1;

import jakarta.xml.ws.WebFault;

@WebFault(name = "SystemError", targetNamespace = "urn:be:fgov:ehealth:errors:soa:v1")
public class SystemError
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private be.belrarex.ehealth.errors.soa.v1.SystemError faultInfo;

    /**
     * This constructor, the message-only one and the message-and-cause one all leave faultInfo
     * null, so callers of getFaultInfo must handle null.
     */
    public SystemError() {
        super();
    }

    /**
     * 
     * @param message
     * @param systemError
     */
    public SystemError(String message, be.belrarex.ehealth.errors.soa.v1.SystemError systemError) {
        super(message);
        this.faultInfo = systemError;
    }

    /**
     * 
     * @param faultInfo
     * @param cause
     * @param message
     */
    public SystemError(String message, be.belrarex.ehealth.errors.soa.v1.SystemError faultInfo, Throwable cause) {
        // Stores the fault detail and chains the cause, so the original error stays visible in
        // stack traces.
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     */
    public SystemError(String message) {
        super(message);
    }

    /**
     * 
     * @param message
     * @param cause
     */
    public SystemError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 
     * @return
     *     returns fault bean: be.belrarex.ehealth.errors.soa.v1.SystemError
     */
    public be.belrarex.ehealth.errors.soa.v1.SystemError getFaultInfo() {
        return faultInfo;
    }

}
