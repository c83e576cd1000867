package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

/**
 * The cache for {@link FXAddressBookEntry}s.
 */
public interface FXAddressBookEntryCache<T extends FXAddressBookEntry> extends FXVersionableEntityCache<T> {}
