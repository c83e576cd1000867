/*
 * Derives perimetry results from individually entered measures: per-interval averages, per-side
 * totals and the percentage difference between the two sides. The constructor wraps the given
 * parameter entries in a NumberBasedParameterCalculation, which every calculation shares to
 * resolve measure values and to turn results into text. calculate dispatches on the requested
 * code: an averaged-measure code yields a rounded average, a total code sums the unrounded
 * averages of one side, and the difference code compares both totals. The AveragedMeasure table
 * ties each average code to its side, its interval and its three measure codes, and it drives all
 * three kinds of calculation.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.utils.PerimetryParameterCodes;
import be.seldetor.emr.dto.IParameterGroupEntry;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Holds no state besides the calculation helper, so every calculate call recomputes from the
 * individual measures; no average or total is cached between calls.
 */
class PerimetryImpl {

    /**
     * Shared by all calculations: it receives a set of codes plus a function over their resolved
     * values, and it converts long and double results to strings.
     */
    private final NumberBasedParameterCalculation numberBasedParameterCalculation;

    /**
     * The parameter collection is handed straight to the helper; this class never reads it itself.
     */
    PerimetryImpl(final Collection<IParameterGroupEntry> parameters) {
        this.numberBasedParameterCalculation =
                new NumberBasedParameterCalculation(parameters);
    }

    /**
     * Returns empty when the code is recognised but none of the measures it depends on can be
     * resolved. Any code outside the averaged measures and the three aggregate codes ends in
     * IllegalArgumentException rather than an empty result, so callers must only ask for perimetry
     * codes.
     */
    public Optional<String> calculate(final Long code) throws ParseException {

        // Averaged-measure codes are checked before the aggregate codes, so a code present in the
        // AveragedMeasure table is always treated as an average.
        final Optional<AveragedMeasure> averagedMeasure = AveragedMeasure.findByParameterCode(code);
        if (averagedMeasure.isPresent()) {

            // Averages are rounded to a whole number in calculateAverage, which is why they go
            // through longToString while totals and the difference use doubleToString.
            return calculateAverage(averagedMeasure.get()).map(numberBasedParameterCalculation::longToString);

        } else if (PerimetryParameterCodes.EDEMATOUS_TOTAL.equals(code)) {

            // Only the sum is returned here; the interval set that calculateTotal also collects
            // matters only for the difference.
            return calculateTotal(Side.EDEMATOUS).map(Total::getTotal).map(numberBasedParameterCalculation::doubleToString);

        } else if (PerimetryParameterCodes.HEALTHY_TOTAL.equals(code)) {

            return calculateTotal(Side.HEALTHY).map(Total::getTotal).map(numberBasedParameterCalculation::doubleToString);

        } else if (PerimetryParameterCodes.DIFFERENCE.equals(code)) {

            // Both totals are recomputed inside calculateDifference, independently of any earlier
            // total request.
            return calculateDifference().map(numberBasedParameterCalculation::doubleToString);

        }

        // Reached for every code not handled above, including codes for individual measures.
        throw new IllegalArgumentException("Invalid code: " + code);
    }

    /**
     * Averages whichever of the interval's measure codes resolved and rounds the result. For
     * measures 30, 31 and 33 the mean is 94 / 3 = 31.33, which rounds to 31. If only 30 and 33
     * resolved, the mean is 31.5, which Math.round turns into 32.
     */
    private Optional<Long> calculateAverage(final AveragedMeasure averagedMeasure) throws ParseException {

        final Set<Long> parameterCodes = averagedMeasure.getIndividualMeasuresParameterCodes();
        return numberBasedParameterCalculation.calculateIfAtLeastOneParameterIsResolved(parameterCodes,
                (Map<Long, Number> parameterValuesByCode) -> {

                    // Only resolved values are in the map, so the divisor is the number of
                    // measures actually present, not always three.
                    final Collection<Number> individualMeasures = parameterValuesByCode.values();
                    // orElseThrow throws if the map is empty, so this function relies on being
                    // called only with at least one value.
                    final double average = individualMeasures.stream().mapToDouble(Number::doubleValue).average().orElseThrow();

                    // Math.round rounds halves upward, so 31.5 becomes 32 and -31.5 becomes -31.
                    return Math.round(average);
                });
    }

