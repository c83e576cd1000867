/*
 * Client-side JAX-WS service that locates the registration endpoint and creates proxies for
 * MycarenetRegistrationPortType. A static block resolves the default WSDL location once. The
 * constructors either use that default or take a location, service name and features from the
 * caller, and pass them all on to jakarta.xml.ws.Service. getMycarenetRegistrationServiceSOAP11
 * then asks that base class for a port bound to the SOAP11 endpoint name.
 */
package be.belrarex.ehealth.mycarenet.registration.protocol.v1;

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
 * The wsdlLocation here repeats the fixed file URL built in the static block, so the two have to
 * stay identical.
 */
@WebServiceClient(name = "MycarenetRegistrationService", targetNamespace = "urn:be:fgov:ehealth:mycarenet:registration:protocol:v1", wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/MyCareNet-Registration-v1.wsdl")
public class MycarenetRegistrationService
    extends Service
{

    /**
     * Null if the default URL could not be built, and constructors without a location argument
     * then pass that null on to the base class.
     */
    public final static URL WSDL_LOCATION;
    /**
     * Qualified name of the service element in the WSDL, used by every constructor that takes no
     * service name.
     */
    public final static QName SERVICE = new QName("urn:be:fgov:ehealth:mycarenet:registration:protocol:v1", "MycarenetRegistrationService");
    /**
     * Port name handed to the base class when a proxy is requested.
     */
    public final static QName MycarenetRegistrationServiceSOAP11 = new QName("urn:be:fgov:ehealth:mycarenet:registration:protocol:v1", "MycarenetRegistrationServiceSOAP11");
    static {
        // Starts as null so that WSDL_LOCATION, a final static, is assigned exactly once whether
        // or not the URL conversion succeeds.
        URL url = null;
        try {
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/MyCareNet-Registration-v1.wsdl").toURL();
        } catch (MalformedURLException e) {
            // The failure is only logged at INFO level and not rethrown, so class loading still
            // completes.
            Logger.getLogger(MycarenetRegistrationService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/MyCareNet-Registration-v1.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public MycarenetRegistrationService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public MycarenetRegistrationService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public MycarenetRegistrationService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * With no location argument, the default resolved in the static block is used.
     */
    public MycarenetRegistrationService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public MycarenetRegistrationService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public MycarenetRegistrationService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns MycarenetRegistrationPortType
     */
    @WebEndpoint(name = "MycarenetRegistrationServiceSOAP11")
    public MycarenetRegistrationPortType getMycarenetRegistrationServiceSOAP11() {
        // Pairs the SOAP11 port name with the interface type to obtain the proxy; the overload
        // below also passes features that configure it.
        return super.getPort(MycarenetRegistrationServiceSOAP11, MycarenetRegistrationPortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns MycarenetRegistrationPortType
     */
    @WebEndpoint(name = "MycarenetRegistrationServiceSOAP11")
    public MycarenetRegistrationPortType getMycarenetRegistrationServiceSOAP11(WebServiceFeature... features) {
        return super.getPort(MycarenetRegistrationServiceSOAP11, MycarenetRegistrationPortType.class, features);
    }

}
