/*
 * Rebuilds an FXRegimePosologyData from a posology template, with one regime entry per template
 * entry, each holding its own FXCodedPosologyData with that entry's dosage, unit and moments.
 * setData, with a scheme type, must be called first, and setPeriodicities too when the scheme is
 * WEEKDAY. Control runs template, then each entry, and each entry visits its moments at once. That
 * order lets a moment find its owner as the last entry in the list.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.controls.model.FXMomentOfIntakeData;
import be.seldetor.emr.client.controls.model.FXRegimePosologyData;
import be.seldetor.emr.client.controls.model.FXRegimePosologyEntryData;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.ICodedPosologyEntryTemplate;
import be.seldetor.emr.dto.IMomentOfIntakeTemplate;
import be.seldetor.emr.dto.IPosologyTemplate;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RegimePosologyTemplateDataVisitor extends Visitor<Void> {
	private FXRegimePosologyData data;

	private List<Periodicity> periodicities;

	public FXRegimePosologyData getData() {
		return data;
	}

	public void setData(FXRegimePosologyData data) {
		this.data = data;
	}

	public List<Periodicity> getPeriodicities() {
		return periodicities;
	}

	public void setPeriodicities(List<Periodicity> periodicities) {
		this.periodicities = periodicities;
	}

	@Override
	public Void visitPosologyTemplate(IPosologyTemplate posologyTemplate) {
		super.visitPosologyTemplate(posologyTemplate);
		// A WEEKDAY scheme ignores the template periodicity and takes the first supplied
		// periodicity whose code is W, ignoring case, or null if none matches. Every other scheme
		// copies the template's own periodicity, and a null scheme type makes the switch throw.
		switch (data.getSchemeType()) {
			case WEEKDAY:
				data.setPeriodicity(getPeriodicities()
										.stream()
										.filter(period -> StringUtils.equalsIgnoreCase(period.getCode(), "W"))
										.findFirst()
										.orElse(null));
				break;
			default:
				data.setPeriodicity(posologyTemplate.getPeriodicity());
		}
		// Clearing lets the same data object be refilled instead of appended to.
		data.getPosologyEntries().clear();
		for (ICodedPosologyEntryTemplate entry : posologyTemplate.getEntries()) {
			entry.accept(this);
		}
		return null;
	}

	@Override
	public Void visitCodedPosologyEntryTemplate(ICodedPosologyEntryTemplate codedPosologyEntryTemplate) {
		super.visitCodedPosologyEntryTemplate(codedPosologyEntryTemplate);
		FXRegimePosologyEntryData regimeEntryData = new FXRegimePosologyEntryData();
		regimeEntryData.setId(codedPosologyEntryTemplate.getId());
		regimeEntryData.setLocalId(codedPosologyEntryTemplate.getLocalId());
		regimeEntryData.setVersion(codedPosologyEntryTemplate.getVersion());
		// The entry is added before its moments are visited, because visitMomentOfIntakeTemplate
		// attaches each moment to the last list element.
		data.getPosologyEntries().add(regimeEntryData);

		FXCodedPosologyData posologyData = new FXCodedPosologyData();
		if (codedPosologyEntryTemplate.getNbOfIntakes() != null) {
			posologyData.setNbOfIntakes(codedPosologyEntryTemplate.getNbOfIntakes());
		}
		posologyData.setDosage(codedPosologyEntryTemplate.getDosage());
		posologyData.setAdministrationUnit(codedPosologyEntryTemplate.getAdministrationUnit());
		regimeEntryData.setPosologyData(posologyData);
		// Entries with a weekday store that weekday's value as the day number; otherwise the
		// template's own day number is kept.
		if (codedPosologyEntryTemplate.getWeekDay() == null) {
			regimeEntryData.setDayNumber(codedPosologyEntryTemplate.getDayNumber());
		} else {
			regimeEntryData.setDayNumber(codedPosologyEntryTemplate.getWeekDay().getValue());
		}
		for (IMomentOfIntakeTemplate moment : codedPosologyEntryTemplate.getMomentOfIntakes()) {
			moment.accept(this);
		}
		// Edit mode is derived per entry, after its moments are in.
		posologyData.setEditable(FXMedicationUtility.determineEditMode(posologyData.getDosage(), posologyData.getMomentsOfIntake()));
		return null;
	}

	@Override
	public Void visitMomentOfIntakeTemplate(IMomentOfIntakeTemplate momentOfIntakeTemplate) {
		super.visitMomentOfIntakeTemplate(momentOfIntakeTemplate);
		// moments are visited right after their entry, so they belong to the last added one
		FXRegimePosologyEntryData regimeEntryData =
			data.getPosologyEntries().get(data.getPosologyEntries().size() - 1);
		// A moment visited while no entry is yet in the list fails on the lookup above.
		FXMomentOfIntakeData fxMoment = new FXMomentOfIntakeData();
		fxMoment.setId(momentOfIntakeTemplate.getId());
		fxMoment.setLocalId(momentOfIntakeTemplate.getLocalId());
		fxMoment.setVersion(momentOfIntakeTemplate.getVersion());
		DayPeriodType dayPeriod = momentOfIntakeTemplate.getDayPeriod();
		fxMoment.setDayperiod(dayPeriod != null ? dayPeriod.getKmehrCode() : "");
		Date realTime = momentOfIntakeTemplate.getRealTime();
		fxMoment.setRealtime(realTime != null ? DateTimeUtils.formatDate(realTime, "HH:mm") : "");
		fxMoment.setDosage(momentOfIntakeTemplate.getMaxDosage());
		// Only the moment carries the max dosage; the entry's posology dosage keeps the template
		// entry's value.
		regimeEntryData.getPosologyData().getMomentsOfIntake().add(fxMoment);
		return null;
	}
}