    /**
     * Same averaging as calculateAverage but kept as a double, so totals are built from exact
     * means. Two means of 31.4 give a total of 62.8, whereas summing the rounded averages would
     * give 62.
     */
    private Optional<Double> calculateAverageWithoutRounding(final AveragedMeasure averagedMeasure) throws ParseException {
        final Set<Long> parameterCodes = averagedMeasure.getIndividualMeasuresParameterCodes();
        return numberBasedParameterCalculation.calculateIfAtLeastOneParameterIsResolved(parameterCodes,
                (Map<Long, Number> parameterValuesByCode) -> {

                    final Collection<Number> individualMeasures = parameterValuesByCode.values();
                    return individualMeasures.stream().mapToDouble(Number::doubleValue).average().orElseThrow();
                });
    }

    /**
     * Sums the unrounded averages of every interval on one side that has at least one resolved
     * measure, and records those intervals. Example: averages 31.33 at 4 cm and 40.5 at 8 cm with
     * nothing elsewhere give a total of 71.83 over the intervals {_4CM, _8CM}. Returns empty when
     * no interval on that side has any value.
     */
    private Optional<Total> calculateTotal(final Side side) throws ParseException {

        final List<Double> averages = new ArrayList<>();
        final Set<Interval> intervals = new HashSet<>();

        // getAll returns a set, so intervals are visited in no fixed order; the sum and the
        // interval set do not depend on it.
        for (final AveragedMeasure averagedMeasure : AveragedMeasure.getAll(side)) {

            calculateAverageWithoutRounding(averagedMeasure).ifPresent(
                    average -> {
                        averages.add(average);
                        // An interval is recorded only when its average exists, so the set lists
                        // exactly the intervals that contributed to the total.
                        intervals.add(averagedMeasure.interval);
                    }
            );
        }

        // Without this check a side with no data would report a total of 0 instead of being
        // absent.
        if (averages.isEmpty()) {
            return Optional.empty();
        }

        final double total = averages.stream().mapToDouble(v -> v).sum();
        return Optional.of(new Total(total, intervals));
    }

    /**
     * Expresses the edematous total as a percentage above or below the healthy total. It returns
     * empty when either side has no data, when the two sides were measured at different
     * intervals or when the healthy total is zero.
     */
    private Optional<Double> calculateDifference() throws ParseException {

        // Both totals are built the same way, so their interval sets can be compared directly
        // below.
        final Optional<Total> totalEdematousOptional = calculateTotal(Side.EDEMATOUS);
        final Optional<Total> totalHealthyOptional = calculateTotal(Side.HEALTHY);

        if (totalEdematousOptional.isEmpty() || totalHealthyOptional.isEmpty()) {
            return Optional.empty();
        }

        // Set equality ignores order. If the edematous side has values at 4 cm and 8 cm but the
        // healthy side only at 4 cm, the sets differ and no difference is reported, so totals over
        // unequal sets of intervals are never compared.
        if (!totalEdematousOptional.get().getIntervals().equals(totalHealthyOptional.get().getIntervals())) {
            return Optional.empty();
        }

        final double totalEdematous = totalEdematousOptional.get().getTotal();
        final double totalHealthy = totalHealthyOptional.get().getTotal();
        if (totalHealthy == 0) {
            return Optional.empty();
        }

        // Example: edematous 110 and healthy 100 give 110 / 100 * 100 - 100 = 10, meaning ten
        // percent larger; edematous 90 gives -10.
        final double result = totalEdematous / totalHealthy * 100 - 100;
        return Optional.of(result);
    }

    /**
     * Splits the averaged measures into the two groups whose totals are compared.
     */
    private enum Side {

        HEALTHY, EDEMATOUS,
    }

    /**
     * Used only to check that both sides' totals cover the same intervals; its values never enter
     * the arithmetic.
     */
    private enum Interval {
        _4CM, _8CM, _12CM, _16CM
        , _20CM, _24CM, _28CM, _32CM, _36CM, _40CM
        , _44CM, _48CM, _52CM, _56CM, _60CM, _64CM, _68CM, _72CM, _76CM, _80CM
    }

    /**
     * One constant per side and interval. Each pairs the code of the computed average with the
     * codes of its three individual measures. Lookups go only by parameterCode and side, never by
     * constant name.
     */
    private enum AveragedMeasure {

