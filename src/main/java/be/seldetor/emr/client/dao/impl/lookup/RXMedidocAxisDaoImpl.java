/*
 * Finds RXMedidocAxis lookup rows that match a free-text code by splitting the code into one mask
 * per axis. findAllByCode turns each axis segment of the input into an eight-character pattern in
 * which every other position is a dot. It drops patterns made only of dots, then fetches every row
 * whose code equals one of the remaining patterns, sorted by the axis attribute.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.RXMedidocAxisDao;
import be.seldetor.emr.common.lookup.RXMedidocAxis;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RXMedidocAxisDaoImpl extends DescriptionLookupEntityDaoImpl<RXMedidocAxis> implements RXMedidocAxisDao {

    protected static final String CODE = "code";

    protected static final String AXIS = "axis";

    /**
     * Runs of dots that push each axis segment into its fixed slot; eightDots is the all-dot mask
     * that is discarded after the masks are built.
     */
    protected static final String twoDots = "..";

    protected static final String threeDots = "...";

    protected static final String fourDots = "....";

    protected static final String fiveDots = ".....";

    protected static final String sixDots = "......";

    protected static final String sevenDots = ".......";

    protected static final String eightDots = "........";

    @Inject
    public RXMedidocAxisDaoImpl(Injector injector) {    // NOPMD: this constructor exists for GUICE
        super(injector, RXMedidocAxis.class);
    }


    /**
     * Position 0 is the first axis, positions 1-2 the second, positions 3 to 6 one axis each, and
     * everything from position 7 onward the last. So "A12B3C4D" yields "A.......", ".12.....",
     * "...B....", "....3...", ".....C..", "......4." and ".......D". A shorter input yields fewer
     * masks, and a null argument fails on length().
     */
    @Override
    public List<RXMedidocAxis> findAllByCode(String freeTextContent) {
        List<String> axisList = new ArrayList<>(7);
        if (freeTextContent.length() >= 1) {
            axisList.add(new StringBuilder(freeTextContent.substring(0, 1)).append(sevenDots).toString());
        }
        if (freeTextContent.length() >= 3) {
            axisList.add(new StringBuilder(".").append(freeTextContent.substring(1, 3)).append(fiveDots).toString());
        }
        if (freeTextContent.length() >= 4) {
            axisList.add(new StringBuilder(threeDots).append(freeTextContent.substring(3, 4)).append(fourDots).toString());
        }
        if (freeTextContent.length() >= 5) {
            axisList.add(new StringBuilder(fourDots).append(freeTextContent.substring(4, 5)).append(threeDots).toString());
        }
        if (freeTextContent.length() >= 6) {
            axisList.add(new StringBuilder(fiveDots).append(freeTextContent.substring(5, 6)).append(twoDots).toString());
        }
        if (freeTextContent.length() >= 7) {
            axisList.add(new StringBuilder(sixDots).append(freeTextContent.substring(6, 7)).append(".").toString());
        }
        if (freeTextContent.length() > 7) {
            axisList.add(new StringBuilder(sevenDots).append(freeTextContent.substring(7)).toString());
        }
        // remove entries consisting of 8 dots only
        Iterator<String> iterator = axisList.iterator();
        // A mask is all dots when the input itself has dots in that slot; for example "A..." gives
        // "........" for the second axis, and such a mask carries nothing from the input.
        while (iterator.hasNext()) {
            if (eightDots.equals(iterator.next())) {
                iterator.remove();
            }
        }
        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<RXMedidocAxis> q = cb.createQuery(getEntityClass());
        final Root<RXMedidocAxis> entity = q.from(getEntityClass());

        // The IN test is exact equality, so a row comes back when its code equals any single mask,
        // not the whole input.
        q.where(entity.get(CODE).in(axisList));
        q.orderBy(cb.asc(entity.get(AXIS)));

        return entityMgr.createQuery(q).getResultList();
    }

}
