/*
 * Checked exception mapped to the BusinessError SOAP fault for this package, with the detail
 * element held in faultInfo. It has the same shape as the registration package's BusinessError but
 * is a separate class, so a catch block must name the right one.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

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
     * faultInfo stays null here and in the other two constructors that take no detail, so
     * getFaultInfo can return null.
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
        // Keeps the fault detail and the cause together, so neither is lost when the fault is
        // rethrown or logged.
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
