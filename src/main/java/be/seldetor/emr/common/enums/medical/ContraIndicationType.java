/*
 * Ties three constants to message keys and renders each one through I18NUtility, so getValue() and
 * toString() return localized text rather than the constant name. Reverse lookup goes through a
 * ReverseEnumMap built from the class, and reverse() turns a value string back into a constant
 * through that map.
 */
package be.seldetor.emr.common.enums.medical;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ReverseEnumMap;
import be.seldetor.emr.common.utils.ReversibleEnum;

public enum ContraIndicationType implements ReversibleEnum<String, ContraIndicationType> {
    COMORBIDITY("contraIndicationsOverview.Type.autofill.comorbidity"), MEDICATIONINTOLERANCE("contraIndicationsOverview.Type.autofill.medicationintolerance"), OTHER(
                    "contraIndicationsOverview.Type.autofill.other");

    /**
     * Built once during class initialization, after the constants exist; reverse() reads it and
     * returns whatever the map yields for the given string.
     */
    private static final ReverseEnumMap<String, ContraIndicationType> reverseMap = new ReverseEnumMap<String, ContraIndicationType>(ContraIndicationType.class);

    private String messageKey;

    ContraIndicationType(String messageKey) {
        this.messageKey = messageKey;
    }

    /**
     * Returns the first declared constant, COMORBIDITY, so reordering the declarations changes
     * what this returns.
     */
    public static ContraIndicationType getInstance() {
        return ContraIndicationType.values()[0];
    }

    /**
     * Resolves the message key through I18NUtility on every call instead of caching the text.
     */
    @Override
    public String getValue() {
        return I18NUtility.getMessage(messageKey);
    }

    @Override
    public ContraIndicationType reverse(String value) {
        return reverseMap.get(value);
    }

    @Override
    public String toString() {
        return I18NUtility.getMessage(this.getMessageKey());
    }

    public String getMessageKey() {
        return messageKey;
    }

}
