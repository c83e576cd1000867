/*
 * Builds JAX-WS client proxies for the hospital data-availability port. Unlike the STS clients,
 * its default WSDL is a fixed absolute file URL, not a classpath resource; the static block
 * converts it once into WSDL_LOCATION. Constructors without a URL use that location with SERVICE,
 * and the others take the caller's WSDL and, optionally, a service name. getHospitalServiceSOAP11
 * then returns a proxy typed as HospitalPortType.
 */
package be.seldetor.emr.bindings.emd.protocol.v1;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.xml.namespace.QName;

/**
 * <pre>
 * HospitalService
 * </pre>
 *
 */
@WebServiceClient(name = "HospitalService",
                  wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/HospitalConnectorWebservice.wsdl",
                  targetNamespace = "urn:be:epd:emd:protocol:v1")
public class HospitalService
    extends Service
{

    /**
     * Holds the converted file URL, or null when toURL throws. Only the string is converted here;
     * nothing checks that the file exists.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("urn:be:epd:emd:protocol:v1", "HospitalService");
    public final static QName HospitalServiceSOAP11 = new QName("urn:be:epd:emd:protocol:v1", "HospitalServiceSOAP11");

    static {
        // Starts as null so the final field still gets a value when the conversion below fails.
        URL url = null;
        try {
            // URI.create throws IllegalArgumentException for a malformed string, and that
            // exception is not caught here; toURL's MalformedURLException is the only failure
            // handled below.
            url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/HospitalConnectorWebservice.wsdl").toURL();
        } catch (MalformedURLException ex) {
            // The failure is only logged at INFO, so WSDL_LOCATION stays null and class loading
            // continues.
            java.util.logging.Logger.getLogger(HospitalService.class.getName()).
                    log(java.util.logging.Level.INFO,
                            "Can not initialize the default wsdl from {0}", "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/HospitalConnectorWebservice.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public HospitalService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public HospitalService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Relies on the fixed file path being readable on the machine running the code; the URL-taking
     * constructors remove that dependency.
     */
    public HospitalService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public HospitalService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public HospitalService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public HospitalService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * @return returns HospitalPortType
     */
    @WebEndpoint(name = "HospitalServiceSOAP11")
    public HospitalPortType getHospitalServiceSOAP11() {
        // Asks the Service for a proxy bound to the HospitalServiceSOAP11 port name, which must
        // match a port in the WSDL that was loaded.
        return super.getPort(HospitalServiceSOAP11, HospitalPortType.class);
    }

    /**
     * @param features   A list of {@link WebServiceFeature} to configure on the
     *                   proxy.  Supported features not in the  
     *                   <code>features</code> parameter will have their default values.
     * @return returns HospitalPortType
     */
    @WebEndpoint(name = "HospitalServiceSOAP11")
    public HospitalPortType getHospitalServiceSOAP11(WebServiceFeature... features) {
        return super.getPort(HospitalServiceSOAP11, HospitalPortType.class, features);
    }

}
