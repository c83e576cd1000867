/*
 * Finds the current reminders attached to a planned item, whichever revision of that item the
 * reminder was saved against. The DAO is a singleton built by dependency injection. It reuses the
 * sub-contact item DAO machinery, which it sets up through the patient and sub-contact DAOs passed
 * to the superclass.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.ReminderOnPlannedItemDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.dao.FXReminderOnPlannedItemDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class ReminderOnPlannedItemDaoImpl extends SubContactItemDaoImpl<FXReminderOnPlannedItem>
        implements ReminderOnPlannedItemDao {

    @Inject
    public ReminderOnPlannedItemDaoImpl(final FXReminderOnPlannedItemDao<FXReminderOnPlannedItem> fxDao,
                                        final PatientDao patientDao,
                                        final SubContactDao subContactDao,
                                        final Context context, final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    /**
     * The join on plannedItem is matched through the item's original id rather than its own id, so
     * reminders attached to any revision of the planned item are found. Only rows with null
     * outdater and null revision are kept, i.e. the current version of each reminder. Results come
     * newest action date first.
     */
    @Override
    public List<FXReminderOnPlannedItem> findByPlannedItem(final FXPlannedItem plannedItem) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXReminderOnPlannedItem> q = cb.createQuery(getEntityClass());
        Root<FXReminderOnPlannedItem> reminder = q.from(getEntityClass());
        Join<FXReminderOnPlannedItem, FXPlannedItem> plannedItemJoin = reminder.join("plannedItem");

        // Match on the original id when present, otherwise on the local original id.
        Predicate origId;
        // origId is preferred whenever it is set. localOrigId is used only when origId is
        // null, and a planned item with neither set is compared against null.
        if (plannedItem.getOrigId() != null) {
            origId = cb.equal(plannedItemJoin.get("origId"), plannedItem.getOrigId());
        } else {
            origId = cb.equal(plannedItemJoin.get("localOrigId"), plannedItem.getLocalOrigId());
        }

        q.where(
                cb.and(
                        cb.isNull(reminder.get("outdater")),
                        cb.isNull(reminder.get("revision")),
                        origId));

        q.orderBy(cb.desc(reminder.get("actionDate")));
        return getEntityMgr().createQuery(q).getResultList();
    }
}
