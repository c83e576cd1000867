/*
 * Turns a CNK code into its normalised seven-digit form and returns the indication strings stored
 * for it. The query projects a single column instead of loading whole entities.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.CnkIndicationLookupDao;
import be.seldetor.emr.common.lookup.CnkIndication;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CnkIndicationLookupDaoImpl extends LookupEntityDaoImpl<CnkIndication> implements CnkIndicationLookupDao {

    private static final int CNK_CODE_LENGTH = 7;
    private static final String CNK_CODE = "cnkCode";
    private static final String INDICATION = "indication";
    private static final String EMPTY_CODE = "0000000";

    @Inject
    public CnkIndicationLookupDaoImpl(final Injector injector) {
        super(injector, CnkIndication.class);
    }

    @Override
    public List<String> findIndicationsByCnkCode(final String cnkCode) {
        if (StringUtils.isBlank(cnkCode)) {
            return List.of();
        }

        // Non-digits are stripped and the result is left-padded with zeros to seven characters, so
        // "12-34" becomes "0001234". leftPad never truncates, so a code with more than seven
        // digits is kept whole and must match as it is.
        String parsedCode = StringUtils.leftPad(cnkCode.replaceAll("[^0-9]", ""), CNK_CODE_LENGTH, '0');

        // Input with no digits, such as "abc", pads to all zeros and returns an empty list without
        // querying, as does a code made only of zeros.
        if (EMPTY_CODE.equals(parsedCode)) {
            return List.of();
        }

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<CnkIndication> entity = q.from(getEntityClass());

        // Only the indication column is selected, so the result is a list of strings, one per
        // matching row.
        q.select(entity.get(INDICATION));
        q.where(cb.equal(entity.get(CNK_CODE), parsedCode));

        return getEntityMgr().createQuery(q).getResultList();
    }

}
