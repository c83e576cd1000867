/*
 * Client-side JAX-WS service for the consultation endpoint: it keeps a default WSDL location plus
 * the service and port QNames, and its getters return a proxy implementing
 * Chap4AgreementConsultationPortType that carries the actual calls. The static block has to finish
 * before any no-URL constructor runs, because those constructors pass WSDL_LOCATION on to Service.
 * Constructors that accept a URL or QName let callers load another copy of the WSDL or use another
 * service name.
 */
package be.belrarex.ehealth.chap4.protocol.v1;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

@WebServiceClient(name = "Chap4AgreementConsultationService", wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/Chap4AgreementConsultationService.wsdl", targetNamespace = "urn:be:fgov:ehealth:chap4:protocol:v1")
public class Chap4AgreementConsultationService extends Service {

    /**
     * Null when the built-in file URI could not be turned into a URL; the no-URL constructors then
     * pass null on to Service.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("urn:be:fgov:ehealth:chap4:protocol:v1", "Chap4AgreementConsultationService");
    /**
     * Port name handed to getPort; it must match a port declared in whichever WSDL the service was
     * built from.
     */
    public final static QName Chap4AgreementConsultationServiceSOAP11 = new QName("urn:be:fgov:ehealth:chap4:protocol:v1", "Chap4AgreementConsultationServiceSOAP11");
    static {
        URL url = null;
        try {
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/Chap4AgreementConsultationService.wsdl").toURL();
        } catch (MalformedURLException e) {
            // Only MalformedURLException from toURL is caught; it is logged at INFO and the class
            // still loads with a null location.
            Logger.getLogger(Chap4AgreementConsultationService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/Chap4AgreementConsultationService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public Chap4AgreementConsultationService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public Chap4AgreementConsultationService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Chap4AgreementConsultationService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public Chap4AgreementConsultationService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    /**
     * The service name is fixed to SERVICE here even though the caller supplies the WSDL location.
     */
    public Chap4AgreementConsultationService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public Chap4AgreementConsultationService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    

    /**
     * 
     * @return
     *     returns Chap4AgreementConsultationPortType
     */
    @WebEndpoint(name = "Chap4AgreementConsultationServiceSOAP11")
    public Chap4AgreementConsultationPortType getChap4AgreementConsultationServiceSOAP11() {
        // The returned proxy gets its operation and SOAP action from the port type interface's
        // JAX-WS annotations.
        return super.getPort(Chap4AgreementConsultationServiceSOAP11, Chap4AgreementConsultationPortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns Chap4AgreementConsultationPortType
     */
    @WebEndpoint(name = "Chap4AgreementConsultationServiceSOAP11")
    public Chap4AgreementConsultationPortType getChap4AgreementConsultationServiceSOAP11(WebServiceFeature... features) {
        return super.getPort(Chap4AgreementConsultationServiceSOAP11, Chap4AgreementConsultationPortType.class, features);
    }

}
