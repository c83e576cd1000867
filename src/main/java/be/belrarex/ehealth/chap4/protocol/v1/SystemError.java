/*
 * Checked exception thrown by the port type methods when the server returns a SOAP fault named
 * SystemError in the errors soa namespace. The fault's detail travels as the bean with the same
 * simple name from be.belrarex.ehealth.errors.soa.v1.
 */
package be.belrarex.ehealth.chap4.protocol.v1;

import jakarta.xml.ws.WebFault;

/**
 * <p>Java class for the generic server communication error.
 * 
 * 
 */
@WebFault(name = "SystemError", targetNamespace = "urn:be:fgov:ehealth:errors:soa:v1")
public class SystemError
    extends Exception
{

    /**
     * describes the server communication error.
     * 
     */
    private be.belrarex.ehealth.errors.soa.v1 .SystemError faultInfo;

    public SystemError() {
    }
    
    public SystemError(String message) {
        super(message);
    }


    public SystemError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Only this constructor and the next set faultInfo, so getFaultInfo returns null for
     * exceptions built with the first three.
     */
    public SystemError(String message, be.belrarex.ehealth.errors.soa.v1 .SystemError faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }
    
    public SystemError(String message, be.belrarex.ehealth.errors.soa.v1 .SystemError faultInfo, Throwable cause) {
		super(message, cause);
		this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: be.belrarex.ehealth.errors.soa.v1.SystemError
     */
    public be.belrarex.ehealth.errors.soa.v1 .SystemError getFaultInfo() {
        return faultInfo;
    }

}
