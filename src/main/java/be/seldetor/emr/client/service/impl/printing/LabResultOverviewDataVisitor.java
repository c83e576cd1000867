/*
 * Fills one LabResultOverviewData row from a lab result while visiting it. The row is given at
 * construction, and visitLabResult overwrites its status image, date, lab and reference number,
 * then returns the same lab result. One visitor therefore serves one row; reusing it overwrites
 * that row.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.util.FXTools;

public class LabResultOverviewDataVisitor extends Visitor<IAbstractEntity> {
	/**
	 * The row this visitor writes into; it is never replaced.
	 */
	private final LabResultOverviewData labResultData;

	public LabResultOverviewDataVisitor(LabResultOverviewData labResultData) {
		this.labResultData = labResultData;
	}

	/**
	 * The date uses the DDMMYYYY mask, and the lab column takes the institution's first line.
	 */
	@Override
	public ILabResult visitLabResult(ILabResult labResult) {
		labResultData.setStatus(buildStatusTypeImage(labResult
				.getReviewState()));
		labResultData.setDate(DateTimeUtils.getFormattedDate(labResult.getActionDate(),DateMaskEnum.DDMMYYYY));
		labResultData.setLab(labResult.getInstitutionFirstLine());
		labResultData.setReferenceNumber(labResult.getRequestNr());
		return labResult;
	}

	/**
	 * FINAL maps to the green dot image, INTERMEDIATE to the yellow one, any other status to an
	 * empty string; a null status throws NullPointerException in the switch.
	 */
	private String buildStatusTypeImage(final LabResultStatusType statusType) {
		String path = "";
		switch (statusType) {
		case FINAL:
			path = FXTools.getResource("/images/greendot.png");
			break;
		case INTERMEDIATE:
			path = FXTools.getResource("/images/yellowdot.fw.png");
			break;
		default:
			break;
		}
		return path;
	}

}
