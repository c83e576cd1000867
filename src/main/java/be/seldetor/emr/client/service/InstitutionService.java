/*
 * Looks up institutions by id, by a search request, and by NIHII with campus. It also offers a
 * cached lookup by id and a void cacheById, whose effect, if any, is not visible through a return
 * value.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.InstitutionSearchNihiiRequest;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInstitutionSearchRequest;

import java.util.List;

public interface InstitutionService {
    FXInstitution findById(Long id);
    
    FXInstitution findCachedById(Long id);
    
    void cacheById(Long id);

    List<FXInstitution> searchOrganizations(FXInstitutionSearchRequest criteria);

    FXInstitution findByNihiiAndCampus(InstitutionSearchNihiiRequest institutionSearchRequest);
}
