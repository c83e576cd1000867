package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;

/**
 * The cache for {@link FXChapterIVAskRequestVerse}s.
 */
public interface FXChapterIVAskRequestVerseCache<T extends FXChapterIVAskRequestVerse> extends FXRevisionableEntityCache<T> {}
