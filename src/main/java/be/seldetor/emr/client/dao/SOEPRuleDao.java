/*
 * Adds a journal search for SOEP rules that also filters by rule type.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;

import java.util.List;

public interface SOEPRuleDao extends SubContactItemDao<FXSOEPRule> {

    static final String TYPE = "type";

    /**
     * Rows come back as Object arrays, not FXSOEPRule, and the boxed cap can be null.
     */
    List<Object[]> find(FXPatient subject, JournalSearchRequest searchRequest, SOEPRuleType soepRuleType, Integer maxResults);
}
