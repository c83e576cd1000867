/*
 * Pairs each medication-monitoring filter with a text key and the
 * FXMedicationMonitoringResponseEntry subtype that the filter selects. A filter choice therefore
 * maps to entries of one concrete class. getDefaultValues returns a fixed list of all eleven
 * constants in declaration order. getKey and getResponseEntryClass read the pair back for a given
 * constant.
 */
package be.seldetor.emr.client.enums;

import be.seldetor.emr.dto.javafx.FXMedicationMonitoringAllergy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBefore;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBeware;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDopingFlemish;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDopingFrench;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDrivingAbility;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

import java.util.Arrays;
import java.util.List;

public enum MedicationMonitoringFilterType {
    ALLERGIES("TheramidI.secondscreen.filter.allergy", FXMedicationMonitoringAllergy.class),
    INTERACTIONS("TheramidI.secondscreen.filter.interaction", FXMedicationMonitoringInteraction.class),
    CONTRA_INDICATIONS("TheramidI.secondscreen.filter.contraindication", FXMedicationMonitoringContraIndication.class),
    INTOLERANCES("TheramidI.secondscreen.filter.medicalintolerance", FXMedicationMonitoringIntolerance.class),
    BEWARE("TheramidI.secondscreen.filter.Cave", FXMedicationMonitoringBeware.class),
    DOPING_FLEMISH("TheramidI.secondscreen.filter.DopingVL", FXMedicationMonitoringDopingFlemish.class),
    DOPING_FRENCH("TheramidI.secondscreen.filter.DopingWA", FXMedicationMonitoringDopingFrench.class),
    DRIVING_ABILITY("TheramidI.secondscreen.filter.drivingskills", FXMedicationMonitoringDrivingAbility.class),

    PREGNANCY("TheramidI.secondscreen.filter.pregnancy", FXMedicationMonitoringPregnancy.class),
    BREAST_FEEDING("TheramidI.secondscreen.filter.breastfeading", FXMedicationMonitoringBreastFeeding.class),
    MONITORING_BEFORE("TheramidI.secondscreen.filter.monitoringbefore", FXMedicationMonitoringBefore.class);

    /**
     * Set once in the constructor and never changed afterwards in this enum, even though the field
     * is not final.
     */
    private String key;
    /**
     * Concrete response-entry subtype for this filter. Each constant passes a different class, so
     * the mapping from filter to class is one-to-one.
     */
    private Class<? extends FXMedicationMonitoringResponseEntry> responseEntryClass;
    /**
     * This is a hand-kept copy of every constant in declaration order. A constant added to the
     * enum does not appear in getDefaultValues unless it is also added here. Enum constants are
     * created before this static field is initialised, so every element is non-null.
     */
    private static final MedicationMonitoringFilterType[] values = {
            ALLERGIES,
            INTERACTIONS,
            CONTRA_INDICATIONS,
            INTOLERANCES,
            BEWARE,
            DOPING_FLEMISH,
            DOPING_FRENCH,
            DRIVING_ABILITY,
            PREGNANCY,
            BREAST_FEEDING,
            MONITORING_BEFORE
    };

    MedicationMonitoringFilterType(final String key, final Class<? extends FXMedicationMonitoringResponseEntry> responseEntryClass) {
        this.key = key;
        this.responseEntryClass = responseEntryClass;
    }

    /**
     * Arrays.asList wraps the shared static array without copying it. The returned list is
     * fixed-size: add or remove throws. A set call on it writes into the array that every later
     * caller sees.
     */
    public static List<MedicationMonitoringFilterType> getDefaultValues() {
        return Arrays.asList(values);
    }

    public String getKey() {
        return key;
    }

    public Class<? extends FXMedicationMonitoringResponseEntry> getResponseEntryClass() {
        return responseEntryClass;
    }

}
