package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXOtherContraIndication;

/**
 * The Dao for {@link FXOtherContraIndication}s.
 */
public interface FXOtherContraIndicationDao<T extends FXOtherContraIndication> extends FXContraIndicationDao<T> {}
