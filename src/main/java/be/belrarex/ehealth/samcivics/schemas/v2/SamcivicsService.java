/*
 * Creates JAX-WS client proxies for SamcivicsPortType. A default service description location is
 * resolved once at class initialisation. Callers can use that default or pass their own location,
 * service name and features. getSamcivicsServiceSOAP11 then asks the base Service for a proxy
 * bound to the SOAP 1.1 port.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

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

@WebServiceClient(name = "SamcivicsService",
                  wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/ChapIVInformation-Consultation-v2.wsdl",
                  targetNamespace = "urn:be:fgov:ehealth:samcivics:schemas:v2")
public class SamcivicsService extends Service {

    /**
     * This is null when the built-in location could not be turned into a URL. The no-argument and
     * features-only constructors pass this value straight to Service.
     */
    public static final URL WSDL_LOCATION;

    public static final QName SERVICE = new QName("urn:be:fgov:ehealth:samcivics:schemas:v2", "SamcivicsService");
    /**
     * This port name is passed to getPort and must match a port of the service named by SERVICE in
     * the loaded description.
     */
    public static final QName SamcivicsServiceSOAP11 = new QName("urn:be:fgov:ehealth:samcivics:schemas:v2", "SamcivicsServiceSOAP11");
    static {
        URL url = null;
        try {
            // Only MalformedURLException is caught; toURL throws it when no handler exists for the
            // scheme. The failure is logged at INFO level and class initialisation carries on.
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/ChapIVInformation-Consultation-v2.wsdl").toURL();
        } catch (MalformedURLException e) {
            Logger.getLogger(SamcivicsService.class.getName())
                .log(Level.INFO,
                     "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/ChapIVInformation-Consultation-v2.wsdl");
        }
        // The final field is assigned once, after the try, so it is definitely assigned on both
        // the success and failure paths, as Java requires for a static final field.
        WSDL_LOCATION = url;
    }

    public SamcivicsService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * Use this overload when the description defines the service under a qualified name other than
     * SERVICE.
     */
    public SamcivicsService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SamcivicsService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public SamcivicsService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public SamcivicsService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public SamcivicsService(URL wsdlLocation,
                            QName serviceName,
                            WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns SamcivicsPortType
     */
    @WebEndpoint(name = "SamcivicsServiceSOAP11")
    public SamcivicsPortType getSamcivicsServiceSOAP11() {
        // The returned proxy implements every SamcivicsPortType operation over the port named by
        // SamcivicsServiceSOAP11, using the description this instance was built with.
        return super.getPort(SamcivicsServiceSOAP11, SamcivicsPortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SamcivicsPortType
     */
    @WebEndpoint(name = "SamcivicsServiceSOAP11")
    public SamcivicsPortType getSamcivicsServiceSOAP11(WebServiceFeature... features) {
        return super.getPort(SamcivicsServiceSOAP11, SamcivicsPortType.class, features);
    }

}
