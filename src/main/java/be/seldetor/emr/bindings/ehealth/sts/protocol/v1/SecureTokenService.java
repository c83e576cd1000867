/*
 * Builds JAX-WS client proxies for the STS RequestSecureToken operation. A static initializer
 * looks up the bundled WSDL on the classpath once and stores it in WSDL_LOCATION. Constructors
 * without a URL pair that shared value with SERVICE, and the others take the caller's WSDL and,
 * optionally, a service name. A caller first constructs the service, then calls
 * getSecureTokenServicePort to get a proxy typed as SecureTokenServicePortType.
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
 * SecureTokenService
 * </pre>
 *
 */
@WebServiceClient(name = "SecureTokenService", wsdlLocation = "classpath:/wsdl/SecureTokenService.wsdl", targetNamespace = "urn:be:fgov:ehealth:sts:protocol:v1")
public class SecureTokenService extends Service {

    /**
     * Written once by the static block and shared by every instance; it stays null when neither
     * classpath lookup finds the WSDL.
     */
    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("urn:be:fgov:ehealth:sts:protocol:v1", "SecureTokenService");
    /**
     * getPort passes this name to the Service, so it has to match the port name declared in the
     * WSDL.
     */
    public final static QName SecureTokenServicePort = new QName("urn:be:fgov:ehealth:sts:protocol:v1", "SecureTokenServicePort");

    static {
        // The leading-slash resource name is tried first and the relative name second, so the WSDL
        // is found under whichever form the class loader resolves.
        URL url = SecureTokenService.class.getClassLoader().getResource("/wsdl/SecureTokenService.wsdl");
        if (url == null) {
            url = SecureTokenService.class.getClassLoader().getResource("wsdl/SecureTokenService.wsdl");
        }

        // A missing WSDL is only logged at INFO and nothing is thrown, so the class still loads
        // with a null WSDL_LOCATION.
        if (url == null) {
            java.util.logging.Logger.getLogger(SecureTokenService.class.getName()).
                    log(java.util.logging.Level.INFO,
                            "Can not initialize the default wsdl from {0}", "classpath:/wsdl/SecureTokenService.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public SecureTokenService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public SecureTokenService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Relies on the shared WSDL_LOCATION, so it only gets the bundled WSDL when the static lookup
     * found it; otherwise pass a URL to one of the other constructors.
     */
    public SecureTokenService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public SecureTokenService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public SecureTokenService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public SecureTokenService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return returns SecureTokenServicePortType
     */
    @WebEndpoint(name = "SecureTokenServicePort")
    public SecureTokenServicePortType getSecureTokenServicePort() {
        // Each call asks the underlying Service for a new proxy bound to the
        // SecureTokenServicePort port name.
        return super.getPort(SecureTokenServicePort, SecureTokenServicePortType.class);
    }

    /**
     *
     * @param features A list of  {@link WebServiceFeature} to configure on the
     * proxy. Supported features not in the
     * <code>features</code> parameter will have their default values.
     * @return returns SecureTokenServicePortType
     */
    @WebEndpoint(name = "SecureTokenServicePort")
    public SecureTokenServicePortType getSecureTokenServicePort(WebServiceFeature... features) {
        return super.getPort(SecureTokenServicePort, SecureTokenServicePortType.class, features);
    }

}
