/*
 * A client-side JAX-WS service that builds proxies for IOnLineAgendaService. A WSDL URL is fixed
 * once in a static block, and the constructors without a URL use it while the others take one from
 * the caller. getIOnLineAgendaService then asks the runtime for a port bound to that service.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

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

@WebServiceClient(name = "OnLineAgendaService", targetNamespace = "http://www.corilus.be/OnlineAgenda", wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/OnlineAgenda.wsdl")
public class OnLineAgendaService
        extends Service
{

    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://www.corilus.be/OnlineAgenda", "OnLineAgendaService");
    public final static QName IOnLineAgendaService = new QName("http://www.corilus.be/OnlineAgenda", "IOnLineAgendaService");
    static {
        // The URL is built from a fixed file path. If conversion throws MalformedURLException, the
        // failure is only logged at INFO and WSDL_LOCATION stays null, which the no-URL
        // constructors then pass on.
        URL url = null;
        try {
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/OnlineAgenda.wsdl").toURL();
        } catch (MalformedURLException e) {
            Logger.getLogger(OnLineAgendaService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/OnlineAgenda.wsdl");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Use the URL-taking constructors when the WSDL is not at the fixed file path on the machine
     * running the code.
     */
    public OnLineAgendaService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public OnLineAgendaService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public OnLineAgendaService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * Features passed here configure the service with the fixed WSDL location and service name.
     */
    public OnLineAgendaService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public OnLineAgendaService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public OnLineAgendaService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    @WebEndpoint(name = "IOnLineAgendaService")
    public IOnLineAgendaService getIOnLineAgendaService() {
        // The first argument is the QName constant named IOnLineAgendaService and the second is
        // the interface. Java reads the bare name as the field and the .class form as the type.
        return super.getPort(IOnLineAgendaService, IOnLineAgendaService.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IOnLineAgendaService
     */
    @WebEndpoint(name = "IOnLineAgendaService")
    public IOnLineAgendaService getIOnLineAgendaService(WebServiceFeature... features) {
        // Features listed here apply to the returned proxy; any supported feature not listed keeps
        // its default.
        return super.getPort(IOnLineAgendaService, IOnLineAgendaService.class, features);
    }

}
