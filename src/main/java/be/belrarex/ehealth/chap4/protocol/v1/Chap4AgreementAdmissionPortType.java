/*
 * Declares the one SOAP operation a client uses to send an AskChap4MedicalAdvisorAgreementRequest
 * and get its response back. The call throws SystemError when the server answers with that fault.
 * BARE style makes the request object the whole SOAP body and the response the whole reply body,
 * with no wrapper element added around either.
 */
package be.belrarex.ehealth.chap4.protocol.v1;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "urn:be:fgov:ehealth:chap4:protocol:v1", name = "Chap4AgreementAdmissionPortType")
@XmlSeeAlso({be.belrarex.ehealth.errors.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.errors.soa.v1.ObjectFactory.class,
		be.belrarex.ehealth.commons.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.chap4.protocol.v1.ObjectFactory.class,
		be.belrarex.ehealth.chap4.core.v1.ObjectFactory.class,
		be.belrarex.ehealth.commons.protocol.v1.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface Chap4AgreementAdmissionPortType {

	// The XmlSeeAlso factories above let the JAXB context for this interface resolve the error,
	// commons and chap4 types that can appear inside these messages.
	@WebResult(name = "AskChap4MedicalAdvisorAgreementResponse", targetNamespace = "urn:be:fgov:ehealth:chap4:protocol:v1", partName = "body")
	@WebMethod(action = "urn:be:fgov:ehealth:chap4:protocol:v1:AskChap4MedicalAdvisorAgreement")
	public AskChap4MedicalAdvisorAgreementResponse askChap4MedicalAdvisorAgreement(
			@WebParam(partName = "body", name = "AskChap4MedicalAdvisorAgreementRequest", targetNamespace = "urn:be:fgov:ehealth:chap4:protocol:v1")
			AskChap4MedicalAdvisorAgreementRequest body)
					throws SystemError
			;
	

}