        //@formatter:off
        EDEMATOUS_4_CM(
                PerimetryParameterCodes.EDEMATOUS_4CM_AVERAGE, Side.EDEMATOUS, Interval._4CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_4CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_4CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_4CM_MEASURE_3)),
        /**
         * Every entry has the same shape: average code, side, interval and a set of three measure
         * codes. Set.of rejects duplicate elements, so each entry's three codes must be distinct.
         */
        EDEMATOUS_8_CM(
                PerimetryParameterCodes.EDEMATOUS_8CM_AVERAGE, Side.EDEMATOUS, Interval._8CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_8CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_8CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_8CM_MEASURE_3)),
        EDEMATOUS_12_CM(
                PerimetryParameterCodes.EDEMATOUS_12CM_AVERAGE, Side.EDEMATOUS, Interval._12CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_12CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_12CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_12CM_MEASURE_3)),
        EDEMATOUS_16_CM(
                PerimetryParameterCodes.EDEMATOUS_16CM_AVERAGE, Side.EDEMATOUS, Interval._16CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_16CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_16CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_16CM_MEASURE_3)),
        EDEMATOUS_20_CM(
                PerimetryParameterCodes.EDEMATOUS_20CM_AVERAGE, Side.EDEMATOUS, Interval._20CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_20CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_20CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_20CM_MEASURE_3)),
        EDEMATOUS_24_CM(
                PerimetryParameterCodes.EDEMATOUS_24CM_AVERAGE, Side.EDEMATOUS, Interval._24CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_24CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_24CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_24CM_MEASURE_3)),
        EDEMATOUS_28_CM(
                PerimetryParameterCodes.EDEMATOUS_28CM_AVERAGE, Side.EDEMATOUS, Interval._28CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_28CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_28CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_28CM_MEASURE_3)),
        EDEMATOUS_32_CM(
                PerimetryParameterCodes.EDEMATOUS_32CM_AVERAGE, Side.EDEMATOUS, Interval._32CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_32CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_32CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_32CM_MEASURE_3)),
        EDEMATOUS_36_CM(
                PerimetryParameterCodes.EDEMATOUS_36CM_AVERAGE, Side.EDEMATOUS, Interval._36CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_36CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_36CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_36CM_MEASURE_3)),
        EDEMATOUS_40_CM(
                PerimetryParameterCodes.EDEMATOUS_40CM_AVERAGE, Side.EDEMATOUS, Interval._40CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_40CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_40CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_40CM_MEASURE_3)),
        EDEMATOUS_44_CM(
                PerimetryParameterCodes.EDEMATOUS_44CM_AVERAGE, Side.EDEMATOUS, Interval._44CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_44CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_44CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_44CM_MEASURE_3)),
        EDEMATOUS_48_CM(
                PerimetryParameterCodes.EDEMATOUS_48CM_AVERAGE, Side.EDEMATOUS, Interval._48CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_48CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_48CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_48CM_MEASURE_3)),
        EDEMATOUS_52_CM(
                PerimetryParameterCodes.EDEMATOUS_52CM_AVERAGE, Side.EDEMATOUS, Interval._52CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_52CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_52CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_52CM_MEASURE_3)),
        EDEMATOUS_56_CM(
                PerimetryParameterCodes.EDEMATOUS_56CM_AVERAGE, Side.EDEMATOUS, Interval._56CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_56CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_56CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_56CM_MEASURE_3)),
        EDEMATOUS_60_CM(
                PerimetryParameterCodes.EDEMATOUS_60CM_AVERAGE, Side.EDEMATOUS, Interval._60CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_60CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_60CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_60CM_MEASURE_3)),
        EDEMATOUS_64_CM(
                PerimetryParameterCodes.EDEMATOUS_64CM_AVERAGE, Side.EDEMATOUS, Interval._64CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_64CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_64CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_64CM_MEASURE_3)),
        EDEMATOUS_68_CM(
                PerimetryParameterCodes.EDEMATOUS_68CM_AVERAGE, Side.EDEMATOUS, Interval._68CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_68CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_68CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_68CM_MEASURE_3)),
        EDEMATOUS_72_CM(
                PerimetryParameterCodes.EDEMATOUS_72CM_AVERAGE, Side.EDEMATOUS, Interval._72CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_72CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_72CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_72CM_MEASURE_3)),
        EDEMATOUS_76_CM(
                PerimetryParameterCodes.EDEMATOUS_76CM_AVERAGE, Side.EDEMATOUS, Interval._76CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_76CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_76CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_76CM_MEASURE_3)),
        EDEMATOUS_80_CM(
                PerimetryParameterCodes.EDEMATOUS_80CM_AVERAGE, Side.EDEMATOUS, Interval._80CM, Set.of(
                PerimetryParameterCodes.EDEMATOUS_80CM_MEASURE_1,
                PerimetryParameterCodes.EDEMATOUS_80CM_MEASURE_2,
                PerimetryParameterCodes.EDEMATOUS_80CM_MEASURE_3)),
        /**
         * The healthy entries mirror the edematous ones interval by interval; calculateDifference
         * depends on both sides sharing the same Interval values.
         */
        HEALTHY_4_CM(
                PerimetryParameterCodes.HEALTHY_4CM_AVERAGE, Side.HEALTHY, Interval._4CM, Set.of(
                PerimetryParameterCodes.HEALTHY_4CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_4CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_4CM_MEASURE_3)),
        HEALTHY_8_CM(
                PerimetryParameterCodes.HEALTHY_8CM_AVERAGE, Side.HEALTHY, Interval._8CM, Set.of(
                PerimetryParameterCodes.HEALTHY_8CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_8CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_8CM_MEASURE_3)),
        HEALTHY_12_CM(
                PerimetryParameterCodes.HEALTHY_12CM_AVERAGE, Side.HEALTHY, Interval._12CM, Set.of(
                PerimetryParameterCodes.HEALTHY_12CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_12CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_12CM_MEASURE_3)),
        HEALTHY_16_CM(
                PerimetryParameterCodes.HEALTHY_16CM_AVERAGE, Side.HEALTHY, Interval._16CM, Set.of(
                PerimetryParameterCodes.HEALTHY_16CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_16CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_16CM_MEASURE_3)),
        HEALTHY_20_CM(
                PerimetryParameterCodes.HEALTHY_20CM_AVERAGE, Side.HEALTHY, Interval._20CM, Set.of(
                PerimetryParameterCodes.HEALTHY_20CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_20CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_20CM_MEASURE_3)),
        HEALTHY_24_CM(
                PerimetryParameterCodes.HEALTHY_24CM_AVERAGE, Side.HEALTHY, Interval._24CM, Set.of(
                PerimetryParameterCodes.HEALTHY_24CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_24CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_24CM_MEASURE_3)),
        HEALTHY_28_CM(
                PerimetryParameterCodes.HEALTHY_28CM_AVERAGE, Side.HEALTHY, Interval._28CM, Set.of(
                PerimetryParameterCodes.HEALTHY_28CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_28CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_28CM_MEASURE_3)),
        HEALTHY_32_CM(
                PerimetryParameterCodes.HEALTHY_32CM_AVERAGE, Side.HEALTHY, Interval._32CM, Set.of(
                PerimetryParameterCodes.HEALTHY_32CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_32CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_32CM_MEASURE_3)),
        HEALTHY_36_CM(
                PerimetryParameterCodes.HEALTHY_36CM_AVERAGE, Side.HEALTHY, Interval._36CM, Set.of(
                PerimetryParameterCodes.HEALTHY_36CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_36CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_36CM_MEASURE_3)),
        HEALTHY_40_CM(
                PerimetryParameterCodes.HEALTHY_40CM_AVERAGE, Side.HEALTHY, Interval._40CM, Set.of(
                PerimetryParameterCodes.HEALTHY_40CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_40CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_40CM_MEASURE_3)),
        HEALTHY_44_CM(
                PerimetryParameterCodes.HEALTHY_44CM_AVERAGE, Side.HEALTHY, Interval._44CM, Set.of(
                PerimetryParameterCodes.HEALTHY_44CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_44CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_44CM_MEASURE_3)),
        /**
         * These constant names differ in form from the ones above, but nothing in the code refers
         * to constant names, so only the arguments matter.
         */
        HEALTHY_48CM_(
                PerimetryParameterCodes.HEALTHY_48CM_AVERAGE, Side.HEALTHY, Interval._48CM, Set.of(
                PerimetryParameterCodes.HEALTHY_48CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_48CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_48CM_MEASURE_3)),
        HEALTHY_52CM_(
                PerimetryParameterCodes.HEALTHY_52CM_AVERAGE, Side.HEALTHY, Interval._52CM, Set.of(
                PerimetryParameterCodes.HEALTHY_52CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_52CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_52CM_MEASURE_3)),
        HEALTHY_56CM_(
                PerimetryParameterCodes.HEALTHY_56CM_AVERAGE, Side.HEALTHY, Interval._56CM, Set.of(
                PerimetryParameterCodes.HEALTHY_56CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_56CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_56CM_MEASURE_3)),
        HEALTHY_60CM_(
                PerimetryParameterCodes.HEALTHY_60CM_AVERAGE, Side.HEALTHY, Interval._60CM, Set.of(
                PerimetryParameterCodes.HEALTHY_60CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_60CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_60CM_MEASURE_3)),
        HEALTHY_64CM_(
                PerimetryParameterCodes.HEALTHY_64CM_AVERAGE, Side.HEALTHY, Interval._64CM, Set.of(
                PerimetryParameterCodes.HEALTHY_64CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_64CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_64CM_MEASURE_3)),
        HEALTHY_68CM_(
                PerimetryParameterCodes.HEALTHY_68CM_AVERAGE, Side.HEALTHY, Interval._68CM, Set.of(
                PerimetryParameterCodes.HEALTHY_68CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_68CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_68CM_MEASURE_3)),
        HEALTHY_72CM_(
                PerimetryParameterCodes.HEALTHY_72CM_AVERAGE, Side.HEALTHY, Interval._72CM, Set.of(
                PerimetryParameterCodes.HEALTHY_72CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_72CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_72CM_MEASURE_3)),
        HEALTHY_76CM_(
                PerimetryParameterCodes.HEALTHY_76CM_AVERAGE, Side.HEALTHY, Interval._76CM, Set.of(
                PerimetryParameterCodes.HEALTHY_76CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_76CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_76CM_MEASURE_3)),
        HEALTHY_80CM_(
                PerimetryParameterCodes.HEALTHY_80CM_AVERAGE, Side.HEALTHY, Interval._80CM, Set.of(
                PerimetryParameterCodes.HEALTHY_80CM_MEASURE_1,
                PerimetryParameterCodes.HEALTHY_80CM_MEASURE_2,
                PerimetryParameterCodes.HEALTHY_80CM_MEASURE_3)),
        /**
         * The table ends here; adding an interval means adding a constant on each side and a
         * matching Interval value.
         */
        ;
        //@formatter:on

        private final Long parameterCode;
        private final Side side;
        private final Interval interval;
        /**
         * Each set holds the codes that are averaged for one interval; it is passed as is to the
         * helper.
         */
        private final Set<Long> individualMeasuresParameterCodes;

        AveragedMeasure(final Long parameterCode, final Side side, final Interval interval,
                        final Set<Long> individualMeasuresParameterCodes) {
            this.parameterCode = parameterCode;
            this.side = side;
            this.interval = interval;
            this.individualMeasuresParameterCodes = individualMeasuresParameterCodes;
        }

        /**
         * Builds a fresh set on each call by filtering all constants, giving twenty entries per
         * side as listed.
         */
        static Set<AveragedMeasure> getAll(final Side side) {
            return Stream.of(AveragedMeasure.values()).filter(measure -> measure.side == side).collect(Collectors.toSet());
        }


        /**
         * Returns the first constant whose average code equals the argument, and empty for any
         * other code. Average codes are expected to be unique across the table; a duplicate would
         * make the later entry unreachable.
         */
        static Optional<AveragedMeasure> findByParameterCode(final Long parameterCode) {
            return Stream.of(AveragedMeasure.values()).filter(measure -> measure.parameterCode.equals(parameterCode)).findFirst();
        }


        public Set<Long> getIndividualMeasuresParameterCodes() {
            return individualMeasuresParameterCodes;
        }
    }

    /**
     * Pairs one side's sum with the intervals that produced it, so the difference can check that
     * both sides are comparable before dividing.
     */
    private static class Total {

        private final double total;
        /**
         * Holds only intervals whose average was present, as built in calculateTotal.
         */
        private final Set<Interval> intervals;

        private Total(final double total, final Set<Interval> intervals) {
            this.total = total;
            this.intervals = intervals;
        }

        public double getTotal() {
            return total;
        }

        public Set<Interval> getIntervals() {
            return intervals;
        }
    }
}
