/*
 * Reads country and nationality lookup rows and translates between ISO2 codes and
 * language-specific text. Each method picks an entity attribute from the Language: FR uses the
 * French attribute, EN uses iso3166, and any other value, null included, uses the Dutch one. List
 * methods fetch unsorted rows and sort them in memory with a Collator for the language's locale.
 * Single-value lookups return null unless exactly one row matches. findByISO2Code is the exception
 * and returns the first match.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.CountryNationalityDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class CountryNationalityDaoImpl extends LookupEntityDaoImpl<CountryNationality> implements CountryNationalityDao {

    /**
     * Attribute names used in criteria paths. They must match the CountryNationality entity's
     * attribute names exactly, or the queries fail when they are built.
     */
    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";
    private static final String ISO2CODE = "ISO2Code";
    private static final String NATIONALITY_DESCRIPTION_NL = "nationalityDescriptionNL";
    private static final String NATIONALITY_DESCRIPTION_FR = "nationalityDescriptionFR";
    private static final String ISO_3166 = "iso3166";

    @Inject
    public CountryNationalityDaoImpl(final Injector injector) {
        super(injector, CountryNationality.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<CountryNationality> findAll(final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CountryNationality> q =
                cb.createQuery(CountryNationality.class);
        q.from(getEntityClass());

        // A null language falls back to the nl-BE locale for collation. It still passes null on to
        // getDescription.
        Locale locale = language != null ? language.getLocale() : new Locale("nl", "BE");
        // A Collator orders text by locale rules rather than by raw character codes. This is why
        // sorting happens here and not in an SQL ORDER BY.
        final Collator collator = Collator.getInstance(locale);
        Comparator<CountryNationality> comparator = new Comparator<CountryNationality>(){
            @Override
            public int compare(final CountryNationality dto1, final CountryNationality dto2){
                return collator.compare(dto1.getDescription(language), dto2.getDescription(language));
            }
        };

        List<CountryNationality> nationalities = getEntityMgr().createQuery(q).getResultList();
        // Sorts the query's result list in place and returns that same list.
        Collections.sort(nationalities, comparator);
        return nationalities;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> findAllDescriptions(final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<CountryNationality> entity = q.from(getEntityClass());

        // Column choice: FR → descriptionFR, EN → iso3166, NL, null or any other value →
        // descriptionNL.
        if (language == Language.FR) {
            q.select(entity.get(DESCRIPTION_FR));
        } else if (language == Language.EN) {
            q.select(entity.get(ISO_3166));
        } else {
            q.select(entity.get(DESCRIPTION_NL));
        }

        Locale locale = language != null ? language.getLocale() : new Locale("nl", "BE");
        final Collator collator = Collator.getInstance(locale);
        Comparator<String> comparator = new Comparator<String>(){
            @Override
            public int compare(final String dto1, final String dto2){
                return collator.compare(dto1, dto2);
            }
        };

        List<String> nationalities = getEntityMgr().createQuery(q).getResultList();

        Collections.sort(nationalities, comparator);
        return nationalities;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> findAllNationalityDescriptions(final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<CountryNationality> entity = q.from(getEntityClass());

        if (language == Language.FR) {
            q.select(entity.get(NATIONALITY_DESCRIPTION_FR));
        } else if (language == Language.EN) {
            q.select(entity.get(ISO_3166));
        } else {
            q.select(entity.get(NATIONALITY_DESCRIPTION_NL));
        }

        Locale locale = language != null ? language.getLocale() : new Locale("nl", "BE");
        final Collator collator = Collator.getInstance(locale);
        Comparator<String> comparator = new Comparator<String>() {

            @Override
            public int compare(final String dto1, final String dto2){
                return collator.compare(dto1, dto2);
            }
        };

        List<String> nationalities = getEntityMgr().createQuery(q).getResultList();
        Collections.sort(nationalities, comparator);
        return nationalities;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String findDescription(final String ISO2Code, final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<CountryNationality> entity = q.from(getEntityClass());

        q.where(cb.equal(entity.get(ISO2CODE), ISO2Code));

        if (language == Language.FR) {
            q.select(entity.get(DESCRIPTION_FR));
        } else if (language == Language.EN) {
            q.select(entity.get(ISO_3166));
        } else {
            q.select(entity.get(DESCRIPTION_NL));
        }

        List<String> results = getEntityMgr().createQuery(q).getResultList();

        // Zero matches and duplicate matches both give null. Two rows sharing a code return null,
        // not the first row.
        if(results.size() == 1) {
            return results.get(0);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public String findNationalityDescription(final String ISO2Code, final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<CountryNationality> entity = q.from(getEntityClass());

        q.where(cb.equal(entity.get(ISO2CODE), ISO2Code));

        if (language == Language.FR) {
            q.select(entity.get(NATIONALITY_DESCRIPTION_FR));
        } else if (language == Language.EN) {
            q.select(entity.get(ISO_3166));
        } else {
            q.select(entity.get(NATIONALITY_DESCRIPTION_NL));
        }

        List<String> results = getEntityMgr().createQuery(q).getResultList();

        if(results.size() == 1) {
            return results.get(0);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public String findISO2Code(final String description, final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<CountryNationality> entity = q.from(getEntityClass());

        q.select(entity.get(ISO2CODE));

        if (language == Language.FR) {
            q.where(cb.equal(entity.get(DESCRIPTION_FR), description));
        } else if (language == Language.EN) {
            q.where(cb.equal(entity.get(ISO_3166), description));
        } else {
            q.where(cb.equal(entity.get(DESCRIPTION_NL), description));
        }

        List<String> results = getEntityMgr().createQuery(q).getResultList();

        // Text shared by several rows is treated as not found and gives null.
        if(results.size() == 1) {
            return results.get(0);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public String findISO2CodeByNationality(final String description, final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<CountryNationality> entity = q.from(getEntityClass());

        q.select(entity.get(ISO2CODE));

        if (language == Language.FR) {
            q.where(cb.equal(entity.get(NATIONALITY_DESCRIPTION_FR), description));
        } else if (language == Language.EN) {
            q.where(cb.equal(entity.get(ISO_3166), description));
        } else {
            q.where(cb.equal(entity.get(NATIONALITY_DESCRIPTION_NL), description));
        }

        List<String> results = getEntityMgr().createQuery(q).getResultList();

        if(results.size() == 1) {
            return results.get(0);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public CountryNationality findByISO2Code(final String ISO2Code) {
        if (StringUtils.isBlank(ISO2Code)) {
            return null;
        }

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CountryNationality> q =
                cb.createQuery(CountryNationality.class);
        Root<CountryNationality> entity = q.from(getEntityClass());

        q.where(cb.equal(entity.get(ISO2CODE), ISO2Code));

        List<CountryNationality> zipCities = getEntityMgr().createQuery(q).getResultList();

        // The assert only runs with assertions enabled. Without it, duplicates give the first row,
        // whereas the other lookups here return null.
        assert zipCities.size() < 2;
        return zipCities.isEmpty() ? null : zipCities.get(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public CountryNationality findByDescription(final String description) {
        if (StringUtils.isBlank(description)) {
            return null;
        }
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CountryNationality> q =
                cb.createQuery(CountryNationality.class);
        Root<CountryNationality> entity = q.from(getEntityClass());
        q.where(cb.or(cb.equal(cb.lower(entity.get(NATIONALITY_DESCRIPTION_NL)), description.toLowerCase()),
                (cb.equal(cb.lower(entity.get(NATIONALITY_DESCRIPTION_FR)), description.toLowerCase())),
                (cb.equal(cb.lower(entity.get(ISO_3166)), description.toLowerCase())),
                (cb.equal(cb.lower(entity.get(DESCRIPTION_NL)), description.toLowerCase())),
                (cb.equal(cb.lower(entity.get(DESCRIPTION_FR)), description.toLowerCase()))));

        List<CountryNationality> results = getEntityMgr().createQuery(q).getResultList();

        // One row that matches several columns counts once. Two different matching rows give null.
        if(results.size() == 1) {
            return results.get(0);
        } else {
            return null;
        }
    }
}
