/*
 * Builds combo boxes and ordering for result enum values, keyed by their numeric codes. Labels
 * come from translation keys made from a fixed prefix and the code, padded to at least two digits.
 * The combo box shows codes through a converter that translates each one for a given language.
 * sort returns the values as a list ranked by RANKING_COMPARATOR.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

public class ResultEnumValueUtils {

    /**
     * Orders values in ascending ranking by calling compareTo on the left value's ranking.
     */
    public static final Comparator<ResultEnumValue> RANKING_COMPARATOR = new Comparator<ResultEnumValue>() {

        @Override
        public int compare(final ResultEnumValue left, final ResultEnumValue right) {
            return left.getRanking().compareTo(right.getRanking());
        }
    };

    protected static final String RESULTENUM_TRANSLATION_PREFIX = "parameters.enum.";

    public static ComboBox<Long> buildResultEnumComboBox(final Set<ResultEnumValue> resultEnumValues, final Language language) {

        // Items keep the set's iteration order and are not ranked here.
        final List<Long> resultEnumValueCodes = resultEnumValues.stream().map(ResultEnumValue::getResultEnumCode).collect(Collectors.toList());

        final ComboBox<Long> enumField = new ComboBox<>();
        // Setting both the minimum and the maximum pins the height at PIXELS_22.
        enumField.setMinHeight(FXConstants.PIXELS_22);
        enumField.setMaxHeight(FXConstants.PIXELS_22);
        enumField.setItems(FXCollections.observableArrayList(resultEnumValueCodes));
        // Each code is shown as its translated label in the given language. fromString returns
        // null, so typed text never maps back to a code.
        enumField.setConverter(new NullSafeStringConverter<Long>(new StringConverter<>() {

            @Override
            public String toString(final Long code) {
                return translateCode(code, language);
            }

            @Override
            public Long fromString(final String string) {
                // not used
                return null;
            }
        }));
        return enumField;
    }

    public static List<ResultEnumValue> sort(final Set<ResultEnumValue> values) {
        final List<ResultEnumValue> sortedValues = new ArrayList<>(values);
        sortedValues.sort(RANKING_COMPARATOR);
        return sortedValues;
    }

    /**
     * Codes below 10 get a leading zero, so 7 becomes key parameters.enum.07 and 12 becomes
     * parameters.enum.12. The code must not be null, because longValue unboxes it.
     */
    public static String translateCode(final Long resultEnumCode) {
        final String codeString = resultEnumCode.longValue() < 10 ? "0" + resultEnumCode : resultEnumCode.toString();
        return I18NUtility.getMessage(RESULTENUM_TRANSLATION_PREFIX + codeString);
    }

    /**
     * Builds the same key but looks it up for the given language rather than through getMessage.
     */
    public static String translateCode(final Long resultEnumCode, final Language language) {
        final String codeString = resultEnumCode.longValue() < 10 ? "0" + resultEnumCode : resultEnumCode.toString();
        return I18NUtility.getMessageForLanguage(RESULTENUM_TRANSLATION_PREFIX + codeString, language);
    }
}
