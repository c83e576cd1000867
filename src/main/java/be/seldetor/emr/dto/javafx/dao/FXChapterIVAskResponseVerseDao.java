/*
 * DAO contract for FXChapterIVAskResponseVerse, adding nothing beyond all
 * FXRevisionableEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseVerse;

public interface FXChapterIVAskResponseVerseDao<T extends FXChapterIVAskResponseVerse> extends FXRevisionableEntityDao<T> {
}
