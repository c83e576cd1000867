package be.seldetor.emr.client.view.javafx.absence;

import be.seldetor.emr.common.enums.medical.SickLeaveDayPart;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;

import java.util.Date;
import java.util.List;

/**
 * Typed absence certificate values ready to be applied to the certificate form.
 * Any value the AI Companion proposed that could not be mapped to a valid option is reported in {@code rejected}.
 */
public record MappedAbsenceCertificateData(Date dateFrom,
                                           Date dateTo,
                                           SickLeavePeriodType periodType,
                                           SickLeaveDayPart dayPart,
                                           SickLeaveReasonType reason,
                                           String reasonValue,
                                           Date reasonDate,
                                           Date reasonDate2,
                                           Boolean homeLeave,
                                           Integer inabilityPercentage,
                                           String extraInformation,
                                           String consultationAt,
                                           List<SickLeaveInhibitionType> inhibitions,
                                           List<String> rejected) {
}
