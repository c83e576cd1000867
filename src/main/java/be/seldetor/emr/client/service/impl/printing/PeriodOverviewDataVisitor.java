/*
 * Fills one PeriodOverviewData row while visiting an IPeriod. It writes a reason, a formatted
 * start date and end date, and an image reference chosen by the period type. The caller supplies
 * the row through the constructor and receives the visited period back unchanged.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.util.FXTools;

public class PeriodOverviewDataVisitor extends Visitor<IAbstractEntity> {

    private final PeriodOverviewData periodData;

    public PeriodOverviewDataVisitor(final PeriodOverviewData periodData) {

        this.periodData = periodData;
    }

    @Override
    public IPeriod visitPeriod(final IPeriod period) {

        // The enumerated reason takes precedence and is passed through I18NUtility.getMessage.
        // Only when it is null is the period's reasonValue used as it stands.
        if (period.getReason() != null) {
            periodData.setReason(I18NUtility.getMessage(period.getReason()));
        } else {
            periodData.setReason(period.getReasonValue());
        }

        // The start comes from the action date and the end from dateTo, each formatted with its
        // own mask. The two masks are separate, so the two dates can be formatted differently.
        periodData.setStartDate(DateTimeUtils.getFormattedDate(period.getActionDate(), period.getActionDateMask()));
        periodData.setEndDate(DateTimeUtils.getFormattedDate(period.getDateTo(), period.getDateToMask()));
        periodData.setPeriodType(getPeriodTypeImage(period.getType()));

        return period;
    }

    /**
     * WORK_DISABILITY, STAY and OTHER each map to their own image resource. Any other PeriodType
     * gives an empty string, and a null type throws NullPointerException in the switch.
     */
    private String getPeriodTypeImage(final PeriodType type) {

        return switch (type) {
            case WORK_DISABILITY -> FXTools.getResource("/images/darkgreendot.fw.png");
            case STAY -> FXTools.getResource("/images/yellowdot.fw.png");
            case OTHER -> FXTools.getResource("/images/purpledot.png");
            default -> "";
        };
    }
}
