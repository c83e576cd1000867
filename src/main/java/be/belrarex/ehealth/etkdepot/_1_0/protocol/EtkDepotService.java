/*
 * Builds JAX-WS proxies for the ETK depot. A static block resolves a default WSDL location once,
 * when the class loads. The no-location constructors reuse that location with the fixed SERVICE
 * name. Callers create a service object first, then call getEtkDepotPort to obtain an
 * EtkDepotPortType proxy bound to the EtkDepotPort port.
 */
package be.belrarex.ehealth.etkdepot._1_0.protocol;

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

/**
 * JAX-WS client for the ETK depot service.
 */
@WebServiceClient(name = "EtkDepotService", 
                  wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/etkdepot_v1.wsdl",
                  targetNamespace = "urn:be:fgov:ehealth:etkdepot:1_0:protocol") 
public class EtkDepotService extends Service {

    /**
     * Resolved only in the static block below. It stays null if the URL cannot be built, and the
     * constructors that take no location then pass that null on.
     */
    public final static URL WSDL_LOCATION;

    /**
     * The service and port names must match those in the WSDL, or the Service superclass cannot
     * find the service and port they refer to.
     */
    public final static QName SERVICE = new QName("urn:be:fgov:ehealth:etkdepot:1_0:protocol", "EtkDepotService");
    public final static QName EtkDepotPort = new QName("urn:be:fgov:ehealth:etkdepot:1_0:protocol", "EtkDepotPort");
    static {
        // Starts as null so that a failed conversion leaves null, not a partial value, for the
        // final assignment.
        URL url = null;
        try {
            // Only the MalformedURLException from toURL is caught here.
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/etkdepot_v1.wsdl").toURL();
        } catch (MalformedURLException e) {
            // The failure is only logged at INFO level and class loading goes on, so the problem
            // first shows when a service object is built from the null location.
            Logger.getLogger(EtkDepotService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/etkdepot_v1.wsdl");
        }
        // Assigned outside the try so that the final field is set exactly once on every path.
        WSDL_LOCATION = url;
    }

    /**
     * Lets a caller point at another WSDL copy while keeping the standard service name.
     */
    public EtkDepotService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public EtkDepotService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses the location resolved at class load, which may be null.
     */
    public EtkDepotService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    /**
     * The features apply to the service object and are passed to the superclass unchanged.
     */
    public EtkDepotService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public EtkDepotService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public EtkDepotService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }



    /**
     *
     * @return
     *     returns EtkDepotPortType
     */
    @WebEndpoint(name = "EtkDepotPort")
    public EtkDepotPortType getEtkDepotPort() {
        // Returns a dynamic proxy for the EtkDepotPort port. Each call to getEtk on it is
        // marshalled and sent through this service's binding.
        return super.getPort(EtkDepotPort, EtkDepotPortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EtkDepotPortType
     */
    @WebEndpoint(name = "EtkDepotPort")
    public EtkDepotPortType getEtkDepotPort(WebServiceFeature... features) {
        // Same lookup as above, but the given features configure this proxy only; any feature not
        // listed keeps its default.
        return super.getPort(EtkDepotPort, EtkDepotPortType.class, features);
    }

}
