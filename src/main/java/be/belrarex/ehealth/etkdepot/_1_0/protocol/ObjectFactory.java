/*
 * JAXB registry that hands out a fresh, empty instance of either of this package's two bound
 * classes on each call.
 */
package be.belrarex.ehealth.etkdepot._1_0.protocol;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public GetEtkResponse createGetEtkResponse() {
        return new GetEtkResponse();
    }

    public SearchCriteriaType createSearchCriteriaType() {
        return new SearchCriteriaType();
    }

}
