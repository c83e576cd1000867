/*
 * Lookup contract for reference data: external database versions, product packages and VOS entries
 * by identifier set, WADA lists, vaccine indications, code systems, value sets and system-code
 * mappings. Most lookups take a Language. The batch finders take a Set of String identifiers and
 * return a Map keyed by String.
 */
package be.seldetor.emr.client.service.refdata;

import be.seldetor.emr.common.dto.medication.WADA;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.dto.referencedata.MappingSystem;
import be.seldetor.emr.common.dto.referencedata.MappingSystemEntry;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ExternalDBVersion;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.refdata.ConceptSystem;
import be.seldetor.emr.common.refdata.ValueSet;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ReferenceDataService {
    ExternalDBVersion getCurrentBCFIVersion();

    Map<String, ProductPackage> findProductPackageByCnkCode(Set<String> cnkCodes, Language language);

    Map<String, VOS> findVOSByVMPGroupId(Set<String> vmpGroupIds, Language language);

    ExternalDBVersion getCurrentSAM2Version();

    List<Concept> findCodeSystem(ConceptSystem conceptSystem, Language language);

    /**
     * Overload taking a WADA list next to the codes; the shorter overload above has the same name
     * and no such list, and the cnkCti and VOS finders are paired the same way.
     */
    Map<String, ProductPackage> findProductPackageByCnkCode(Set<String> cnkCodes, List<WADA> wadas, Language language);

    Map<String, ProductPackage> findProductPackageByCnkCti(Set<String> cnkCtis, Language language);

    Map<String, ProductPackage> findProductPackageByCnkCti(Set<String> cnkCtis, List<WADA> wadas, Language language);

    Map<String, VOS> findVOSByVMPGroupId(Set<String> vmpGroupIds, List<WADA> wadas, Language language);

    List<WADA> fetchAllWadas(Language language);

    List<VaccineIndication> getAllVaccineIndications(Language language);

    List<VaccineIndication> findVaccineIndications(String identifier, Language language);

    /**
     * The only lookup here that takes no Language; it accepts several identifiers and returns a
     * single String.
     */
    String findSnomedByIndications(Collection<String> identifiers);

    List<ValueSetResource> findValueSet(ValueSet valueSet, Language language);

    /**
     * Returns a single entry for one identifier within the given mapping system.
     */
    MappingSystemEntry mapSystemCode(MappingSystem mappingSystem, String identifier);
}
