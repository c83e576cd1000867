/*
 * Orders journal patient record items by their kind. A visitor turns each item into one of the
 * integer codes below, and the constructor's sequence of codes is handed to the superclass as the
 * wanted order. SOEP rules get a code per SOEP part, while letters and sick leaves share the
 * document code.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.util.Visitor;

public class JournalPredefinedOrderComparator extends PredefinedOrderComparator<FXPatientRecordItem> {

	/**
	 * Codes are distinct values from 1 to 13; TREATMENT_SOEP (6) and TREATMENT (13) separate a
	 * SOEP treatment rule from a treatment item.
	 */
	public static final int EVALUATION = 1;

	public static final int OBJECTIVE = 2;

	public static final int PLANNING_SOEP = 3;

	public static final int REASON = 4;

	public static final int SUBJECTIVE = 5;

	public static final int TREATMENT_SOEP = 6;
	
	public static final int DOCUMENT = 7;
	
	public static final int CAREELEMENT = 8;
	
	public static final int PARAMETER = 9;
	
	public static final int MEDICATION = 10;
	
	public static final int VACCINATION = 11;
	
	public static final int PLANNED_ITEM = 12;
	
	public static final int TREATMENT = 13;

	/**
	 * Holds no state of its own, so one instance is reused for every comparison.
	 */
	private final TypeOfPatientRecordItemVisitor visitor = new TypeOfPatientRecordItemVisitor();

	/**
	 * Pass codes from the constants in the wanted order, e.g. (SUBJECTIVE, OBJECTIVE, EVALUATION,
	 * PLANNING_SOEP).
	 */
	public JournalPredefinedOrderComparator(Integer... predefinedOrder) {
		super(predefinedOrder);
	}

	@Override
	protected int getIntegerRepresentation(FXPatientRecordItem object) {
		if (object != null) {
			return object.accept(visitor);
		} else {
			// A null item gets -1, the same code as an unrecognised SOEP type.
			return -1;
		}
	}

	/**
	 * Item kinds not overridden here return whatever the base Visitor yields.
	 */
	class TypeOfPatientRecordItemVisitor extends Visitor<Integer> {
		@Override
		public Integer visitSOEPRule(final ISOEPRule sOEPRule) {
			// Assumes every ISOEPRule reaching the comparator is an FXSOEPRule; any other
			// implementation throws ClassCastException.
			FXSOEPRule fxsoepRule = (FXSOEPRule) sOEPRule;
			// A null type makes this switch throw NullPointerException.
			switch (fxsoepRule.getType()) {
			case EVALUATION:
				return EVALUATION;
			case OBJECTIVE:
				return OBJECTIVE;
			case PLANNING:
				return PLANNING_SOEP;
			case REASON:
				return REASON;
			case SUBJECTIVE:
				return SUBJECTIVE;
			case TREATMENT:
				return TREATMENT_SOEP;
			default:
				return -1;
			}
		}
		

		@Override
		public Integer visitEpisode(final IEpisode episode) {
			return CAREELEMENT;
		}
		
		@Override
		public Integer visitVaccination(IVaccination vaccination) {
			return VACCINATION;
		}
		
		@Override
		public Integer visitLetter(final ILetter letter) {
			return DOCUMENT;
		}
		
		
		@Override
		public Integer visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
			return PARAMETER;
		}
		
		@Override
		public Integer visitMedicationEntry(IMedicationEntry medicationEntry) {
			return MEDICATION;
		}

		@Override
		public Integer visitTreatment(final ITreatment treatment) {
			return TREATMENT;
		}

		@Override
		public Integer visitPlannedItem(IPlannedItem plannedItem) {
			return PLANNED_ITEM;
		}

		@Override
		public Integer visitSickLeave(ISickLeave sickLeave) {
			// Sick leaves sort together with letters under the document code.
			return DOCUMENT;
		}


	}

}
