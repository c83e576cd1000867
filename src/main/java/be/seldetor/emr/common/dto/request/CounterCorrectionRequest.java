package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.bindings.corilus.tarifplus.ExternalVisits;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * XML-bound request with root element CounterCorrectionRequest, pairing a TarifPlus application
 * session key with the external visits to correct. Both fields start null, and nothing here checks
 * that they are set before use.
 */
@XmlRootElement(name = "CounterCorrectionRequest")
public class CounterCorrectionRequest {

    private TarifPlusApplicationSessionKey applicationSessionKey;

    private ExternalVisits externalVisits;

    public TarifPlusApplicationSessionKey getApplicationSessionKey() {
        return applicationSessionKey;
    }

    public void setApplicationSessionKey(final TarifPlusApplicationSessionKey applicationSessionKey) {
        this.applicationSessionKey = applicationSessionKey;
    }

    public ExternalVisits getExternalVisits() {
        return externalVisits;
    }

    public void setExternalVisits(final ExternalVisits externalVisits) {
        this.externalVisits = externalVisits;
    }
}
