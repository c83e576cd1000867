/*
 * Client-side JAX-WS service for the admission endpoint: it holds a default WSDL location plus the
 * service and port QNames, and its getters return a proxy implementing
 * Chap4AgreementAdmissionPortType through which calls are made. The static block must finish
 * before any no-URL constructor runs, because those constructors pass WSDL_LOCATION on to Service.
 * Constructors that take a URL or QName let callers use another copy of the WSDL or another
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

@WebServiceClient(name = "Chap4AgreementAdmissionService", wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/Chap4AgreementAdmissionService.wsdl", targetNamespace = "urn:be:fgov:ehealth:chap4:protocol:v1")
public class Chap4AgreementAdmissionService extends Service {

    /**
     * Null when the built-in file URI could not be turned into a URL; in that case the no-URL
     * constructors pass null on to Service.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("urn:be:fgov:ehealth:chap4:protocol:v1", "Chap4AgreementAdmissionService");
    /**
     * Port name handed to getPort; it must match a port declared in the WSDL the service was built
     * from.
     */
    public final static QName Chap4AgreementAdmissionServiceSOAP11 = new QName("urn:be:fgov:ehealth:chap4:protocol:v1", "Chap4AgreementAdmissionServiceSOAP11");
    static {
        URL url = null;
        try {
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/Chap4AgreementAdmissionService.wsdl").toURL();
        } catch (MalformedURLException e) {
            // Only MalformedURLException from toURL is handled; it is logged at INFO and class
            // loading goes on with a null location.
            Logger.getLogger(Chap4AgreementAdmissionService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/Chap4AgreementAdmissionService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public Chap4AgreementAdmissionService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public Chap4AgreementAdmissionService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Chap4AgreementAdmissionService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public Chap4AgreementAdmissionService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    /**
     * The service name is fixed to SERVICE here even though the WSDL location comes from the
     * caller.
     */
    public Chap4AgreementAdmissionService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public Chap4AgreementAdmissionService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    

    /**
     * 
     * @return
     *     returns Chap4AgreementAdmissionPortType
     */
    @WebEndpoint(name = "Chap4AgreementAdmissionServiceSOAP11")
    public Chap4AgreementAdmissionPortType getChap4AgreementAdmissionServiceSOAP11() {
        // The returned proxy is typed by the interface's JAX-WS annotations, so its operation and
        // SOAP action come from there.
        return super.getPort(Chap4AgreementAdmissionServiceSOAP11, Chap4AgreementAdmissionPortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns Chap4AgreementAdmissionPortType
     */
    @WebEndpoint(name = "Chap4AgreementAdmissionServiceSOAP11")
    public Chap4AgreementAdmissionPortType getChap4AgreementAdmissionServiceSOAP11(WebServiceFeature... features) {
        return super.getPort(Chap4AgreementAdmissionServiceSOAP11, Chap4AgreementAdmissionPortType.class, features);
    }

}
