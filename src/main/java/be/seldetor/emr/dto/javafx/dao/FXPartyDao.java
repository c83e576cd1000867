package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXParty;

/**
 * The Dao for {@link FXParty}s.
 */
public interface FXPartyDao<T extends FXParty> extends FXVersionableEntityDao<T> {}
