/*
 * Builds JAX-WS proxies for global medical file consultation. A static block resolves a default
 * WSDL location when the class loads. Each constructor passes either that location or one given by
 * the caller to the Service superclass, together with SERVICE or a given service name. Callers
 * then ask for the SOAP 1.1 port to obtain a GlobalMedicalFileConsultationPortType proxy.
 */
package be.belrarex.ehealth.globalmedicalfile.protocol.v1;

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
 * JAX-WS client for the global medical file consultation service.
 */
@WebServiceClient(name = "GlobalMedicalFileConsultationService", wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GMFConsultWebService-1_0.wsdl", targetNamespace = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1")
public class GlobalMedicalFileConsultationService extends Service {

	/**
	 * Set only in the static block below, and null when the URL could not be built. The
	 * no-location constructors pass it on as it is.
	 */
	public final static URL WSDL_LOCATION;

	/**
	 * Must match the service name in the WSDL, or the superclass cannot find the service.
	 */
	public final static QName SERVICE = new QName("urn:be:fgov:ehealth:globalmedicalfile:protocol:v1",
			"GlobalMedicalFileConsultationService");
	/**
	 * Port name used by both getter methods to pick the SOAP 1.1 endpoint from the WSDL.
	 */
	public final static QName GlobalMedicalFileConsultationServiceSOAP11 = new QName(
			"urn:be:fgov:ehealth:globalmedicalfile:protocol:v1", "GlobalMedicalFileConsultationServiceSOAP11");
	static {
		// Null until the conversion succeeds, so any failure leaves null for the final field.
		URL url = null;
		try {
			// URI.create parses the text, and toURL then needs a scheme with a protocol handler.
			// Only the MalformedURLException that toURL throws is caught below.
			url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GMFConsultWebService-1_0.wsdl")
					.toURL();
		} catch (MalformedURLException e) {
			// The failure is only logged at INFO level and class loading goes on; the null
			// location shows up later, when a service is constructed.
			Logger.getLogger(GlobalMedicalFileConsultationService.class.getName()).log(
					Level.INFO, "Can not initialize the default wsdl from {0}",
					"file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GMFConsultWebService-1_0.wsdl");
		}
		// Assigned after the try/catch so that the final field is written exactly once.
		WSDL_LOCATION = url;
	}

	/**
	 * Keeps the fixed service name while letting the caller supply the WSDL, for example a copy at
	 * another location.
	 */
	public GlobalMedicalFileConsultationService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	public GlobalMedicalFileConsultationService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	/**
	 * Depends on the location resolved at class load, which may be null.
	 */
	public GlobalMedicalFileConsultationService() {
		super(WSDL_LOCATION, SERVICE);
	}

	/**
	 * The features apply to the service object and are handed to the superclass as they are.
	 */
	public GlobalMedicalFileConsultationService(WebServiceFeature... features) {
		super(WSDL_LOCATION, SERVICE, features);
	}

	public GlobalMedicalFileConsultationService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, SERVICE, features);
	}

	public GlobalMedicalFileConsultationService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns GlobalMedicalFileConsultationPortType
	 */
	@WebEndpoint(name = "GlobalMedicalFileConsultationServiceSOAP11")
	public GlobalMedicalFileConsultationPortType getGlobalMedicalFileConsultationServiceSOAP11() {
		// Returns a dynamic proxy whose consultGlobalMedicalFile calls are marshalled and sent
		// through this service's SOAP 1.1 port.
		return super.getPort(GlobalMedicalFileConsultationServiceSOAP11, GlobalMedicalFileConsultationPortType.class);
	}

	/**
	 * 
	 * @param features A list of {@link jakarta.xml.ws.WebServiceFeature} to
	 *                 configure on the proxy. Supported features not in the
	 *                 <code>features</code> parameter will have their default
	 *                 values.
	 * @return returns GlobalMedicalFileConsultationPortType
	 */
	@WebEndpoint(name = "GlobalMedicalFileConsultationServiceSOAP11")
	public GlobalMedicalFileConsultationPortType getGlobalMedicalFileConsultationServiceSOAP11(
			WebServiceFeature... features) {
		// The given features configure this proxy only; any feature not listed keeps its default
		// value.
		return super.getPort(GlobalMedicalFileConsultationServiceSOAP11, GlobalMedicalFileConsultationPortType.class,
				features);
	}

}
