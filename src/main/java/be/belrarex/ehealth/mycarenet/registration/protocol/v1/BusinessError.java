/*
 * Checked exception that JAX-WS maps to the BusinessError SOAP fault of the registration service,
 * with the fault detail element kept in faultInfo. The port operation throws it, and callers read
 * the detail back through getFaultInfo.
 */
package be.belrarex.ehealth.mycarenet.registration.protocol.v1;

import jakarta.xml.ws.WebFault;

@WebFault(name = "BusinessError", targetNamespace = "urn:be:fgov:ehealth:errors:soa:v1")
public class BusinessError
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private be.belrarex.ehealth.errors.soa.v1.BusinessError faultInfo;

    /**
     * Leaves faultInfo null, as do the message-only and message-and-cause constructors, so a
     * caller of getFaultInfo has to handle null.
     */
    public BusinessError() {
        super();
    }

    /**
     * 
     * @param message
     * @param businessError
     */
    public BusinessError(String message, be.belrarex.ehealth.errors.soa.v1.BusinessError businessError) {
        super(message);
        this.faultInfo = businessError;
    }

    /**
     * 
     * @param faultInfo
     * @param cause
     * @param message
     */
    public BusinessError(String message, be.belrarex.ehealth.errors.soa.v1.BusinessError faultInfo, Throwable cause) {
        // Keeps both the fault detail and the underlying cause, so a stack trace still shows the
        // original error.
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     */
    public BusinessError(String message) {
        super(message);
    }

    /**
     * 
     * @param message
     * @param cause
     */
    public BusinessError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 
     * @return
     *     returns fault bean: be.belrarex.ehealth.errors.soa.v1.BusinessError
     */
    public be.belrarex.ehealth.errors.soa.v1.BusinessError getFaultInfo() {
        return faultInfo;
    }

}
