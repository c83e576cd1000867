/*
 * Fills one FXCodedPosologyData from a posology template, and setData must be called before
 * visiting. visitPosologyTemplate clears the moments and visits each entry, and each entry visits
 * its moments, so control runs template, entry, moment. Every entry writes its ids, dosage and
 * unit into the same data object. With several entries the last one wins, while moments from all
 * of them accumulate.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.controls.model.FXMomentOfIntakeData;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.ICodedPosologyEntryTemplate;
import be.seldetor.emr.dto.IMomentOfIntakeTemplate;
import be.seldetor.emr.dto.IPosologyTemplate;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public class PeriodPosologyTemplateDataVisitor extends Visitor<Void> {
	private FXCodedPosologyData data;
	private Periodicity defaultPeriodicity;

	public FXCodedPosologyData getData() {
		return data;
	}

	public void setData(FXCodedPosologyData data) {
		this.data = data;
	}

	public Periodicity getDefaultPeriodicity() {
		return defaultPeriodicity;
	}

	public void setDefaultPeriodicity(Periodicity defaultPeriodicity) {
		this.defaultPeriodicity = defaultPeriodicity;
	}

	@Override
	public Void visitPosologyTemplate(IPosologyTemplate posologyTemplate) {
		super.visitPosologyTemplate(posologyTemplate);
		// Clearing first lets the same data object be refilled without duplicate moments.
		data.getMomentsOfIntake().clear();
		for (ICodedPosologyEntryTemplate entry : posologyTemplate.getEntries()) {
			entry.accept(this);
		}
		data.setPeriodicity(posologyTemplate.getPeriodicity());

		// Edit mode is computed only after all entries and moments are in, from the final dosage
		// and moment list.
		data.setEditable(FXMedicationUtility.determineEditMode(data.getDosage(), data.getMomentsOfIntake()));
		return null;
	}

	@Override
	public Void visitCodedPosologyEntryTemplate(ICodedPosologyEntryTemplate codedPosologyEntryTemplate) {
		super.visitCodedPosologyEntryTemplate(codedPosologyEntryTemplate);
		data.setId(codedPosologyEntryTemplate.getId());
		data.setLocalId(codedPosologyEntryTemplate.getLocalId());
		data.setVersion(codedPosologyEntryTemplate.getVersion());
		// A null count leaves whatever nbOfIntakes the data already held.
		if (codedPosologyEntryTemplate.getNbOfIntakes() != null) {
			data.setNbOfIntakes(codedPosologyEntryTemplate.getNbOfIntakes());
		}
		data.setDosage(codedPosologyEntryTemplate.getDosage());
		data.setAdministrationUnit(codedPosologyEntryTemplate.getAdministrationUnit());
		for (IMomentOfIntakeTemplate moment : codedPosologyEntryTemplate.getMomentOfIntakes()) {
			moment.accept(this);
		}
		return null;
	}

	@Override
	public Void visitMomentOfIntakeTemplate(IMomentOfIntakeTemplate momentOfIntakeTemplate) {
		super.visitMomentOfIntakeTemplate(momentOfIntakeTemplate);
		FXMomentOfIntakeData fxMoment = new FXMomentOfIntakeData();
		fxMoment.setId(momentOfIntakeTemplate.getId());
		fxMoment.setLocalId(momentOfIntakeTemplate.getLocalId());
		fxMoment.setVersion(momentOfIntakeTemplate.getVersion());
		DayPeriodType dayPeriod = momentOfIntakeTemplate.getDayPeriod();
		// A missing day period or time becomes an empty string, not null, and a time is kept as
		// hours and minutes, for example 08:30.
		fxMoment.setDayperiod(dayPeriod != null ? dayPeriod.getKmehrCode() : "");
		fxMoment.setDosage(momentOfIntakeTemplate.getMaxDosage());
		Date realTime = momentOfIntakeTemplate.getRealTime();
		fxMoment.setRealtime(realTime != null ? DateTimeUtils.formatDate(realTime, "HH:mm") : "");
		data.getMomentsOfIntake().add(fxMoment);
		// The entry dosage set earlier is kept; only an entry without one takes the max dosage of
		// its first moment that has one: an entry dosage of 1 with moments of 2 then 0.5 stays 1.
		if (data.getDosage() == null) {
			data.setDosage(momentOfIntakeTemplate.getMaxDosage());
		}
		return null;
	}
}
