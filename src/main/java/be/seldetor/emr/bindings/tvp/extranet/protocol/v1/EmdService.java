/*
 * JAX-WS client factory that locates the service description, either from a URL the caller
 * supplies or from a fixed default loaded once at class initialization. It hands out EmdPortType
 * proxies bound to the single EmdServiceSOAP11 port. Callers construct a service, then call a
 * getter to get the proxy used for verifyDataAvailability.
 */
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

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

@WebServiceClient(name = "EmdService",
        wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/mijntvp_extranet_webservice_v1.wsdl",
        targetNamespace = "urn:be:mijntvp:emd:protocol:v1")
public class EmdService extends Service {

    /**
     * Null when the default location could not be turned into a URL.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("urn:be:mijntvp:emd:protocol:v1", "EmdService");
    /**
     * Port name that the getters pass to getPort; it must match the port declared in the service
     * description.
     */
    public final static QName EmdServiceSOAP11 = new QName("urn:be:mijntvp:emd:protocol:v1", "EmdServiceSOAP11");
    static {
        URL url = null;
        try {
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/mijntvp_extranet_webservice_v1.wsdl").toURL();
        } catch (MalformedURLException e) {
            Logger.getLogger(EmdService.class.getName())
                    .log(Level.INFO,
                            "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/mijntvp_extranet_webservice_v1.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public EmdService(URL wsdlLocation) {
        // Uses the given description but always the default service name SERVICE.
        super(wsdlLocation, SERVICE);
    }

    public EmdService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * The no-argument and features-only constructors both depend on WSDL_LOCATION.
     */
    public EmdService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public EmdService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public EmdService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public EmdService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * @return returns EmdPortType
     */
    @WebEndpoint(name = "EmdServiceSOAP11")
    public EmdPortType getEmdServiceSOAP11() {
        // Returns a proxy implementing EmdPortType for the EmdServiceSOAP11 port.
        return super.getPort(EmdServiceSOAP11, EmdPortType.class);
    }

    /**
     * @param features A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return returns EmdPortType
     */
    @WebEndpoint(name = "EmdServiceSOAP11")
    public EmdPortType getEmdServiceSOAP11(WebServiceFeature... features) {
        return super.getPort(EmdServiceSOAP11, EmdPortType.class, features);
    }

}
