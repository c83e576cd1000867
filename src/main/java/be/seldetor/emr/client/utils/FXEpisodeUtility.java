/*
 * Static helpers for episodes. They classify an episode by its codes, build a breastfeeding
 * episode, decide whether monitoring is hidden, pick the latest revision and match a localisation.
 * The classification checks compare the episode's ICD-10, ICPC-2 or IBUI code with the constant
 * lists below. Monitoring visibility combines the LocalContext online state and its feature flag
 * or user licence with the codes of the episode.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.Revisions;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXEpisodeUtility {

    private static final List<String> icd10CKI = List.of("N18.9");
    private static final List<String> icpc2Diabetic = List.of("T90", "T89");
    private static final String DIABETIC_2 = "type II diabetes";
    private static final String BREAST_FEEDING_IBUI = "10061364";
    private static final String BREAST_FEEDING_ICD10 = "Z39.1";
    private static final String BREAST_FEEDING_ICPC2 = "W90";

    private FXEpisodeUtility() {}

    /**
     * True only for a non-null episode whose ICD-10 code is in icd10CKI.
     */
    public static boolean isChronicRenalFailureEpisode(final FXEpisode episode) {
        return episode != null
            && StringUtils.isNotBlank(episode.getIcd10Code())
            && icd10CKI.contains(episode.getIcd10Code());
    }

    /**
     * All four conditions must hold. getTitle is reached only after the code check passes, and its
     * value must then be non-null. The title must equal DIABETIC_2 exactly, with case mattering.
     */
    public static boolean isDiabetesEpisode(final FXEpisode episode) {
        return episode != null
            && StringUtils.isNotBlank(episode.getIcpc2Code())
            && icpc2Diabetic.contains(episode.getIcpc2Code())
            && episode.getTitle().equals(DIABETIC_2);
    }

    /**
     * The id is fixed at 1 and the title is the message for the given language. The three codes
     * come from the constants above.
     */
    public static FXEpisode createBreastfeedingEpisode(final Language language) {
        FXEpisode episode = new FXEpisode();
        episode.setId(1L);
        episode.setTitle(I18NUtility.getMessageForLanguage("pregnancy.end.breastfeeding.careelement", language));
        episode.setIbuiCode(BREAST_FEEDING_IBUI);
        episode.setIcd10Code(BREAST_FEEDING_ICD10);
        episode.setIcpc2Code(BREAST_FEEDING_ICPC2);
        return episode;
    }

    /**
     * Monitoring is hidden when offline, when neither the feature flag nor the licence is set, or
     * when the episode has neither an ICD-10 nor an IBUI code. Evaluation short-circuits, so the
     * licence is not checked when offline.
     */
    public static boolean hideMonitoring(final LocalContext context, final FXEpisode episode) {
        return !context.isOnline()
            || !hasMonitoringLicense(context)
            || isInvalidEpisode(episode);
    }

    private static boolean hasMonitoringLicense(final LocalContext context) {
        // The flag is checked first, so the user is only consulted when the flag is off.
        return context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")
            || context.getUser().getTheramidLicense();
    }

    private static boolean isInvalidEpisode(final FXEpisode episode) {
        return episode == null || (StringUtils.isBlank(episode.getIcd10Code()) && StringUtils.isBlank(episode.getIbuiCode()));
    }

    /**
     * A null or empty list returns the given episode unchanged. Otherwise the first episode from
     * Revisions.of(episode).in(episodes) is returned, falling back to the given episode when that
     * stream is empty.
     */
    public static FXEpisode getMostRecentEpisode(final FXEpisode episode, final List<FXEpisode> episodes) {
        if (CollectionUtils.isNotEmpty(episodes)) {
            return Revisions.of(episode)
                .in(episodes)
                .stream()
                .findFirst()
                .orElse(episode);
        }
        return episode;
    }

    /**
     * A null episode yields a blank Localisation. A code match is used only when the stored
     * localisation has an id. Otherwise a new, unsaved Localisation carries the episode's free
     * text in both the FR and NL descriptions. The list must not be null.
     */
    public static Localisation findLocalisation(final List<Localisation> localisations, final FXEpisode episode) {
        if (episode == null) {
            return new Localisation();
        }
        Localisation match = localisations
            .stream()
            .filter(localisation -> StringUtils.equals(localisation.getCode(), episode.getLocalisationCode()))
            .findFirst()
            .orElse(null);
        if (match != null && match.getId() != null) {
            return match;
        }
        Localisation newLocalisation = new Localisation();
        newLocalisation.setDescriptionFR(episode.getLocalisationFreeText());
        newLocalisation.setDescriptionNL(episode.getLocalisationFreeText());
        return newLocalisation;
    }

}
