/*
 * DAO contract for FXChapterIVAskRequestVerse, adding nothing beyond all FXRevisionableEntityDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;

public interface FXChapterIVAskRequestVerseDao<T extends FXChapterIVAskRequestVerse> extends FXRevisionableEntityDao<T> {
}
