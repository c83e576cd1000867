package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;

/**
 * The cache for {@link FXChapterIVAskResponse}s.
 */
public interface FXChapterIVAskResponseCache<T extends FXChapterIVAskResponse> extends FXSubContactItemCache<T> {}
