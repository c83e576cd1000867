/*
 * Address service base that converts between codes and lookup objects around detach and attach.
 * Addresses may be detached only into a given party. After detach, lookupService replaces codes
 * with lookups. Before attach, it turns lookups back into codes on the copy produced by super.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.List;

public abstract class AddressServiceBase extends VersionableEntityServiceBase<FXAddress> implements AddressService {

    protected final LocalContext context;
    protected final LookupService lookupService;

    public AddressServiceBase(final Injector injector,
                              final SyncAndDetachStrategy<FXAddress> syncAndDetachStrategy,
                              final LocalContext context,
                              final LookupService lookupService) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.lookupService = lookupService;
    }

    @Override
    public FXAddress processAfterDetach(final FXAddress address) {
        final FXAddress processedAddress = super.processAfterDetach(address);
        lookupService.replaceCodesByLookups(processedAddress);
        return processedAddress;
    }

    @Override
    public FXAddress processBeforeAttach(final FXAddress address) {
        final FXAddress processedAddress = super.processBeforeAttach(address);
        lookupService.replaceLookupsByCodes(processedAddress);
        return processedAddress;
    }

    /**
     * Detaches and converts the address, then appends the copy to the party's address list. A null
     * address returns null and leaves the party untouched; otherwise party must be non-null.
     */
    public FXAddress detach(final FXAddress attachedAddress, final FXParty party) {
        if (attachedAddress == null) {
            return null;
        }
        final FXAddress detachedAddress = processAfterDetach( syncAndDetachStrategy.detach(attachedAddress) );
        party.addressesProperty().add(detachedAddress);
        return detachedAddress;
    }

    // Addresses can only be detached together with their party.
    @Override
    public FXAddress detach(final FXAddress entity) {
        throw new UnsupportedOperationException();
    }

    /**
     * The list form is refused for the same reason as the single form.
     */
    @Override
    public List<FXAddress> detach(final List<FXAddress> entities) {
        throw new UnsupportedOperationException();
    }

}
