/*
 * Loads and relinks addresses of a party (person or organisation). Queries use the criteria API on
 * the delegate's entity manager, joining the address to its party. Attaching and syncing resolve
 * the DAO for the party's concrete class through the Guice injector, obtain the attached party,
 * then fix both sides of the address-party link.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.AddressDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.dao.FXAddressDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements the {@code AddressDao} interface.
 *
 */
@Singleton
public class AddressDaoImpl extends AbstractEntityDaoImpl<FXAddress> implements AddressDao {

    /**
     * Used to look up the FX DAO matching a party's runtime class, since the party type is only
     * known per call.
     */
    protected final Injector injector;

    @Inject
    public AddressDaoImpl(FXAddressDao<FXAddress> fxDao, Injector injector, Context context) {
        super(fxDao, context);
        this.injector = injector;
    }

    @Override
    public Set<FXAddress> getAddresses(final FXParty party) {
        // Builds a criteria query with a join from address to party on the "party" attribute.
        CriteriaBuilder cb = fxDao.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXAddress> q = cb.createQuery(FXAddress.class);
        Root<FXAddress> address = q.from(FXAddress.class);
        EntityType<FXAddress> addressType = address.getModel();
        Join<FXAddress, FXParty> partyInfo = address.join(addressType.getSingularAttribute("party", FXParty.class));
        // A localId of 0 means the party has no local identity, so matching uses the server id
        // instead; e.g. localId 0 and id 42 filters on party.id = 42, while localId 7 filters on
        // party.localId = 7.
        q.where(party.getLocalId() == 0 ? cb.equal(partyInfo.get("id"), party.getId()) : cb.equal(partyInfo.get("localId"), party
                .getLocalId()));
        // Copied into a HashSet, so addresses the query returns more than once appear only once.
        return new HashSet<>(fxDao.getEntityMgr().createQuery(q).getResultList());
    }

    @Override
    public FXAddress attach(final FXAddress address, final FXParty party) {
        // Raw cast is needed because getFXDao returns a DAO class for the runtime subtype; the
        // instance is treated as a DAO over parties.
        @SuppressWarnings("unchecked")
        FXDao<FXParty> partyDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(party.getClass()));
        FXParty attachedParty = partyDao.getAttached(party);
        FXAddress attachedAddress = attach(address);
        // Both sides are set: the address points to the attached party and the party's address
        // collection gains the address, keeping the in-memory graph consistent.
        attachedAddress.setParty(attachedParty);
        attachedParty.getAddresses().add(attachedAddress);
        return attachedAddress;
    }

    @Override
    public FXAddress detach(final FXAddress attachedAddress, final FXParty party) {
        // Detaching works the other way: the detached copy is linked to the caller's detached
        // party, not to an attached one.
        FXAddress detachedAddress = detach(attachedAddress);
        detachedAddress.setParty(party);
        party.addressesProperty().add(detachedAddress);

        return detachedAddress;
    }

    @Override
    public FXAddress sync(final FXAddress address, final FXParty party) {
        @SuppressWarnings("unchecked")
        FXDao<FXParty> partyDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(party.getClass()));
        FXParty attachedParty = partyDao.getAttached(party);
        // The party must be replaced by its attached form before sync, so the synced address
        // references an entity from the same persistence context.
        address.setParty(attachedParty);
        FXAddress attachedAddress = sync(address);
        // Checked only with assertions enabled: the synced address must still reference the same
        // party id.
        assert attachedParty.getId().equals(attachedAddress.getParty().getId());
        return attachedAddress;
    }
}
