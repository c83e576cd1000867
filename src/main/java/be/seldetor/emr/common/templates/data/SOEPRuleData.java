/*
 * SOEPRuleData.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.enums.medical.SOEPRuleType;

/**
 * One rule with its type, a description and additional information, the two strings passed on
 * unchanged.
 */
public class SOEPRuleData {

    /**
     * Additional information is kept apart from the description; nothing merges the two.
     */
    private String additionalInformation;
    private String description;
    /**
     * The type is an enum; null is allowed and nothing here substitutes a default.
     */
    private SOEPRuleType soepRuleType;

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(final String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public SOEPRuleType getSoepRuleType() {
        return soepRuleType;
    }

    public void setSoepRuleType(final SOEPRuleType soepRuleType) {
        this.soepRuleType = soepRuleType;
    }
}
