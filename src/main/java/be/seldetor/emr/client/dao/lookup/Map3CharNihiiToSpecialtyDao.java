/*
 * Declares Map3CharNihiiToSpecialty lookups, either by the composite Map3CharNihiiToSpecialtyPK
 * key or as a list matching a three-character last3CharNihii string.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.Map3CharNihiiToSpecialty;
import be.seldetor.emr.common.lookup.Map3CharNihiiToSpecialtyPK;

import java.util.List;

public interface Map3CharNihiiToSpecialtyDao extends LookupEntityDao<Map3CharNihiiToSpecialty> {

    Map3CharNihiiToSpecialty findByPK(final Map3CharNihiiToSpecialtyPK map3CharNihiiToSpecialtyPK);

    List<Map3CharNihiiToSpecialty> findSpecialtyByLast3CharNihii(final String last3CharNihii);
}
