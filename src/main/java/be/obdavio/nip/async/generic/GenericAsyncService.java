/*
 * Builds client proxies for GenericAsync. A WSDL URL is resolved once in the static block and used
 * by the constructors that take none; the other constructors let callers supply their own WSDL,
 * service QName and WebServiceFeature settings. getGenericAsyncSOAP then asks the Service base
 * class for a port bound to the GenericAsyncSOAP endpoint.
 */
package be.obdavio.nip.async.generic;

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

@WebServiceClient(name = "GenericAsyncService", wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GenericAsync.wsdl", targetNamespace = "urn:be:cin:nip:async:generic")
public class GenericAsyncService
    extends Service
{

    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("urn:be:cin:nip:async:generic", "GenericAsyncService");
    /**
     * QName of the single port; both getGenericAsyncSOAP overloads pass it to getPort, so it must
     * match the port name in the WSDL.
     */
    public final static QName GenericAsyncSOAP = new QName("urn:be:cin:nip:async:generic", "GenericAsyncSOAP");

    static {
        URL url = null;
        try {
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GenericAsync.wsdl").toURL();
        } catch (MalformedURLException e) {
            // The failure is only logged and url stays null, so WSDL_LOCATION ends up null rather
            // than the class failing to load.
            Logger.getLogger(GenericAsyncService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GenericAsync.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public GenericAsyncService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public GenericAsyncService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses the static WSDL_LOCATION, which is null if the static block could not build it; the
     * URL-taking constructors do not depend on it.
     */
    public GenericAsyncService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public GenericAsyncService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public GenericAsyncService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public GenericAsyncService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns GenericAsync
     */
    @WebEndpoint(name = "GenericAsyncSOAP")
    public GenericAsync getGenericAsyncSOAP() {
        return super.getPort(GenericAsyncSOAP, GenericAsync.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns GenericAsync
     */
    @WebEndpoint(name = "GenericAsyncSOAP")
    public GenericAsync getGenericAsyncSOAP(WebServiceFeature... features) {
        return super.getPort(GenericAsyncSOAP, GenericAsync.class, features);
    }

}
