/*
 * Fills the TreatmentOverviewData passed to the constructor from one treatment: its free-text
 * content as title, its action date formatted with the treatment's own date mask, and a short
 * author code. Visiting another treatment with the same visitor overwrites that same row.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.util.Visitor;

public class TreatmentOverviewDataVisitor extends Visitor<IAbstractEntity> {
	private final TreatmentOverviewData treatmentOverviewData;

	public TreatmentOverviewDataVisitor(final TreatmentOverviewData treatmentOverviewData) {
		this.treatmentOverviewData = treatmentOverviewData;
	}

	@Override
	public IAbstractEntity visitTreatment(final ITreatment treatment) {
		treatmentOverviewData.setTitle(treatment.getFreeTextContent());
		treatmentOverviewData.setDate(
				DateTimeUtils.getFormattedDate(treatment.getActionDate(), treatment.getActionDateMask()));

		// The cast requires the visited treatment to be an FXTreatment; any other ITreatment
		// implementation throws ClassCastException here.
		treatmentOverviewData.setAuthor(buildAuthor(((FXTreatment) treatment).getAuthor()));

		return treatment;
	}

	/**
	 * Maps the author's type to a code: EXTERNAL gives "EXT", USER gives the triagram, and any
	 * other type gives an empty string. A null author, or a null type, throws NullPointerException
	 * at the switch.
	 */
	private String buildAuthor(final IUser author) {
		String text = "";

		switch (author.getType()) {
			case EXTERNAL:
				text = "EXT";
				break;
			case USER:
				text = author.getTriagram();
				break;
			default:
				text = "";
		}

		return text;
	}

}
