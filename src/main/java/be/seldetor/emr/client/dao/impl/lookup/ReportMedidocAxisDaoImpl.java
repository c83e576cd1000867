/*
 * Finds ReportMedidocAxis lookup rows that match a free-text code by splitting it into one
 * dot-padded mask per axis. It works like the RX variant, but with a different segmentation: two
 * characters, two characters, one, one, then the rest. All-dot masks are removed, and the rows
 * whose code equals any remaining mask are returned sorted by axis.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ReportMedidocAxisDao;
import be.seldetor.emr.common.lookup.ReportMedidocAxis;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportMedidocAxisDaoImpl extends DescriptionLookupEntityDaoImpl<ReportMedidocAxis> implements ReportMedidocAxisDao {

    protected static final String CODE = "code";

    protected static final String AXIS = "axis";

    /**
     * Padding strings for the axis masks; there is no sevenDots here because no segment needs
     * seven dots of padding.
     */
    protected static final String twoDots = "..";

    protected static final String threeDots = "...";

    protected static final String fourDots = "....";

    protected static final String fiveDots = ".....";

    protected static final String sixDots = "......";

    protected static final String eightDots = "........";


    @Inject
    public ReportMedidocAxisDaoImpl(Injector injector) {    // NOPMD: this constructor exists for GUICE
        super(injector, ReportMedidocAxis.class);
    }

    /**
     * Positions 0-1 form the first axis, 2-3 the second, 4 and 5 one axis each, and position 6
     * onward the last. So "AB12C3DE" yields "AB......", "..12....", "....C...", ".....3.." and
     * "......DE". An input of length 1 or 3 produces no mask for the incomplete pair, and a null
     * argument fails on length().
     */
    @Override
    public List<ReportMedidocAxis> findAllByCode(String freeTextContent) {
        List<String> axisList = new ArrayList<>(5);
        if (freeTextContent.length() >= 2) {
            axisList.add(new StringBuilder(freeTextContent.substring(0, 2)).append(sixDots).toString());
        }
        if (freeTextContent.length() >= 4) {
            axisList.add(new StringBuilder(twoDots).append(freeTextContent.substring(2, 4)).append(fourDots).toString());
        }
        if (freeTextContent.length() >= 5) {
            axisList.add(new StringBuilder(fourDots).append(freeTextContent.substring(4, 5)).append(threeDots).toString());
        }
        if (freeTextContent.length() >= 6) {
            axisList.add(new StringBuilder(fiveDots).append(freeTextContent.substring(5, 6)).append(twoDots).toString());
        }
        if (freeTextContent.length() > 6) {
            axisList.add(new StringBuilder(sixDots).append(freeTextContent.substring(6, freeTextContent.length())).toString());
        }
        // remove last Item 8 dots
        Iterator<String> iterator = axisList.iterator();
        // A mask becomes eightDots only when the input holds dots in that slot, such as "AB.."
        // giving "........" for the second axis. Removing it keeps the IN list limited to masks
        // that carry input characters.
        while (iterator.hasNext()) {
            if (eightDots.equals(iterator.next())) {
                iterator.remove();
            }
        }

        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<ReportMedidocAxis> q = cb.createQuery(getEntityClass());
        final Root<ReportMedidocAxis> entity = q.from(getEntityClass());

        // Each row whose code equals one of the masks is returned once, ordered by the axis
        // attribute.
        q.where(entity.get(CODE).in(axisList));
        q.orderBy(cb.asc(entity.get(AXIS)));

        return entityMgr.createQuery(q).getResultList();
    }
}
