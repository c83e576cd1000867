/*
 * Builds JAX-WS client proxies for the STS port named SecurityTokenServiceSOAP11, described by a
 * bundled IAM single sign-on WSDL. A static initializer resolves that WSDL from the classpath once
 * and stores it in WSDL_LOCATION. Constructors without a URL use that value with SERVICE, and the
 * others take the caller's WSDL and, optionally, a service name. After construction,
 * getSecurityTokenServiceSOAP11 returns a proxy typed as SecurityTokenServicePort.
 */
package be.seldetor.emr.bindings.ehealth.sts.protocol.v1;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * <pre>
 * Services made available by the eHealth platform STS.
 * </pre>
 *
 */
@WebServiceClient(name = "SecurityTokenService", wsdlLocation = "classpath:/wsdl/IAMSingleSignOnService_v1.wsdl", targetNamespace = "urn:be:fgov:ehealth:sts:protocol:v1")
public class SecurityTokenService extends Service
{

    /**
     * Shared by all instances and set once during class initialization; it is null when the WSDL
     * resource cannot be found.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("urn:be:fgov:ehealth:sts:protocol:v1", "SecurityTokenService");
    /**
     * Port name handed to getPort; a proxy can only be created if the WSDL declares a port with
     * exactly this name.
     */
    public final static QName SecurityTokenServiceSOAP11 = new QName("urn:be:fgov:ehealth:sts:protocol:v1", "SecurityTokenServiceSOAP11");
    static {
        // The absolute-style resource name is tried before the relative one, so the WSDL is found
        // under whichever naming the class loader accepts.
        URL url = SecurityTokenService.class.getClassLoader().getResource("/wsdl/IAMSingleSignOnService_v1.wsdl");
        if (url == null) {
            url = SecurityTokenService.class.getClassLoader().getResource("wsdl/IAMSingleSignOnService_v1.wsdl");
        }
        
        // Not finding the WSDL is logged at INFO and nothing is thrown, so the class still
        // initializes with a null location.
        if (url == null) {
            java.util.logging.Logger.getLogger(SecurityTokenService.class.getName()).
                    log(java.util.logging.Level.INFO, 
                         "Can not initialize the default wsdl from {0}", "classpath:/wsdl/IAMSingleSignOnService_v1.wsdl");
        }
        // Assigned in exactly one place so the static final field is always initialized, even when
        // its value is null.
        WSDL_LOCATION = url;
    }

    public SecurityTokenService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public SecurityTokenService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses the shared WSDL_LOCATION; when the static lookup failed, supply a WSDL URL through one
     * of the other constructors instead.
     */
    public SecurityTokenService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public SecurityTokenService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public SecurityTokenService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public SecurityTokenService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * @return
     *     returns SecurityTokenServicePort
     */
    @WebEndpoint(name = "SecurityTokenServiceSOAP11")
    public SecurityTokenServicePort getSecurityTokenServiceSOAP11() {
        return super.getPort(SecurityTokenServiceSOAP11, SecurityTokenServicePort.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SecurityTokenServicePort
     */
    @WebEndpoint(name = "SecurityTokenServiceSOAP11")
    public SecurityTokenServicePort getSecurityTokenServiceSOAP11(WebServiceFeature... features) {
        // Same lookup as the no-argument overload, with the given features applied to this proxy
        // only.
        return super.getPort(SecurityTokenServiceSOAP11, SecurityTokenServicePort.class, features);
    }

}
