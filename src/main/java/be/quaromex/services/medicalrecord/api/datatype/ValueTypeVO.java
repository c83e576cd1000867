/*
 * Carries one value that can take any of nine forms, from a boolean or an integer to a quantity,
 * range, ratio, coding, date or period, and renders whichever forms are set as one localized text.
 * Fields are set through setters, typically by JSON binding, and read back as Optionals.
 * toString(Language) walks the forms in a fixed order and joins the results. Equality and hashing
 * cover all nine forms together.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import be.quaromex.services.medicalrecord.api.validation.ValidSystemCode;
import be.seldetor.commons.core.domain.Language;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ValueTypeVO {

    /**
     * Only these two fields carry ValidSystemCode, so whatever that constraint checks applies to
     * the quantity and the coding and to no other form.
     */
    @ValidSystemCode
    private QuantityTypeVO valueQuantity;
    @ValidSystemCode
    private CodingTypeVO valueCode;
    private String valueString;
    private Boolean valueBoolean;
    private Integer valueInteger;
    private RangeTypeVO valueRange;
    private RatioTypeVO valueRatio;
    private DateTimeType valueDate;
    private PeriodTypeVO valuePeriod;

    public Optional<QuantityTypeVO> getValueQuantity() {
        return Optional.ofNullable(valueQuantity);
    }

    public void setValueQuantity(final QuantityTypeVO valueQuantity) {
        this.valueQuantity = valueQuantity;
    }

    public Optional<CodingTypeVO> getValueCode() {
        return Optional.ofNullable(valueCode);
    }

    public void setValueCode(final CodingTypeVO valueCode) {
        this.valueCode = valueCode;
    }

    public Optional<String> getValueString() {
        return Optional.ofNullable(valueString);
    }

    public void setValueString(final String valueString) {
        this.valueString = valueString;
    }

    public Optional<Boolean> getValueBoolean() {
        return Optional.ofNullable(valueBoolean);
    }

    public void setValueBoolean(final Boolean valueBoolean) {
        this.valueBoolean = valueBoolean;
    }

    public Optional<Integer> getValueInteger() {
        return Optional.ofNullable(valueInteger);
    }

    public void setValueInteger(final Integer valueInteger) {
        this.valueInteger = valueInteger;
    }

    public Optional<RangeTypeVO> getValueRange() {
        return Optional.ofNullable(valueRange);
    }

    public void setValueRange(final RangeTypeVO valueRange) {
        this.valueRange = valueRange;
    }

    public Optional<RatioTypeVO> getValueRatio() {
        return Optional.ofNullable(valueRatio);
    }

    public void setValueRatio(final RatioTypeVO valueRatio) {
        this.valueRatio = valueRatio;
    }

    public Optional<DateTimeType> getValueDate() {
        return Optional.ofNullable(valueDate);
    }

    public void setValueDate(final DateTimeType valueDate) {
        this.valueDate = valueDate;
    }

    public Optional<PeriodTypeVO> getValuePeriod() {
        return Optional.ofNullable(valuePeriod);
    }

    public void setValuePeriod(final PeriodTypeVO valuePeriod) {
        this.valuePeriod = valuePeriod;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ValueTypeVO valueType = (ValueTypeVO) o;
        // Compares all nine forms, so two values differ if any form differs. This includes a form
        // that toString(Language) would not show, such as a coding without a display.
        return Objects.equals(valueQuantity, valueType.valueQuantity) && Objects.equals(valueCode, valueType.valueCode) && Objects.equals(valueString, valueType.valueString) && Objects.equals(valueBoolean, valueType.valueBoolean) && Objects.equals(valueInteger, valueType.valueInteger) && Objects.equals(valueRange, valueType.valueRange) && Objects.equals(valueRatio, valueType.valueRatio) && Objects.equals(valueDate, valueType.valueDate) && Objects.equals(valuePeriod, valueType.valuePeriod);
    }

    @Override
    public int hashCode() {
        return Objects.hash(valueQuantity, valueCode, valueString, valueBoolean, valueInteger, valueRange, valueRatio, valueDate, valuePeriod);
    }

    public String toString(final Language language) {
        // The number format comes from the language's locale, so quantities, ranges and ratios use
        // that locale's decimal separator; for a locale with a comma separator, 1.5 renders as
        // 1,5.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(language.toLocale());
        List<String> values = new ArrayList<>();
        getValueBoolean().ifPresent(v -> {
            // Only FR gives the French words; every other language gets ja or nee.
            if (language == Language.FR) {
                values.add(v ? "oui" : "non");
            } else {
                values.add(v ? "ja" : "nee");
            }
        });
        getValueQuantity().ifPresent(v -> values.add(v.toString(decimalFormat)));
        getValueRange().ifPresent(v -> values.add(v.toString(decimalFormat)));
        // A coding adds text only through its display, so a coding whose display is absent
        // contributes nothing.
        getValueCode().flatMap(CodingTypeVO::getDisplay).ifPresent(values::add);
        getValueRatio().map(v -> v.toString(decimalFormat)).ifPresent(v -> {
            // A ratio whose formatted text is blank is skipped, so the join does not produce an
            // empty entry between commas. The other forms are added without a blank check.
            if (StringUtils.isNotBlank(v)) {
                values.add(v);
            }
        });
        getValuePeriod().map(PeriodTypeVO::toString).ifPresent(values::add);
        getValueDate().map(DateTimeType::toString).ifPresent(values::add);
        getValueString().ifPresent(values::add);
        getValueInteger().ifPresent(v -> values.add(v.toString()));
        // Entries keep the fixed order above and are joined with a comma and a space. For FR with
        // valueBoolean true and valueInteger 3 the result is "oui, 3", and with nothing set it is
        // the empty string.
        return String.join(", ", values);
    }

}
