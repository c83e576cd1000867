package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseVerse;

/**
 * The cache for {@link FXChapterIVAskResponseVerse}s.
 */
public interface FXChapterIVAskResponseVerseCache<T extends FXChapterIVAskResponseVerse> extends FXRevisionableEntityCache<T> {}
