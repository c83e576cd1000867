/*
 * Declares address access tied to a party: reading the addresses a party holds as a set, and
 * attaching, detaching or syncing one address against a given party. Each of those three calls
 * takes both the address and the party and returns an FXAddress.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXParty;

import java.util.Set;

public interface AddressDao extends AbstractEntityDao<FXAddress> {

    public static final String PARTY = "party";

    Set<FXAddress> getAddresses(final FXParty party);
    FXAddress attach(FXAddress entity, FXParty party);
    FXAddress detach(FXAddress entity, FXParty party);
    FXAddress sync(FXAddress entity, FXParty party);
}
