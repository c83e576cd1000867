package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;

/**
 * The cache for {@link FXChapterIVConsultResponse}s.
 */
public interface FXChapterIVConsultResponseCache<T extends FXChapterIVConsultResponse> extends FXSubContactItemCache<T> {}
