package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

/**
 * The cache for {@link FXPhysioPrescription}s.
 */
public interface FXPhysioPrescriptionCache<T extends FXPhysioPrescription> extends FXCodedPatientRecordItemCache<T> {}
