/*
 * Converts a lookup prescription template into its JavaFX counterpart by copying the prescription
 * fields, then converting the posology, its coded entries and their moments of intake through
 * overloaded convert methods. Each level is built top-down, and every child gets a back-reference
 * to the parent it is added to. Numeric values are turned into BigDecimal through their decimal
 * string form.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.lookup.CodedPosologyEntryTemplate;
import be.seldetor.emr.common.lookup.MomentOfIntakeTemplate;
import be.seldetor.emr.common.lookup.PosologyTemplate;
import be.seldetor.emr.common.lookup.PrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class PrescriptionTemplateUtil {


    public PrescriptionTemplateUtil() {
    }


    public FXPrescriptionTemplate convert(final PrescriptionTemplate prescriptionTemplate) {
        if(prescriptionTemplate == null) {
            return null;
        }

        FXPrescriptionTemplate fxPrescriptionTemplate = new FXPrescriptionTemplate();
        // Converted templates are always marked as available to all users.
        fxPrescriptionTemplate.setForAllUsers(true);
        fxPrescriptionTemplate.setLanguage(prescriptionTemplate.getLanguage());
        fxPrescriptionTemplate.setTitle(prescriptionTemplate.getTitle());
        fxPrescriptionTemplate.setMedicationUse(prescriptionTemplate.getIndication());
        fxPrescriptionTemplate.setNbrPackages(prescriptionTemplate.getNbrPackages());
        fxPrescriptionTemplate.setTemporality(prescriptionTemplate.getTemporality());
        fxPrescriptionTemplate.setMedicationCode(prescriptionTemplate.getMedicationCode());
        fxPrescriptionTemplate.setMedicationName(prescriptionTemplate.getMedicationName());

        // Begin and end conditions, substitutability, patient instructions and administration
        // route are read from the posology part but set on the prescription template itself.
        PosologyTemplate posologyTemplate = prescriptionTemplate.getPosology();
        if (posologyTemplate != null) {
        fxPrescriptionTemplate.setBeginCondition(posologyTemplate.getBeginCondition());
        fxPrescriptionTemplate.setEndCondition(posologyTemplate.getEndCondition());
        fxPrescriptionTemplate.setSubstitutable(posologyTemplate.isSubstitutable());
        // unescapeJava turns Java escape sequences in the stored instructions, such as a backslash
        // followed by n, into the actual characters.
        fxPrescriptionTemplate.setInstructionsPatient(StringEscapeUtils.unescapeJava(posologyTemplate.getInstructionsPatient()));
        fxPrescriptionTemplate.setAdministrationRouteId(posologyTemplate.getAdministrationRouteId());
        }
        fxPrescriptionTemplate.setPosology(convert(posologyTemplate, prescriptionTemplate));

        return fxPrescriptionTemplate;
    }


    /**
     * Period number and unit are read from the prescription template rather than the posology
     * template, so both are passed in.
     */
    private FXPosologyTemplate convert(final PosologyTemplate posologyTemplate, final PrescriptionTemplate prescriptionTemplate) {
        if(posologyTemplate == null) {
            return null;
        }

        FXPosologyTemplate fxPosologyTemplate = new FXPosologyTemplate();

        if (prescriptionTemplate.getNumber() != null)
            fxPosologyTemplate.setPeriodNumber(new BigDecimal(prescriptionTemplate.getNumber().toString()));
        fxPosologyTemplate.setPeriodUnit(prescriptionTemplate.getPeriod());
        fxPosologyTemplate.setContent(posologyTemplate.getContent());
        fxPosologyTemplate.setFrequency(posologyTemplate.getFrequency());
        fxPosologyTemplate.setPosologyTemplateType(posologyTemplate.getPosologyTemplateType());

        // Presized to the source entry count; each converted entry is pointed back at the new
        // posology template before it is added.
        List<FXCodedPosologyEntryTemplate> entries = new ArrayList<>(posologyTemplate.getEntries().size());
        for(CodedPosologyEntryTemplate entry : posologyTemplate.getEntries()) {
            FXCodedPosologyEntryTemplate fxEntry = convert(entry);
            fxEntry.setPosologyTemplate(fxPosologyTemplate);
            entries.add(fxEntry);
        }

        fxPosologyTemplate.setEntries(entries);
        return fxPosologyTemplate;
    }


    private FXCodedPosologyEntryTemplate convert(final CodedPosologyEntryTemplate codedPosologyEntryTemplate) {
        if(codedPosologyEntryTemplate == null) {
            return null;
        }

        FXCodedPosologyEntryTemplate fxCodedPosologyEntryTemplate = new FXCodedPosologyEntryTemplate();
        fxCodedPosologyEntryTemplate.setNbOfIntakes(codedPosologyEntryTemplate.getNbOfIntakes());
        fxCodedPosologyEntryTemplate.setWeekDay(codedPosologyEntryTemplate.getWeekday());
        fxCodedPosologyEntryTemplate.setDayNumber(codedPosologyEntryTemplate.getDayNumber());
        // A null dosage stays null; any other goes through its decimal string form, like the period
        // number.
        fxCodedPosologyEntryTemplate.setDosage(codedPosologyEntryTemplate.getDosage() != null ? new BigDecimal(codedPosologyEntryTemplate.getDosage().toString()) : null);
        fxCodedPosologyEntryTemplate.setAdministrationUnit(codedPosologyEntryTemplate.getAdministrationUnit());

        // Moments are read from getMomentOfIntakesValue, and each converted moment gets a
        // back-reference to this entry.
        List<FXMomentOfIntakeTemplate> entries = new ArrayList<>(codedPosologyEntryTemplate.getMomentOfIntakesValue().size());
        for(MomentOfIntakeTemplate entry : codedPosologyEntryTemplate.getMomentOfIntakesValue()) {
            FXMomentOfIntakeTemplate fxEntry = convert(entry);
            fxEntry.setCodedPosologyEntry(fxCodedPosologyEntryTemplate);
            entries.add(fxEntry);
        }

        fxCodedPosologyEntryTemplate.setMomentOfIntakes(entries);

        return fxCodedPosologyEntryTemplate;
    }


    private FXMomentOfIntakeTemplate convert(final MomentOfIntakeTemplate moiTemplate) {
        if(moiTemplate == null) {
            return null;
        }

        FXMomentOfIntakeTemplate fxMomentOfIntakeTemplate = new FXMomentOfIntakeTemplate();
        // The stored day period code is mapped to the enum by valueOfKMehrCode; only the day
        // period and the dosage bounds are copied from a moment template.
        fxMomentOfIntakeTemplate.setDayPeriod(DayPeriodType.valueOfKMehrCode(moiTemplate.getDayperiod()));
        fxMomentOfIntakeTemplate.setMaxDosage(moiTemplate.getMaxDosage() != null ? new BigDecimal(moiTemplate.getMaxDosage().toString()) : null);
        fxMomentOfIntakeTemplate.setMinDosage(moiTemplate.getMinDosage() != null ? new BigDecimal(moiTemplate.getMinDosage().toString()) : null);
        return fxMomentOfIntakeTemplate;
    }

}
