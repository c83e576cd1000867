// Stand-in for the EMR server's PSS indication lookup (rest.endpoint.pss.indicationCode).
package be.seldetor.emr.stubserver;

import java.time.LocalDate;
import java.time.Period;

/**
 * The indication PSS is opened with for a diagnosis: the diagnosis' own code (its ICPC-2 code, else its ICD-10, else
 * its IBUI code) in that code system, with the age in years of the patient the query names, from its stored birth
 * date (none when the patient or its birth date is not known).
 */
final class Pss implements StubServer.Area {

    private final Store store;
    private final Routes routes;

    Pss(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) {
        if (!"rest.endpoint.pss.indicationCode".equals(call.key())) {
            return null;
        }
        final String[][] codes = {{"icpc2", "ICPC-2"}, {"icd10", "ICD-10"}, {"ibui", "IBUI"}};
        for (String[] code : codes) {
            final String value = call.query().get(code[0]);
            if (value != null && !value.isBlank()) {
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("code", value).put("system", code[1]).put("age", age(call.query().get("patient"))));
            }
        }
        return new StubServer.Reply(204, null, null);
    }

    private Integer age(final String patient) {
        final Store.Doc stored = patient == null ? null : store.get(routes.itemPath("rest.endpoint.patient", "/patient/{id}", patient));
        final org.w3c.dom.Element person = stored == null || !stored.isXml() ? null : Store.child(stored.xml.getDocumentElement(), "person");
        final org.w3c.dom.Element born = person == null ? null : Store.child(person, "birthDate");
        return born == null || born.getTextContent().isBlank() ? null
                : Period.between(LocalDate.parse(born.getTextContent().substring(0, 10)), LocalDate.now()).getYears();
    }
}
