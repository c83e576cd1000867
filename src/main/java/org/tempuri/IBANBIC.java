/*
 * Client-side JAX-WS service that hands out typed proxies for four ports of the IBANBIC service,
 * two SOAP and two plain HTTP. A static block resolves a default WSDL location once per class
 * load. Each constructor either uses that default with the SERVICE name or takes a location, name
 * and features from the caller. Each get method asks the Service base class for a proxy bound to
 * one port QName, so callers construct an IBANBIC first and then pick a port.
 */
package org.tempuri;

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
 * 
 * A class to obtain IBAN, BBAN and/or BIC information.
 * 
 */
@WebServiceClient(name = "IBANBIC", 
                  wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/ibanbic.wsdl",
                  targetNamespace = "http://tempuri.org/") 
public class IBANBIC extends Service {

    /**
     * Default WSDL URL used by the constructors that take no location. It is null when the fixed
     * file URI could not be turned into a URL.
     */
    public final static URL WSDL_LOCATION;

    /**
     * Service QName in the tempuri namespace, passed by every constructor that has no serviceName
     * argument.
     */
    public final static QName SERVICE = new QName("http://tempuri.org/", "IBANBIC");
    /**
     * Port QNames. Each shares its name with a port interface, so in getPort(IBANBICHttpPost,
     * IBANBICHttpPost.class) the first argument is this field and the second is the interface.
     */
    public final static QName IBANBICHttpPost = new QName("http://tempuri.org/", "IBANBICHttpPost");
    public final static QName IBANBICSoap12 = new QName("http://tempuri.org/", "IBANBICSoap12");
    public final static QName IBANBICSoap = new QName("http://tempuri.org/", "IBANBICSoap");
    public final static QName IBANBICHttpGet = new QName("http://tempuri.org/", "IBANBICHttpGet");
    static {
        // Starts as null so the final static WSDL_LOCATION is assigned exactly once below,
        // whichever branch runs.
        URL url = null;
        try {
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/ibanbic.wsdl").toURL();
        } catch (MalformedURLException e) {
            // A failed conversion is only logged at INFO level and not rethrown, so class loading
            // continues and WSDL_LOCATION is left null.
            Logger.getLogger(IBANBIC.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/ibanbic.wsdl");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Takes a caller-chosen WSDL, for example a copy deployed elsewhere, while keeping the SERVICE
     * name.
     */
    public IBANBIC(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * Overrides both the WSDL and the service QName. Nothing here checks that the two match.
     */
    public IBANBIC(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Pairs the default WSDL_LOCATION, which may be null as set above, with SERVICE.
     */
    public IBANBIC() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    /**
     * Same defaults as the no-argument constructor, with the given features passed to the base
     * Service.
     */
    public IBANBIC(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public IBANBIC(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public IBANBIC(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    




    /**
     *
     * @return
     *     returns IBANBICHttpPost
     */
    @WebEndpoint(name = "IBANBICHttpPost")
    public IBANBICHttpPost getIBANBICHttpPost() {
        // The returned proxy implements IBANBICHttpPost and sends its calls through the port named
        // by the IBANBICHttpPost QName.
        return super.getPort(IBANBICHttpPost, IBANBICHttpPost.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IBANBICHttpPost
     */
    @WebEndpoint(name = "IBANBICHttpPost")
    public IBANBICHttpPost getIBANBICHttpPost(WebServiceFeature... features) {
        return super.getPort(IBANBICHttpPost, IBANBICHttpPost.class, features);
    }


    /**
     *
     * @return
     *     returns IBANBICSoap
     */
    @WebEndpoint(name = "IBANBICSoap12")
    public IBANBICSoap getIBANBICSoap12() {
        // The SOAP 1.2 port uses the same IBANBICSoap interface as the SOAP port, and only the
        // port QName IBANBICSoap12 tells them apart.
        return super.getPort(IBANBICSoap12, IBANBICSoap.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IBANBICSoap
     */
    @WebEndpoint(name = "IBANBICSoap12")
    public IBANBICSoap getIBANBICSoap12(WebServiceFeature... features) {
        // Same SOAP 1.2 port, with the given features applied to this proxy.
        return super.getPort(IBANBICSoap12, IBANBICSoap.class, features);
    }


    /**
     *
     * @return
     *     returns IBANBICSoap
     */
    @WebEndpoint(name = "IBANBICSoap")
    public IBANBICSoap getIBANBICSoap() {
        // Port named IBANBICSoap. Here the QName field is the first argument and the interface's
        // class literal the second.
        return super.getPort(IBANBICSoap, IBANBICSoap.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IBANBICSoap
     */
    @WebEndpoint(name = "IBANBICSoap")
    public IBANBICSoap getIBANBICSoap(WebServiceFeature... features) {
        return super.getPort(IBANBICSoap, IBANBICSoap.class, features);
    }


    /**
     *
     * @return
     *     returns IBANBICHttpGet
     */
    @WebEndpoint(name = "IBANBICHttpGet")
    public IBANBICHttpGet getIBANBICHttpGet() {
        // Returns the HTTP GET proxy, whose interface uses bare parameters for operations such as
        // calculateIBAN1 and controleIBAN.
        return super.getPort(IBANBICHttpGet, IBANBICHttpGet.class);
    }

    /**
     *
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IBANBICHttpGet
     */
    @WebEndpoint(name = "IBANBICHttpGet")
    public IBANBICHttpGet getIBANBICHttpGet(WebServiceFeature... features) {
        return super.getPort(IBANBICHttpGet, IBANBICHttpGet.class, features);
    }

}
