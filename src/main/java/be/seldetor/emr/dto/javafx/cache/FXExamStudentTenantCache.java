package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXExamStudentTenant;

/**
 * The cache for {@link FXExamStudentTenant}s.
 */
public interface FXExamStudentTenantCache<T extends FXExamStudentTenant> extends FXAbstractEntityCache<T> {}
