/*
 * Chooses the localized title of a physiotherapy report from the OKIDO type. Care plans get the
 * extensive or consultative title depending on the flag, evaluations get the interim title, and
 * closures get the final title.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOType;

public class FXLetterTemplateUtility {

    public static String getPhysioReportTitle(final OKIDOType okidoType, final Language language, final boolean extensiveReport) {
        // A null type and any type other than the three handled cases both throw
        // IllegalArgumentException.
        if(okidoType == null) {
            throw new IllegalArgumentException("OKIDO type can not be null");
        } else {
            return switch (okidoType) {
                case CARE_PLAN ->
                        extensiveReport ? Title.PHYSIO_EXTENSIVE_REPORT.get(language) : Title.PHYSIO_CONSULTATIVE_REPORT.get(language);
                case EVALUATION -> Title.PHYSIO_TEMP_REPORT.get(language);
                case CLOSURE -> Title.PHYSIO_REPORT.get(language);
                default -> throw new IllegalArgumentException("Creating report for OKIDO type [%s] is not supported".formatted(okidoType));
            };
        }
    }

    /**
     * Holds each title as a Dutch/French pair.
     */
    private enum Title {
        PHYSIO_CONSULTATIVE_REPORT("Consultatief verslag", "Rapport consultatif"),
        PHYSIO_REPORT("Kinesitherapeutisch eindverslag", "Rapport kinésithérapeutique final"),
        PHYSIO_TEMP_REPORT("Kinesitherapeutisch tussentijds verslag", "Rapport kinésithérapeutique intermédiaire"),
        PHYSIO_EXTENSIVE_REPORT("Gangrevalidatie : uitgebreid verslag", "Rééducation fonctionnelle de la marche : bilan extensif");

        private final String valueNL;
        private final String valueFR;

        Title(final String valueNL, final String valueFR) {
            this.valueNL = valueNL;
            this.valueFR = valueFR;
        }

        /**
         * Dutch is returned only for Language.NL. Any other language, including null, gets French.
         */
        public String get(final Language language) {
            if(language == Language.NL) {
                return valueNL;
            } else {
                return valueFR;
            }
        }
    }
}
