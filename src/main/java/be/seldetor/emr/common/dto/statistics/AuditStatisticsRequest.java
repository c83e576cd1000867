/*
 * Carries the inputs of an audit statistics query: which AuditQueryType to run and a
 * TarifPlusApplicationSessionKey. Both are plain mutable fields with no validation, so either
 * stays null until its setter is called.
 */
package be.seldetor.emr.common.dto.statistics;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

public class AuditStatisticsRequest {

    private AuditQueryType queryType;

    private TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey;

    public AuditQueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(final AuditQueryType queryType) {
        this.queryType = queryType;
    }

    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        return tarifPlusApplicationSessionKey;
    }

    public void setTarifPlusApplicationSessionKey(
            final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
        this.tarifPlusApplicationSessionKey = tarifPlusApplicationSessionKey;
    }
}
