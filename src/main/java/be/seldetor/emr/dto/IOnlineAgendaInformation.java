/*
 * Read-only settings of an online agenda link, versioned through IVersionableEntity: provider,
 * URLs, licence, key, last sync outcome and sync tuning values.
 */
package be.seldetor.emr.dto;

import java.util.Date;

/**
 * JSON serializable OnlineAgenda
 */
public interface IOnlineAgendaInformation extends IVersionableEntity {

	String getProvider();

	String getSyncUrl();

	String getWebUrl();

	String getLicense();

	String getValidationKey();

	Date getLastSynchronisationDate();

	String getLastSynchronisationState();

	String getLastSynchronisationError();

	int getSyncThrottling();

	boolean getSyncEnabled();

	int getRequestBatchSize();
}
