/*
 * SOEP rules use the shared subcontact item operations with no additions.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXSOEPRule;

public interface SOEPRuleService extends SubContactItemService<FXSOEPRule> {
}
