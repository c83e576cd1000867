/*
 * Declares PhysioPathologySituationCode queries by pathology, by parent code, by code string, and
 * as a hierarchy for a code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;

import java.util.List;

public interface PhysioPathologySituationCodeDao extends LookupEntityDao<PhysioPathologySituationCode> {
    List<PhysioPathologySituationCode> findAllForPathology(final PhysioPathology physioPathology);

    List<PhysioPathologySituationCode> findAllChildCodes(final PhysioPathologySituationCode code);

    PhysioPathologySituationCode findForCode(final String codeStr);

    /**
     * Overloads the inherited findById(Long); a primitive long argument selects this method, a
     * Long argument the inherited one.
     */
    PhysioPathologySituationCode findById(final long id);

    List<PhysioPathologySituationCode> findPathologySituationCodeHierarchyForCode(String code);
}
