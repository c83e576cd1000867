/*
 * Extracts the result value held by a journal sub-contact item and turns its unit into display
 * text. The item overload of getUnit first unwraps the item with retrieveValueFromSubContantItem
 * and then delegates, so a non-result item yields an empty unit.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import org.apache.commons.lang3.StringUtils;

public class FXResultValueUtility {

    public static String getUnit(final FXSubContactItem subContactItem, final Language language) {
        FXResultValue resultValue = retrieveValueFromSubContantItem(subContactItem);
        return getUnit(resultValue, language);
    }

    /**
     * Unit sources are tried in a fixed order: the lookup result unit, then the custom unit, then
     * the free-text unit description. Language.FR selects the French description and every other
     * language the Dutch one, while the free-text description is returned as stored. A null value,
     * or a value with no unit at all, gives an empty string.
     */
    public static String getUnit(final FXResultValue resultValue, final Language language) {
        String unitLabelText = "";

        if (resultValue != null) {
            if (resultValue.getResultUnit() != null) {
                unitLabelText = language == Language.FR ? resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit().getDescriptionNL();
            } else if (resultValue.getCustomUnit() != null) {
                unitLabelText = language == Language.FR ? resultValue.getCustomUnit().getDescriptionFR() : resultValue.getCustomUnit().getDescriptionNL();
            } else if (StringUtils.isNotBlank(resultValue.getUnitDescription())) {
                return resultValue.getUnitDescription();
            }
        }
        return unitLabelText;
    }

    /**
     * Only lab result entries and parameter group entries are unwrapped, and only when their inner
     * entry is an FXResultValue. A null item fails both instanceof tests.
     */
    public static FXResultValue retrieveValueFromSubContantItem(final FXSubContactItem item) {
        if (item instanceof FXLabResultEntry labResultEntry) {
            if (labResultEntry.getResultEntry() instanceof FXResultValue) {
                return (FXResultValue) labResultEntry.getResultEntry();
            }
        } else if (item instanceof FXParameterGroupEntry parameterGroupEntry) {
            if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
                return (FXResultValue) parameterGroupEntry.getEntry();
            }
        }
        //Return null if the entity isn't a FXResultValue.
        return null;
    }
}
