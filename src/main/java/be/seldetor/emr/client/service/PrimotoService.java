/*
 * Primoto statistics at two scopes, one user and the whole practice. Per-day summaries return
 * FXPrimotoStatistics, while Sumehr, GMR and medication scheme figures come back as int counts for
 * a given FXStatisticsQuery.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPrimotoStatistics;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXUser;

public interface PrimotoService {
    FXPrimotoStatistics getPrimotoStatistics(FXUser fxUser, int day);

    int getPrimotoSumehrStatisticsForUser(FXUser fxUser, final FXStatisticsQuery fxStatisticsQuery);

    int getPrimotoGMRStatisticsForUser(FXUser user, final FXStatisticsQuery fxStatisticsQuery);

    FXPrimotoStatistics getPracticePrimotoStatistics(int day);

    /**
     * The practice-level Sumehr count still takes an FXUser, unlike the practice GMR count below
     * it.
     */
    int getPrimotoSumehrStatisticsForPractice(FXUser user, final FXStatisticsQuery fxStatisticsQuery);

    int getPrimotoGMRStatisticsForPractice(final FXStatisticsQuery fxStatisticsQuery);

    // Medication scheme
    int getPrimotoMedicationSchemeStatistics(FXUser user, final FXStatisticsQuery fxStatisticsQuery);
}
