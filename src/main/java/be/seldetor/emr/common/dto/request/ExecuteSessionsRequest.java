package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import java.util.Date;
import java.util.List;

/**
 * Request to execute sessions on the given dates, optionally creating a tarification session or
 * reusing a TarifPlus session key.
 */
public class ExecuteSessionsRequest {

    private List<Date> dates;
    private boolean createTarificationSession;
    private TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey;

    /**
     * Unlike the appointment requests, there is no empty-list fallback: this returns null when
     * unset, and the list and its Date elements are shared by reference, not copied.
     */
    public List<Date> getDates() {
        return dates;
    }

    public void setDates(final List<Date> dates) {
        this.dates = dates;
    }

    public boolean isCreateTarificationSession() {
        return createTarificationSession;
    }

    public void setCreateTarificationSession(final boolean createTarificationSession) {
        this.createTarificationSession = createTarificationSession;
    }

    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        return tarifPlusApplicationSessionKey;
    }

    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
        this.tarifPlusApplicationSessionKey = tarifPlusApplicationSessionKey;
    }
}
