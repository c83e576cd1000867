/*
 * Declares data access for ICPC2Code lookup entities: lookups by single code, by chapter id, and
 * searches by key, gender, code set or language-specific term.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ICPC2Code;

import java.util.List;
import java.util.Set;

public interface ICPC2CodeDao extends LookupEntityDao<ICPC2Code> {
    ICPC2Code findICPC2Code(final String code);
    List<ICPC2Code> findIcpc2CodesByChapter(final Long chapterId);
    List<ICPC2Code> findIcpc2CodesByChapterForReasons(final Long chapterId);

    /**
     * The three findICPC2Codes overloads differ only by parameters: a key, a gender plus key, or a
     * set of codes.
     */
    List<ICPC2Code> findICPC2Codes(final String key);
    List<ICPC2Code> findICPC2Codes(final Gender gender, String key);
    List<ICPC2Code> findICPC2Codes(final Set<String> icpcCodes);
    List<ICPC2Code> findICPC2CodesByKeyAndDescription(final String searchTerm, final Language language);
}
