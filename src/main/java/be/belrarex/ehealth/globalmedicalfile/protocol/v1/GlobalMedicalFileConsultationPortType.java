/*
 * Declares the consultation operation of the global medical file service, which takes a
 * SendRequestType and returns a SendResponseType. JAX-WS builds a proxy for this interface in
 * GlobalMedicalFileConsultationService. Fault replies come back as the SystemError and
 * BusinessError exceptions, and the XmlSeeAlso factories make the error, core and commons types
 * known to the JAXB context.
 */
package be.belrarex.ehealth.globalmedicalfile.protocol.v1;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * Service endpoint interface for consulting the global medical file, using
 * the Document/Literal Bare message format.
 */
@WebService(targetNamespace = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1", name = "GlobalMedicalFileConsultationPortType")
@XmlSeeAlso({ be.belrarex.ehealth.errors.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.globalmedicalfile.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.errors.soa.v1.ObjectFactory.class,
		be.belrarex.ehealth.commons.core.v1.ObjectFactory.class, ObjectFactory.class,
		be.belrarex.ehealth.commons.protocol.v1.ObjectFactory.class,
		org.w3._2005._05.xmlmime.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface GlobalMedicalFileConsultationPortType {

	// The action string is sent as the SOAP action. With the BARE style, the body is the
	// ConsultGlobalMedicalFileRequest element itself, and the ConsultGlobalMedicalFileResponse
	// element is returned unwrapped. The notify operation uses the same request and response types
	// under other element names.
	@WebMethod(action = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1:ConsultGlobalMedicalFile")
	@WebResult(name = "ConsultGlobalMedicalFileResponse", targetNamespace = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1", partName = "body")
	public SendResponseType consultGlobalMedicalFile(
			@WebParam(partName = "body", name = "ConsultGlobalMedicalFileRequest", targetNamespace = "urn:be:fgov:ehealth:globalmedicalfile:protocol:v1") SendRequestType body)
			throws SystemError, BusinessError;
}
