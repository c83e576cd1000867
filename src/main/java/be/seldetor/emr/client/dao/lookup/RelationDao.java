/*
 * Declares Relation lookups by code, description or family status, and lists of descriptions per
 * Language, optionally narrowed by family status or by a list of codes.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Relation;

import java.util.List;

public interface RelationDao extends LookupEntityDao<Relation> {

    List<Relation> findAllByFamilyStatus(final boolean familyStatus);

    List<String> findAllDescriptions(Language language);

    List<String> findAllDescriptionsByfamilyStatus(final boolean familyStatus, final Language language);

    Relation findByDescription(String description, Language language);

    Relation findByCode(String code);

    List<String> findAllDescriptions(final Language language, final List<String> codes);

}
