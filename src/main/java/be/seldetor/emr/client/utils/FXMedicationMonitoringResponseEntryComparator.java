/*
 * Orders medication monitoring response entries for display: most severe first, then by entry
 * kind, then by a name taken per kind. compare chains the three keys and returns at the first one
 * that differs. getRank maps each concrete entry class to its kind order, and getName picks the
 * text used as the last key. The comparator keeps no state, so one instance can be shared.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.medical.InteractionQualifierType;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringAllergy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

import java.util.Comparator;

import org.apache.commons.lang3.ObjectUtils;

/**
 * <strong>Description</strong> :
 *
 * <pre>
 * This class is used to compare Medication monitoring response entries for sorting
 * </pre>
 */
public class FXMedicationMonitoringResponseEntryComparator implements Comparator<FXMedicationMonitoringResponseEntry> {

    /**
     * Severity is compared with the arguments swapped, so higher severity sorts first.
     * ObjectUtils.compare treats null as lower, so entries without a severity come after those
     * with one.
     */
    @Override
    public int compare(final FXMedicationMonitoringResponseEntry o1, final FXMedicationMonitoringResponseEntry o2) {
        // first compare on severity
        int severityCompare = ObjectUtils.compare(o2.getSeverityType(), o1.getSeverityType());
        if (severityCompare != 0) {
            return severityCompare;
        }

        // next compare on entry type order
        int typeCompare = Integer.compare(getRank(o1), getRank(o2));
        if (typeCompare != 0) {
            return typeCompare;
        }

        // next compare on name
        return getName(o1).compareTo(getName(o2));
    }

    /**
     * Kind order is allergy 0, contraindication 1, interaction 2, intolerance 3. Any other entry
     * type gets 9 and sorts after all of these within the same severity.
     */
    private int getRank(final FXMedicationMonitoringResponseEntry entry) {
        if (entry instanceof FXMedicationMonitoringAllergy) {
            return 0;
        } else if (entry instanceof FXMedicationMonitoringContraIndication) {
            return 1;
        } else if (entry instanceof FXMedicationMonitoringInteraction) {
            return 2;
        } else if (entry instanceof FXMedicationMonitoringIntolerance) {
            return 3;
        }

        return 9;
    }

    /**
     * The result is compared with String.compareTo, so the order is case-sensitive with uppercase
     * before lowercase, and descriptions must be non-null.
     */
    private String getName(final FXMedicationMonitoringResponseEntry entry) {
        if (entry instanceof FXMedicationMonitoringContraIndication) {
            FXMedicationMonitoringContraIndication contraIndication = (FXMedicationMonitoringContraIndication) entry;
            return contraIndication.getDescription();
        } else if (entry instanceof FXMedicationMonitoringInteraction) {
            FXMedicationMonitoringInteraction interaction = (FXMedicationMonitoringInteraction) entry;
            // An interaction is named by the brand of its first drug qualified LEFT. The Optional
            // is unwrapped with get(), so each interaction must contain such a drug or
            // NoSuchElementException is thrown.
            FXMedicationMonitoringInteractionDrug interactionDrug = interaction.getMedicationMonitoringInteractionDrugs()
                    .stream().filter(drug -> drug.getQualifierType() == InteractionQualifierType.LEFT).findFirst().get();
            return interactionDrug.getBrandName();
        } else if (entry instanceof FXMedicationMonitoringAllergy) {
            FXMedicationMonitoringAllergy allergy = (FXMedicationMonitoringAllergy) entry;
            return allergy.getDescription();
        } else if (entry instanceof FXMedicationMonitoringIntolerance) {
            FXMedicationMonitoringIntolerance intolerance = (FXMedicationMonitoringIntolerance) entry;
            return intolerance.getDescription();
        }

        // Unknown entry types share the empty name, so two of them with equal severity compare as
        // equal.
        return "";
    }
}
