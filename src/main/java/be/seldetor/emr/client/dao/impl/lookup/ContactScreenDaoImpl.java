/*
 * Loads every contact screen lookup row with a criteria query that only registers the root. The
 * entity itself is selected with no filter or ordering, and an empty table gives an empty list.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ContactScreenDao;
import be.seldetor.emr.common.lookup.ContactScreen;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

import java.util.List;

public class ContactScreenDaoImpl extends LookupEntityDaoImpl<ContactScreen> implements ContactScreenDao {

    @Inject
    public ContactScreenDaoImpl(Injector injector) {
        super(injector, ContactScreen.class);
    }

    @Override
    public List<ContactScreen> getContactScreens() {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ContactScreen> q = cb.createQuery(ContactScreen.class);
        q.from(getEntityClass());
        return getEntityMgr().createQuery(q).getResultList();
    }

}
