/*
 * Generic offline implementation for record item types served online only. Every lookup and every
 * create, update or delete throws UnsupportedOfflineException for any type T, so none of these
 * items can be read or changed offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.PatientRecordItemOnlineOnlyService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.Collection;
import java.util.List;

/**
 * Keeps no state and needs no DAO, so one instance can serve any FXPatientRecordItem subtype.
 */
public class PatientRecordItemOnlineOnlyServiceOffline<T extends FXPatientRecordItem>  implements PatientRecordItemOnlineOnlyService<T> {

	@Override
	public T findById(FXPatient patient, Long id) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public List<T> findByIds(FXPatient patient, Collection<Long> ids) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public List<T> findByPatient(FXPatient patient) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public T create(T entity) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public T update(T entity) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public T delete(T entity) {
		throw new UnsupportedOfflineException();
	}

}
