/*
 * Converts a medication entry and its posology into editable template objects by walking the
 * source DTOs with the visitor pattern. visitMedicationEntry copies the scalar fields, then hands
 * the posology back through accept(this), which lands in either the free-text or the coded
 * posology method. Coded posologies in turn visit each entry, and each entry visits its moments of
 * intake, so the template tree mirrors the source tree. The regime-specific entry methods all
 * build on visitCodedPosologyEntry and only add the field their kind carries. This class declares
 * no fields, so nothing it holds carries over between conversions.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.MedicationTemplateCodeTypeWrapper;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.ICodedPosologyPeriodEntry;
import be.seldetor.emr.dto.IDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IFreeTextPosology;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IMomentOfIntake;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.IWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.util.Visitor;

public class FXPrescriptionTemplateVisitor extends Visitor<FXAbstractEntity> {

	@Override
	public FXAbstractEntity visitMedicationEntry(IMedicationEntry medicationEntry) {
		// Runs the base Visitor handling before building the template; its return value is not
		// used here.
		super.visitMedicationEntry(medicationEntry);
		
		FXPrescriptionTemplate prescriptionTemplate = new FXPrescriptionTemplate();
		
		prescriptionTemplate.setTemporality(medicationEntry.getTemporality());
		
		// Code and code type come from FXMedicationUtility as one wrapper, so the two are set
		// together rather than read separately from the entry.
		MedicationTemplateCodeTypeWrapper wrapper = FXMedicationUtility.determineMedicationCodeAndType(medicationEntry);
		prescriptionTemplate.setMedicationCode(wrapper.getMedicationTemplateCode());
		prescriptionTemplate.setMedicationCodeType(wrapper.getMedicationTemplateCodeType());
		// The template's medication name is taken from the entry's free-text content.
		prescriptionTemplate.setMedicationName(medicationEntry.getFreeTextContent());
		
		prescriptionTemplate.setBeginCondition(medicationEntry.getBeginCondition());
		prescriptionTemplate.setEndCondition(medicationEntry.getEndCondition());
		
		prescriptionTemplate.setInstructionsPatient(medicationEntry.getInstructionsPatient());
		
		prescriptionTemplate.setSubstitutable(medicationEntry.getSubstitutable());
		
		prescriptionTemplate.setAdministrationRoute(medicationEntry.getAdministrationRoute());
		prescriptionTemplate.setMedicationUse(medicationEntry.getMedicationUse());
		
		prescriptionTemplate.setInstructionsReimbursement(medicationEntry.getInstructionsReimbursement());
		prescriptionTemplate.setNbrPackages(medicationEntry.getNbrPackages());
		prescriptionTemplate.setQuantity(medicationEntry.getMedication().getQuantity());
		
		IPosology posology = medicationEntry.getPosology();
		// A missing posology leaves the template's posology unset. Otherwise the posology
		// dispatches back into this visitor, and the cast holds because both posology methods
		// below return an FXPosologyTemplate.
		if(posology != null) {
			prescriptionTemplate.setPosology((FXPosologyTemplate)posology.accept(this));
		}
		
		return prescriptionTemplate;
	}
	
	@Override
	public FXAbstractEntity visitFreeTextPosology(IFreeTextPosology freeTextPosology) {
		
		FXPosologyTemplate posologyTemplate = new FXPosologyTemplate();
		
		posologyTemplate.setFrequency(freeTextPosology.getFrequency());
		posologyTemplate.setPeriodicity(freeTextPosology.getPeriodicity());
		posologyTemplate.setPeriodNumber(freeTextPosology.getPeriodNumber());
		posologyTemplate.setPeriodUnit(freeTextPosology.getPeriodUnit());
		
		// Free-text posologies get their type fixed here, unlike coded ones, whose type depends on
		// their entries.
		posologyTemplate.setPosologyTemplateType(PosologyTemplateType.FREE_TEXT);
		posologyTemplate.setContent(freeTextPosology.getContent());
		
		return posologyTemplate;
	}
	
	@Override
	public FXAbstractEntity visitCodedPosology(ICodedPosology codedPosology) {
		FXPosologyTemplate posologyTemplate = new FXPosologyTemplate();
		
		posologyTemplate.setFrequency(codedPosology.getFrequency());
		posologyTemplate.setPeriodicity(codedPosology.getPeriodicity());
		posologyTemplate.setPeriodNumber(codedPosology.getPeriodNumber());
		posologyTemplate.setPeriodUnit(codedPosology.getPeriodUnit());
		
		// Each entry is converted first and appended in source order. The type check that follows
		// runs only while no type is set, so only the first entry decides the template type and
		// later entries are never inspected. With no entries the type stays null.
		for(ICodedPosologyEntry entry : codedPosology.getEntries()) {
			posologyTemplate.getEntries().add((FXCodedPosologyEntryTemplate) entry.accept(this));
			
			// the template type is derived from the first entry
			if(posologyTemplate.getPosologyTemplateType() == null) {
				if(entry instanceof FXCodedPosologyPeriodEntry) {
					posologyTemplate.setPosologyTemplateType(PosologyTemplateType.PERIOD);
					
				} else if(entry instanceof FXDayNumberCodedPosologyRegimeEntry) {
					// Day-number entries split on the posology's phasing flag: true gives PHASING,
					// false gives REPEAT.
					if(codedPosology.getPhasing()) {
						posologyTemplate.setPosologyTemplateType(PosologyTemplateType.PHASING);
						
					} else {
						posologyTemplate.setPosologyTemplateType(PosologyTemplateType.REPEAT);
					}
					
				} else if(entry instanceof FXWeekdayCodedPosologyRegimeEntry) {
					posologyTemplate.setPosologyTemplateType(PosologyTemplateType.WEEK_DAY);
					
				} else if(entry instanceof FXDateCodedPosologyRegimeEntry) {
					posologyTemplate.setPosologyTemplateType(PosologyTemplateType.ON_DATE);
					
				} else {
					// Reached only when the first entry is none of the four FX entry classes; by
					// then that entry's converted template has already been added to the list.
					throw new IllegalArgumentException("Illegal entry type : " + entry);
				}
			}
		}
		
		return posologyTemplate;
	}

	@Override
	public FXAbstractEntity visitCodedPosologyEntry(ICodedPosologyEntry codedPosologyEntry) {

		// Shared base for all entry kinds: copies the intake count, dosage and unit, and converts
		// every moment of intake through visitMomentOfIntake in source order.
		FXCodedPosologyEntryTemplate entryTemplate = new FXCodedPosologyEntryTemplate();

		entryTemplate.setNbOfIntakes(codedPosologyEntry.getNbOfIntakes());
		entryTemplate.setDosage(codedPosologyEntry.getDosage());
		entryTemplate.setAdministrationUnit(codedPosologyEntry.getAdministrationUnit());

		for (IMomentOfIntake moment : codedPosologyEntry.getMomentsOfIntake()) {
			entryTemplate.getMomentOfIntakes().add((FXMomentOfIntakeTemplate) moment.accept(this));
		}

		return entryTemplate;
	}

	@Override
	public FXAbstractEntity visitCodedPosologyPeriodEntry(ICodedPosologyPeriodEntry codedPosologyPeriodEntry) {
		// Period entries carry nothing beyond the base fields, so they convert like a plain coded
		// entry; the PERIOD template type is chosen by visitCodedPosology, not here.
		return visitCodedPosologyEntry(codedPosologyPeriodEntry);
	}

	@Override
	public FXAbstractEntity visitDateCodedPosologyRegimeEntry(IDateCodedPosologyRegimeEntry dateCodedPosologyRegimeEntry) {
		// Date entries likewise add no field to the template; the ON_DATE type is chosen by
		// visitCodedPosology.
		return visitCodedPosologyEntry(dateCodedPosologyRegimeEntry);
	}

	@Override
	public FXAbstractEntity visitDayNumberCodedPosologyRegimeEntry(IDayNumberCodedPosologyRegimeEntry dayNumberCodedPosologyRegimeEntry) {
		// The base method always returns an FXCodedPosologyEntryTemplate, so the cast holds; only
		// the day number is added on top.
		FXCodedPosologyEntryTemplate entryTemplate = (FXCodedPosologyEntryTemplate) visitCodedPosologyEntry(dayNumberCodedPosologyRegimeEntry);
		entryTemplate.setDayNumber(dayNumberCodedPosologyRegimeEntry.getDayNumber());
		return entryTemplate;
	}

	@Override
	public FXAbstractEntity visitWeekdayCodedPosologyRegimeEntry(IWeekdayCodedPosologyRegimeEntry weekdayCodedPosologyRegimeEntry) {
		// Same pattern as the day-number entry, adding the weekday instead.
		FXCodedPosologyEntryTemplate entryTemplate = (FXCodedPosologyEntryTemplate) visitCodedPosologyEntry(weekdayCodedPosologyRegimeEntry);
		entryTemplate.setWeekDay(weekdayCodedPosologyRegimeEntry.getWeekday());
		return entryTemplate;
	}
	
	@Override
	public FXAbstractEntity visitMomentOfIntake(IMomentOfIntake momentOfIntake) {

		// Copies the day period, real time and dosage range as they stand, with no check that the
		// minimum is below the maximum.
		FXMomentOfIntakeTemplate momentOfIntakeTemplate = new FXMomentOfIntakeTemplate();

		momentOfIntakeTemplate.setDayPeriod(momentOfIntake.getDayPeriod());
		momentOfIntakeTemplate.setRealTime(momentOfIntake.getRealTime());
		momentOfIntakeTemplate.setMinDosage(momentOfIntake.getMinDosage());
		momentOfIntakeTemplate.setMaxDosage(momentOfIntake.getMaxDosage());

		return momentOfIntakeTemplate;
	}
}
