/*
 * Sync status for one service type: last sync date, state, a message enum, error text and log, and
 * an external version string.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.SyncMessage;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.management.SyncState;

import java.util.Date;

public interface IPatientSync extends IAbstractEntity {

	SyncServiceType getServiceType();

	Date getLastSyncDate();

	SyncState getSyncState();

	SyncMessage getMessage();

	String getErrorMessage();

	String getErrorLog();

	/**
	 * @return the external version
	 */
	String getExternalVersion();
}
