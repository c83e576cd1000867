/*
 * Picks the single ParameterCalculation whose canApply accepts the calculation name stored on a
 * parameter group entry's result code. It then hands that calculator the locale, parameter items,
 * patient, enum values and result code id. Calculators are injected once and kept in a set, and
 * every call filters them again.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.text.ParseException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

@Singleton
public class ParameterCalculator {

  private static final Logger LOG = Logger.getLogger(ParameterCalculator.class.getName());

  private final Collection<ParameterCalculation> calculators = new HashSet<>();

  @Inject
  public ParameterCalculator(final Set<ParameterCalculation> parameterCalculators) {
    this.calculators.addAll(parameterCalculators);
  }

  public String calculate(final FXParameterGroupEntry parameterGroupEntry,
      final Locale locale,
      final Collection<? extends ISubContactItem> parameters,
      final IPatient patient,
      final List<ResultEnumValue> resultEnumValues) {
    ResultCode resultCode = parameterGroupEntry.getEntry().getResultCode();
    String parameterCalculatorName = resultCode.getCalculation();
        List<ParameterCalculation> parameterCalculations = calculators.stream()
            .filter(calculator -> calculator.canApply(parameterCalculatorName))
            .collect(Collectors.toList());

        // Exactly one match is required. Two or more matches, or none, is a configuration error
        // and throws IllegalStateException rather than picking one.
        if (parameterCalculations.size() > 1) {
      throw new IllegalStateException("Only one calculator possible for " + parameterCalculatorName);
    }

    if (parameterCalculations.isEmpty()) {
      throw new IllegalStateException("No calculator found for " + parameterCalculatorName);
    }

    try {
      // A ParseException from the calculator becomes an empty string, so the caller shows no
      // value; other exceptions propagate.
      return parameterCalculations.get(0).calculate(locale, parameters, patient, resultEnumValues, resultCode.getId());
    } catch (ParseException e) {
      return "";
    }
  }
}
