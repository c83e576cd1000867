/*
 * Builds JAX-WS proxies for global medical file notification. A static block works out a default
 * WSDL location once, when the class loads. The constructors pass that location, or one given by
 * the caller, to the Service superclass with SERVICE or a given service name. The SOAP 1.1 getters
 * then return GlobalMedicalFileNotificationPortType proxies.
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
 * JAX-WS client for the global medical file notification service.
 */
@WebServiceClient(name = "GlobalMedicalFileNotificationService", wsdlLocation = "file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GMFNotifyWebService-1_0.wsdl", targetNamespace = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1")
public class GlobalMedicalFileNotificationService extends Service {

	/**
	 * Written only by the static block, and null when the URL could not be built; the constructors
	 * without a location pass it on unchanged.
	 */
	public final static URL WSDL_LOCATION;

	/**
	 * Must equal the service name declared in the WSDL so that the superclass can find the
	 * service.
	 */
	public final static QName SERVICE = new QName("urn:be:fgov:ehealth:globalmedicalfile:protocol:v1",
			"GlobalMedicalFileNotificationService");
	/**
	 * Port name that both getters use to choose the SOAP 1.1 endpoint.
	 */
	public final static QName GlobalMedicalFileNotificationServiceSOAP11 = new QName(
			"urn:be:fgov:ehealth:globalmedicalfile:protocol:v1", "GlobalMedicalFileNotificationServiceSOAP11");
	static {
		// Starts as null so that a failed conversion leaves null for the final field.
		URL url = null;
		try {
			// Only the MalformedURLException raised by toURL is caught by the handler below.
			url = URI.create("file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GMFNotifyWebService-1_0.wsdl")
					.toURL();
		} catch (MalformedURLException e) {
			// Logs at INFO level and lets class loading finish. The null location only matters
			// later, when a service object is created from it.
			Logger.getLogger(GlobalMedicalFileNotificationService.class.getName()).log(
					Level.INFO, "Can not initialize the default wsdl from {0}",
					"file:/agent/_work/1/s/be-healthconnect-emr-bindings/wsdls/GMFNotifyWebService-1_0.wsdl");
		}
		// Assigned outside the try so that the final field gets exactly one write on every path.
		WSDL_LOCATION = url;
	}

	/**
	 * Uses the standard service name with a WSDL location chosen by the caller.
	 */
	public GlobalMedicalFileNotificationService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	public GlobalMedicalFileNotificationService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	/**
	 * Relies on the location resolved at class load, which may be null.
	 */
	public GlobalMedicalFileNotificationService() {
		super(WSDL_LOCATION, SERVICE);
	}

	/**
	 * The features configure the service object and reach the superclass unchanged.
	 */
	public GlobalMedicalFileNotificationService(WebServiceFeature... features) {
		super(WSDL_LOCATION, SERVICE, features);
	}

	public GlobalMedicalFileNotificationService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, SERVICE, features);
	}

	public GlobalMedicalFileNotificationService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns GlobalMedicalFileNotificationPortType
	 */
	@WebEndpoint(name = "GlobalMedicalFileNotificationServiceSOAP11")
	public GlobalMedicalFileNotificationPortType getGlobalMedicalFileNotificationServiceSOAP11() {
		// Returns a dynamic proxy that sends notifyGlobalMedicalFile calls through this service's
		// SOAP 1.1 port.
		return super.getPort(GlobalMedicalFileNotificationServiceSOAP11, GlobalMedicalFileNotificationPortType.class);
	}

	/**
	 * 
	 * @param features A list of {@link jakarta.xml.ws.WebServiceFeature} to
	 *                 configure on the proxy. Supported features not in the
	 *                 <code>features</code> parameter will have their default
	 *                 values.
	 * @return returns GlobalMedicalFileNotificationPortType
	 */
	@WebEndpoint(name = "GlobalMedicalFileNotificationServiceSOAP11")
	public GlobalMedicalFileNotificationPortType getGlobalMedicalFileNotificationServiceSOAP11(
			WebServiceFeature... features) {
		// The given features configure this proxy only; any feature left out keeps its default
		// value.
		return super.getPort(GlobalMedicalFileNotificationServiceSOAP11, GlobalMedicalFileNotificationPortType.class,
				features);
	}

}
