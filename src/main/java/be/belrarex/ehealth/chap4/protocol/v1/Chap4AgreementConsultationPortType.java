/*
 * Declares the one SOAP operation a client uses to send a
 * ConsultChap4MedicalAdvisorAgreementRequest and read back the matching response. The call throws
 * SystemError when the server replies with that fault. BARE style makes the request object the
 * whole SOAP body and the response the whole reply body, with no wrapper element around either.
 */
package be.belrarex.ehealth.chap4.protocol.v1;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "urn:be:fgov:ehealth:chap4:protocol:v1", name = "Chap4AgreementConsultationPortType")
@XmlSeeAlso({be.belrarex.ehealth.errors.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.errors.soa.v1.ObjectFactory.class,
		be.belrarex.ehealth.commons.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.chap4.protocol.v1.ObjectFactory.class,
		be.belrarex.ehealth.chap4.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.commons.protocol.v1.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface Chap4AgreementConsultationPortType {

	// The XmlSeeAlso factories above let the JAXB context for this interface resolve the error,
	// commons and chap4 types that can appear inside these messages.
	@WebResult(name = "ConsultChap4MedicalAdvisorAgreementResponse", targetNamespace = "urn:be:fgov:ehealth:chap4:protocol:v1", partName = "body")
	@WebMethod(action = "urn:be:fgov:ehealth:chap4:protocol:v1:ConsultChap4MedicalAdvisorAgreement")
	public ConsultChap4MedicalAdvisorAgreementResponse consultChap4MedicalAdvisorAgreement(
			@WebParam(partName = "body", name = "ConsultChap4MedicalAdvisorAgreementRequest", targetNamespace = "urn:be:fgov:ehealth:chap4:protocol:v1")
			ConsultChap4MedicalAdvisorAgreementRequest body)
					throws SystemError
			;

}
