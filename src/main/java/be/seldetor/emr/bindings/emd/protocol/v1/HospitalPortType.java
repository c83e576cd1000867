/*
 * Declares the hospital-side SOAP contract, which has a single operation that checks whether a
 * hospital holds clinical data for one patient. The request and response are bare body elements in
 * the urn:be:epd:emd:protocol:v1 namespace. Proxies implementing this interface are obtained from
 * HospitalService.getHospitalServiceSOAP11.
 */
package be.seldetor.emr.bindings.emd.protocol.v1;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.jws.soap.SOAPBinding;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "urn:be:epd:emd:protocol:v1", name = "HospitalPortType")
@XmlSeeAlso({
        // Naming the package ObjectFactory makes JAXB register the package's request and response
        // types for this endpoint.
        ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface HospitalPortType {

    /**
     * Operation to check if the hospital has clinical data available for a patient
     *
     * @param HospitalVerifyDataAvailabilityRequest
     * @return returns be.seldetor.emr.bindings.emd.protocol.v1.HospitalVerifyDataAvailabilityResponse
     */
    @WebMethod(operationName = "HospitalVerifyDataAvailability", action = "urn:be:epd:emd:protocol:v1:HospitalVerifyDataAvailability")
    @WebResult(name = "HospitalVerifyDataAvailabilityResponse", targetNamespace = "urn:be:epd:emd:protocol:v1", partName = "body")
    public HospitalVerifyDataAvailabilityResponse hospitalVerifyDataAvailability(
            @WebParam(partName = "body", name = "HospitalVerifyDataAvailabilityRequest", targetNamespace = "urn:be:epd:emd:protocol:v1")
            HospitalVerifyDataAvailabilityRequest HospitalVerifyDataAvailabilityRequest
    );

}
