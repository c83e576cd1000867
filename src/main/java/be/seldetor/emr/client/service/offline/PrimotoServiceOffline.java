/*
 * Offline PrimotoService whose every statistics method, per user or per practice, throws
 * UnsupportedOfflineException carrying the localised "telematicscontribution.error.offline"
 * message, whatever the arguments. Nothing is computed locally, so callers that show these
 * statistics must catch the exception and can show its message.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.PrimotoService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPrimotoStatistics;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXUser;

public class PrimotoServiceOffline implements PrimotoService {
	@Override
	public FXPrimotoStatistics getPrimotoStatistics(final FXUser user, final int dataYear) {
		// The message is looked up through I18NUtility on each call rather than stored in a
		// constant.
		throw new UnsupportedOfflineException(I18NUtility.getMessage("telematicscontribution.error.offline"));
	}

	/**
	 * The int-returning methods never return a count offline, so callers never see a zero meaning
	 * no data; they get the exception instead.
	 */
	@Override
	public int getPrimotoSumehrStatisticsForUser(final FXUser user, final FXStatisticsQuery query) {
		throw new UnsupportedOfflineException(I18NUtility.getMessage("telematicscontribution.error.offline"));
	}

	@Override
	public int getPrimotoGMRStatisticsForUser(final FXUser user, final FXStatisticsQuery query) {
		throw new UnsupportedOfflineException(I18NUtility.getMessage("telematicscontribution.error.offline"));
	}

	@Override
	public FXPrimotoStatistics getPracticePrimotoStatistics(final int dataYear) {
		throw new UnsupportedOfflineException(I18NUtility.getMessage("telematicscontribution.error.offline"));
	}

	@Override
	public int getPrimotoSumehrStatisticsForPractice(final FXUser user, final FXStatisticsQuery query) {
		throw new UnsupportedOfflineException(I18NUtility.getMessage("telematicscontribution.error.offline"));
	}

	@Override
	public int getPrimotoGMRStatisticsForPractice(final FXStatisticsQuery query) {
		throw new UnsupportedOfflineException(I18NUtility.getMessage("telematicscontribution.error.offline"));
	}

	@Override
	public int getPrimotoMedicationSchemeStatistics(final FXUser user, final FXStatisticsQuery query) {
		throw new UnsupportedOfflineException(I18NUtility.getMessage("telematicscontribution.error.offline"));
	}

}
