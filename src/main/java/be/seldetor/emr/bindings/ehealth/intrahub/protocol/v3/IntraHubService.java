/*
 * Client-side JAX-WS Service for the intrahub v3 endpoint. It resolves a default WSDL URL once,
 * when the class loads, and offers constructors that take either that default or a caller-supplied
 * WSDL and service name. Its getIntraHubPort methods return proxies typed as IntraHubPortType.
 */
package be.seldetor.emr.bindings.ehealth.intrahub.protocol.v3;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.xml.namespace.QName;

@WebServiceClient(name = "IntraHubService",
                  wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/IntraHubWebService-v3.wsdl",
                  targetNamespace = "http://www.ehealth.belrarex.be/intrahub/protocol/v3")
public class IntraHubService extends Service {

    /**
     * This is null if the default URL could not be built, and the no-argument and features-only
     * constructors pass it on unchanged.
     */
    public final static URL WSDL_LOCATION;

    /**
     * Must equal the service QName in the WSDL, because the constructors that do not take a name
     * look this name up in it.
     */
    public final static QName SERVICE = new QName("http://www.ehealth.belrarex.be/intrahub/protocol/v3", "IntraHubService");
    /**
     * Port QName used by both getIntraHubPort methods to choose the endpoint in the WSDL.
     */
    public final static QName IntraHubPort = new QName("http://www.ehealth.belrarex.be/intrahub/protocol/v3", "IntraHubPort");
    static {
        URL url = null;
        try {
            // A fixed local file path. Any constructor that uses the default location depends on
            // this file being readable when the Service is created.
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/IntraHubWebService-v3.wsdl").toURL();
        } catch (MalformedURLException e) {
            // The failure is only logged at INFO level, and the class still loads, with the
            // default location left null.
            java.util.logging.Logger.getLogger(IntraHubService.class.getName())
                .log(java.util.logging.Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/IntraHubWebService-v3.wsdl");
        }
        // Assigned once, outside the try block, so the final field is set on both the success path
        // and the failure path.
        WSDL_LOCATION = url;
    }

    public IntraHubService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public IntraHubService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public IntraHubService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    /**
     * Features given here apply to the Service itself, not only to a single port.
     */
    public IntraHubService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public IntraHubService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public IntraHubService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns IntraHubPortType
     */
    @WebEndpoint(name = "IntraHubPort")
    public IntraHubPortType getIntraHubPort() {
        // Each call asks the runtime for a proxy bound to IntraHubPort. Callers configure the
        // endpoint address through that proxy.
        return super.getPort(IntraHubPort, IntraHubPortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IntraHubPortType
     */
    @WebEndpoint(name = "IntraHubPort")
    public IntraHubPortType getIntraHubPort(WebServiceFeature... features) {
        // Features listed here override their defaults on this proxy. Supported features that are
        // not listed keep their default values.
        return super.getPort(IntraHubPort, IntraHubPortType.class, features);
    }

}
