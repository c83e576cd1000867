/*
 * Reads postal code and city pairs with criteria queries: the whole table sorted by city then zip,
 * the bare zip or city column, one pair matching both values, or every city for one zip. The
 * singleton annotation lets the injector share one instance. Every method fetches the entity
 * manager from the base class on each call and keeps no state of its own.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ZipCityDao;
import be.seldetor.emr.common.lookup.ZipCity;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class ZipCityDaoImpl extends LookupEntityDaoImpl<ZipCity> implements ZipCityDao {

    @Inject
    public ZipCityDaoImpl(final Injector injector) {
        super(injector, ZipCity.class);
    }

    /**
     * Sorts by city first and by zip only within the same city. For example, ("Aalst", "9300")
     * comes before ("Antwerpen", "2000"), and two rows for one city come out in ascending zip
     * order.
     */
    @Override
    public List<ZipCity> findAll() {
        EntityManager entityMgr = this.getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<ZipCity> q = cb.createQuery(this.entityClass);
        Root<ZipCity> entity = q.from(this.entityClass);

        q.orderBy(cb.asc(entity.get("city")), cb.asc(entity.get("zip")));

        return entityMgr.createQuery(q).getResultList();
    }

    /**
     * Selects only the zip column with no distinct and no ordering, so a zip shared by several
     * cities appears once for each row.
     */
    @Override
    public List<String> findAllZips() {
        CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<ZipCity> entity = q.from(this.getEntityClass());
        q.select(entity.get("zip"));

        return this.getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Same as findAllZips but for cities: a city with several zips is returned once per zip, in no
     * set order.
     */
    @Override
    public List<String> findAllCities() {
        CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<ZipCity> entity = q.from(this.getEntityClass());
        q.select(entity.get("city"));

        return this.getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * City and zip must both be equal. The base-class helper singleOrNoResult reduces the typed
     * query to a single ZipCity.
     */
    @Override
    public ZipCity findZipCity(final String city, final String zip) {
        CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ZipCity> q = cb.createQuery(ZipCity.class);
        Root<ZipCity> entity = q.from(this.getEntityClass());
        q.where(cb.and(cb.equal(entity.get("city"), city), cb.equal(entity.get("zip"), zip)));

        return this.singleOrNoResult(this.getEntityMgr().createQuery(q));
    }

    /**
     * Returns every row sharing the zip, sorted by city, so a zip that covers several places
     * yields several rows.
     */
    @Override
    public List<ZipCity> findZipCity(final String zip) {
        CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ZipCity> q = cb.createQuery(ZipCity.class);
        Root<ZipCity> entity = q.from(this.getEntityClass());
        q.where(cb.equal(entity.get("zip"), zip));
        q.orderBy(cb.asc(entity.get("city")));

        return this.getEntityMgr().createQuery(q).getResultList();
    }

}
