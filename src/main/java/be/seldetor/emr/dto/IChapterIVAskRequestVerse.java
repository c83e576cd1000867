/*
 * Revisionable entity naming one requested verse by its primitive long number.
 */
package be.seldetor.emr.dto;

public interface IChapterIVAskRequestVerse extends IRevisionableEntity {

    long getVerseNumber();
}
