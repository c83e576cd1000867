/*
 * Declares the notification operation of the global medical file service. It uses the same
 * SendRequestType and SendResponseType as consultation, but under Notify element names and its own
 * SOAP action. JAX-WS builds the proxy for it in GlobalMedicalFileNotificationService. SystemError
 * and BusinessError faults arrive as the matching checked exceptions.
 */
package be.belrarex.ehealth.globalmedicalfile.protocol.v1;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * Service endpoint interface for global medical file notifications, using
 * the Document/Literal Bare message format.
 */
@WebService(targetNamespace = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1", name = "GlobalMedicalFileNotificationPortType")
@XmlSeeAlso({ be.belrarex.ehealth.errors.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.globalmedicalfile.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.errors.soa.v1.ObjectFactory.class,
		be.belrarex.ehealth.commons.core.v1.ObjectFactory.class, ObjectFactory.class,
		be.belrarex.ehealth.commons.protocol.v1.ObjectFactory.class,
		org.w3._2005._05.xmlmime.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface GlobalMedicalFileNotificationPortType {

	// The action string is sent as the SOAP action and picks the notify operation on the service
	// side. With BARE parameters, the NotifyGlobalMedicalFileRequest element is the whole body,
	// and the NotifyGlobalMedicalFileResponse element comes back unwrapped as the
	// SendResponseType.
	@WebMethod(action = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1:NotifyGlobalMedicalFile")
	@WebResult(name = "NotifyGlobalMedicalFileResponse", targetNamespace = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1", partName = "body")
	public SendResponseType notifyGlobalMedicalFile(
			@WebParam(partName = "body", name = "NotifyGlobalMedicalFileRequest", targetNamespace = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1") SendRequestType body)
			throws SystemError, BusinessError;
}
