/*
 * Standalone Paragraph contract, not a LookupEntityDao, so it has no generic findById or findAll;
 * queries go by code, category names or language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;

import java.util.List;

public interface ParagraphDao {
    List<Paragraph> findAllChapterIV();

    String findKeyByCode(String icpc2, Language language);

    Paragraph findByCode(String code);

    List<Paragraph> findByNames(String category, List<String> names);
}
