/*
 * Offers generic detach and sync-then-detach operations for any FXRecordItem subtype. Each
 * single-item method returns the same type it receives, and each bulk variant turns a Collection
 * into a List. The sync variants also need the owning patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import java.util.Collection;
import java.util.List;

public interface DynamicService {

	<T extends FXRecordItem> T detach(final T object);

	<T extends FXRecordItem> List<T> detachAll(final Collection<T> objects);

	<T extends FXRecordItem> T syncAndDetach(final T fxRecordItem, final FXPatient patient);

	<T extends FXRecordItem> List<T> syncAndDetachAll(final Collection<T> objects, final FXPatient patient);

}
