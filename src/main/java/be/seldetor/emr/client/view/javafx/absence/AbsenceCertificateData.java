package be.seldetor.emr.client.view.javafx.absence;

import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;

import java.util.List;

/**
 * Absence certificate values the AI Companion can propose. Every field is kept as raw text;
 * {@link AbsenceCertificateDataMapper} normalises them before they reach the form.
 */
public record AbsenceCertificateData(String dateFrom,
                                     String dateTo,
                                     String periodType,
                                     String dayPart,
                                     String reason,
                                     String reasonValue,
                                     String reasonDate,
                                     String reasonDate2,
                                     String homeLeave,
                                     String inabilityPercentage,
                                     String extraInformation,
                                     String consultationAt,
                                     List<String> inhibitions) implements AiCompanionPayload {
}
