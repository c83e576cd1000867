/*
 * Offline variant of the address book service in which every operation, reads and searches
 * included, throws UnsupportedOfflineException without looking at its arguments. Address book
 * entries can therefore neither be changed nor looked up while offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public class AddressBookServiceOffline implements AddressBookService {

    @Override
    public FXAddressBookEntry create(FXAddressBookEntry entity, Language language) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXAddressBookEntry update(FXAddressBookEntry entity, Language language) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void delete(FXAddressBookEntry entity) {
        throw new UnsupportedOfflineException();
    }

    /**
     * Even the local search throws here rather than returning an empty list, so callers must be
     * ready for the exception.
     */
    @Override
    public List<FXAddressBookEntry> searchLocalAddressBook(final PaginatedSearchAddressBookRequest request) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXAddressBookEntry> searchLocalAndHealthPagesAddressBook(PaginatedSearchAddressBookRequest request) {
        throw new UnsupportedOfflineException();
    }

    /**
     * The patient argument is ignored like all the others.
     */
    @Override
    public List<FXAddressBookEntry> searchContactPersonsLocalAndHealthPagesAddressBook(FXPatient patient, PaginatedSearchAddressBookRequest request) {
        throw new UnsupportedOfflineException();
    }
}
