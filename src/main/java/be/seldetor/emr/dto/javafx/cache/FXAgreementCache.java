package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAgreement;

/**
 * The cache for {@link FXAgreement}s.
 */
public interface FXAgreementCache<T extends FXAgreement> extends FXPatientRecordItemCache<T> {}
