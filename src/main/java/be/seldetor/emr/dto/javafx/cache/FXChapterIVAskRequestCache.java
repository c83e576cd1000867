package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;

/**
 * The cache for {@link FXChapterIVAskRequest}s.
 */
public interface FXChapterIVAskRequestCache<T extends FXChapterIVAskRequest> extends FXSubContactItemCache<T> {}
