/*
 * Searches MedicationTemplate rows either by words in a language-specific title or by the title of
 * a linked Indication. The title search uses the FR title for French and the NL title for every
 * other language. It then requires each whitespace-separated word of the input to appear somewhere
 * in that title. The indication search joins the templates' indications set and matches the
 * indication title exactly.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.MedicationTemplateDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Indication;
import be.seldetor.emr.common.lookup.MedicationTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class MedicationTemplateDaoImpl extends LookupEntityDaoImpl<MedicationTemplate> implements MedicationTemplateDao {
    private static final String TITLE_NL = "titleNL";
    private static final String TITLE_FR = "titleFR";

    @Inject
    public MedicationTemplateDaoImpl(final Injector injector) {
        super(injector, MedicationTemplate.class);
    }

    @Override
    public List<MedicationTemplate> findByTitleAndLanguage(final String title, final Language language) {
        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<MedicationTemplate> q = cb.createQuery(entityClass);
        final Root<MedicationTemplate> entity = q.from(getEntityClass());
        final String titleProperty;
        // Any language other than FR falls back to the NL title. A null language throws
        // NullPointerException at the switch.
        switch (language) {
            case FR:
                titleProperty = TITLE_FR;
                break;
            default:
                titleProperty = TITLE_NL;
                break;
        }
        // every word of the title must occur in the chosen title field, case-insensitively
        final List<Predicate> predicates = new ArrayList<>();
        // StringUtils.split breaks on whitespace and drops empty tokens. For example, "  amox  500
        // " gives the two predicates %amox% and %500%. A blank title gives no predicates, and
        // cb.and with none is always true, so every template is returned. A null title makes split
        // return null, so title must not be null.
        for(final String split : StringUtils.split(title)) {
            // Both the stored title and the word are lower-cased, so the match ignores case.
            predicates.add(cb.like(cb.lower(entity.<String>get(titleProperty)), "%" + split.trim().toLowerCase() + "%"));
        }
        q.where(cb.and(predicates.toArray(new Predicate[0])));
        return entityMgr.createQuery(q).getResultList();
    }

    @Override
    public List<MedicationTemplate> findByIndicationTitle(final String indicationTitle) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<MedicationTemplate> query = cb.createQuery(getEntityClass());
        final Root<MedicationTemplate> from = query.from(getEntityClass());
        final EntityType<MedicationTemplate> fromModel = from.getModel();
        // Joining through the metamodel's indications set attribute gives an inner join. Templates
        // with no indication never match, and a template linked to two indications with the same
        // title appears twice.
        final Join<MedicationTemplate,Indication> indicationJoin = from.join(fromModel.getSet("indications", Indication.class));

        query.where(
            cb.equal(indicationJoin.<String>get("title"), indicationTitle));
        return getEntityMgr().createQuery(query).getResultList();
    }
}
