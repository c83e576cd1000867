/*
 * Checked exception thrown by the GenericAsync operations when the service answers with a SOAP
 * fault; the fault detail element is carried as a be.obdavio.types.v1_1.Fault bean.
 */
package be.obdavio.nip.async.generic;

import jakarta.xml.ws.WebFault;

@WebFault(name = "fault", targetNamespace = "urn:be:cin:nip:async:generic")
public class Fault extends Exception {


    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private be.obdavio.types.v1_1.Fault faultInfo;

    /**
     * faultInfo stays null through this constructor, the cause-only one and the no-arg one, so
     * callers of getFaultInfo must check for null.
     */
    public Fault(String message) {
        super(message);
    }

    public Fault(String message, Throwable cause) {
        super(message, cause);
    }

    public Fault(String message, be.obdavio.types.v1_1.Fault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public Fault(String message, be.obdavio.types.v1_1.Fault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public Fault() {
    }

    /**
     * 
     * @return
     *     returns fault bean: be.obdavio.types.v1_1.Fault
     */
    public be.obdavio.types.v1_1.Fault getFaultInfo() {
        return faultInfo;
    }

}
