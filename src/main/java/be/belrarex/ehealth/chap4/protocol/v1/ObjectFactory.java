/*
 * JAXB registry for this package, with one no-argument factory method for each request and
 * response class. Each method returns a new instance whose sealedContent is still null, to be
 * filled through the setters.
 */
package be.belrarex.ehealth.chap4.protocol.v1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public AskChap4MedicalAdvisorAgreementRequest createAskChap4MedicalAdvisorAgreementRequest() {
        return new AskChap4MedicalAdvisorAgreementRequest();
    }

    public AskChap4MedicalAdvisorAgreementResponse createAskChap4MedicalAdvisorAgreementResponse() {
        return new AskChap4MedicalAdvisorAgreementResponse();
    }

    public ConsultChap4MedicalAdvisorAgreementRequest createConsultChap4MedicalAdvisorAgreementRequest() {
        return new ConsultChap4MedicalAdvisorAgreementRequest();
    }

    public ConsultChap4MedicalAdvisorAgreementResponse createConsultChap4MedicalAdvisorAgreementResponse() {
        return new ConsultChap4MedicalAdvisorAgreementResponse();
    }

}
