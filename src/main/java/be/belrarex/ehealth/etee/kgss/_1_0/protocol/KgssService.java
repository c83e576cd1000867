/*
 * Builds JAX-WS client proxies for the KGSS port. The static block resolves a default WSDL URL
 * once, when the class loads. The no-URL constructors use that default, while the others take a
 * caller-supplied location and optionally a service name and features. getKgssPort then asks the
 * Service base class for a KgssPortType proxy bound to the KgssPort port, so a typical call is new
 * KgssService(url).getKgssPort().getKey(request).
 */
package be.belrarex.ehealth.etee.kgss._1_0.protocol;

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

@WebServiceClient(name = "KgssService", wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/kgss.wsdl", targetNamespace = "urn:be:fgov:ehealth:etee:kgss:1_0:protocol")
public class KgssService extends Service {

    /**
     * Null if the file URL in the static block could not be converted; the default constructors
     * then pass null to the Service base class.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("urn:be:fgov:ehealth:etee:kgss:1_0:protocol", "KgssService");
    /**
     * Must match the port name in the WSDL, since getKgssPort looks the port up by this QName.
     */
    public final static QName KgssPort = new QName("urn:be:fgov:ehealth:etee:kgss:1_0:protocol", "KgssPort");
    static {
        URL url = null;
        try {
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/kgss.wsdl").toURL();
        } catch (MalformedURLException e) {
            Logger.getLogger(KgssService.class.getName())
                .log(Level.INFO,
                     "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/kgss.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public KgssService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public KgssService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public KgssService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public KgssService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public KgssService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public KgssService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return returns KgssPortType
     */
    @WebEndpoint(name = "KgssPort")
    public KgssPortType getKgssPort() {
        return super.getPort(KgssPort, KgssPortType.class);
    }

    /**
     *
     * @param features
     *            A list of
     *            {@link jakarta.xml.ws.WebServiceFeature} to configure on the
     *            proxy. Supported features not in the
     *            <code>features</code> parameter will have their default
     *            values.
     * @return returns KgssPortType
     */
    @WebEndpoint(name = "KgssPort")
    public KgssPortType getKgssPort(WebServiceFeature... features) {
        return super.getPort(KgssPort, KgssPortType.class, features);
    }

}
