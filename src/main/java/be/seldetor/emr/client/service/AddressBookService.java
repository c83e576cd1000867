/*
 * Client contract for address book entries: create and update take the entry with a Language and
 * return an entry, delete takes only the entry, and three searches share one paginated request
 * type.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

/**
 * The client side interface for CRUD on the FXAddressBookEntry entity
 */
public interface AddressBookService {
	
    FXAddressBookEntry create(FXAddressBookEntry entry, Language language);
	
    FXAddressBookEntry update(FXAddressBookEntry entry, Language language);
	
    void delete(FXAddressBookEntry entry);
	
    List<FXAddressBookEntry> searchLocalAddressBook(PaginatedSearchAddressBookRequest searchAddressBook);
	
    /**
     * The searches return plain lists; only the contact-person variant is narrowed by a patient,
     * passed alongside the same request type.
     */
    List<FXAddressBookEntry> searchLocalAndHealthPagesAddressBook(PaginatedSearchAddressBookRequest searchAddressBook);
	
    List<FXAddressBookEntry> searchContactPersonsLocalAndHealthPagesAddressBook(FXPatient patient, PaginatedSearchAddressBookRequest searchAddressBook);

}
