package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;

/**
 * The cache for {@link FXChapterIVAskRequestAnnex}s.
 */
public interface FXChapterIVAskRequestAnnexCache<T extends FXChapterIVAskRequestAnnex> extends FXRevisionableEntityCache<T> {}
