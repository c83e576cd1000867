/*
 * Mutable JAXB root request naming a print job by id, together with the application session key it
 * belongs to. Both fields start null, and the accessors store or return them as given.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarifPlusPrintJobRequest")
@SuppressWarnings("PMD.DataClass")
public class TarifPlusPrintJobRequest {
    /**
     * The same session key type as in TarifPlusFileJobRequest, so one key value can be placed in
     * either request.
     */
    private TarifPlusApplicationSessionKey applicationSessionKey;

    private String printJobId;

    public TarifPlusPrintJobRequest() {}

    public TarifPlusApplicationSessionKey getApplicationSessionKey() {
        return applicationSessionKey;
    }

    public void setApplicationSessionKey(TarifPlusApplicationSessionKey applicationSessionKey) {
        this.applicationSessionKey = applicationSessionKey;
    }

    public String getPrintJobId() {
        return printJobId;
    }

    public void setPrintJobId(String printJobId) {
        this.printJobId = printJobId;
    }
}
