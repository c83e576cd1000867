// Stand-in for the EMR server's clinical label searches (rest.endpoint.clinicalLabels.*): answers from the lookup database the client ships.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The labels are read (read-only) from the lookup table Thesaurus_ClinicalLabel under the working directory
 * (database.lookup.directory of the client's settings). A quick search ("clinicalLabels.quickSearch", ".reason",
 * ".treatmentAndPlanning") finds the labels not deleted of which every word of the search text is in the label or
 * thesaurus terms of the asked language (NL unless FR), at most database.maxSearchResults.clinicalLabel of them;
 * "excludeCodesUpTo30" leaves out the ICPC-2 codes numbered 30 or less and "includeChapters" keeps those of the given
 * ICPC-2 chapters. The most frequently used labels are those the stored record items name, the
 * most named first (by their IBUI code), under the same two filters. The ICPC-2 codes of an ICD-10 code are those of its labels.
 */
final class ClinicalLabels implements StubServer.Area {

    private static final Pattern USED_CODE = Pattern.compile("<ibuiCode>([^<]+)</ibuiCode>");

    private final String url;
    private final Routes routes;
    private final Store store;

    ClinicalLabels(final Routes routes, final Store store) {
        this.routes = routes;
        this.store = store;
        final String lookup = routes.setting("database.lookup.directory", "lookup/lookup");
        this.url = "jdbc:h2:" + (lookup.startsWith("/") ? "" : System.getProperty("user.dir") + "/") + lookup + ";ACCESS_MODE_DATA=r;NON_KEYWORDS=USER,VALUE";
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String key = call.key();
        final String rawQuery = call.rawQuery();
        if (!"GET".equals(call.method()) || !key.startsWith("rest.endpoint.clinicalLabels.")) {
            return null;
        }
        final Map<String, List<String>> query = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            final int eq = pair.indexOf('=');
            // the client encodes the search text once more than a query value is
            final String value = eq < 0 ? "" : URLDecoder.decode(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            query.computeIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8), k -> new ArrayList<>()).add(value);
        }
        final boolean fr = "FR".equalsIgnoreCase(first(query, "language"));
        final boolean excludeUpTo30 = Boolean.parseBoolean(first(query, "excludeCodesUpTo30"));
        final List<String> chapters = query.getOrDefault("includeChapters", List.of()).stream().filter(c -> !c.isBlank()).toList();
        final int max = Integer.parseInt(routes.setting("database.maxSearchResults.clinicalLabel", "30"));
        final ArrayNode found = Store.JSON.createArrayNode();
        try (Connection db = DriverManager.getConnection(url, "sa", "");
             PreparedStatement select = db.prepareStatement("select * from Thesaurus_ClinicalLabel where coalesce(deleted, false) = false order by "
                     + (fr ? "clinicalLabelFR" : "clinicalLabelNL"));
             ResultSet rows = select.executeQuery()) {
            final Map<Long, ObjectNode> labels = new LinkedHashMap<>();
            final ResultSetMetaData columns = rows.getMetaData();
            while (rows.next()) {
                final String code = String.valueOf(rows.getString("icpc2Code"));
                final Matcher number = Pattern.compile("\\d+").matcher(code);
                if (excludeUpTo30 && number.find() && Integer.parseInt(number.group()) <= 30
                        || !chapters.isEmpty() && chapters.stream().noneMatch(c -> code.toUpperCase(Locale.ROOT).startsWith(c.toUpperCase(Locale.ROOT)))) {
                    continue;
                }
                final ObjectNode label = Store.JSON.createObjectNode();
                for (int i = 1; i <= columns.getColumnCount(); i++) {
                    final String column = columns.getColumnLabel(i);
                    // the client's names of the thesaurus and SNOMED CT columns
                    final String name = column.equalsIgnoreCase("THESAURUS_NL") ? "thesaurusNL" : column.equalsIgnoreCase("THESAURUS_FR") ? "thesaurusFR"
                            : column.toUpperCase(Locale.ROOT).startsWith("SNOMED_CT") ? "snomedCt" + column.substring(column.length() - 1)
                            : properName(column);
                    if (rows.getObject(i) != null) {
                        label.putPOJO(name, rows.getObject(i));
                    }
                }
                labels.put(rows.getLong("id"), label);
            }
            if (key.endsWith(".mostFrequentlyUsed")) {
                final Map<String, ObjectNode> byCode = new LinkedHashMap<>();
                labels.values().forEach(label -> byCode.put(label.path("ibuiCode").asText(), label));
                final Map<String, Integer> uses = new LinkedHashMap<>();
                store.all(p -> p.startsWith("/store/patient."), Store.Doc::isXml).forEach(d -> {
                    for (Matcher code = USED_CODE.matcher(d.text()); code.find(); ) {
                        uses.merge(code.group(1), 1, Integer::sum);
                    }
                });
                uses.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).filter(e -> byCode.containsKey(e.getKey()))
                        .limit(max).forEach(e -> found.add(byCode.get(e.getKey())));
                return StubServer.Reply.of(found);
            }
            final String[] words = first(query, "searchText").toLowerCase(Locale.ROOT).trim().split("\\s+");
            labels.values().stream().filter(label -> {
                final String text = (label.path(fr ? "clinicalLabelFR" : "clinicalLabelNL").asText("") + " "
                        + label.path(fr ? "thesaurusFR" : "thesaurusNL").asText("")).toLowerCase(Locale.ROOT);
                return java.util.Arrays.stream(words).allMatch(text::contains);
            }).limit(max).forEach(found::add);
            return StubServer.Reply.of(found);
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    /** The ICPC-2 codes of the clinical labels of an ICD-10 code. */
    Set<String> icpc2Codes(final String icd10) throws IOException {
        final Set<String> codes = new java.util.LinkedHashSet<>();
        try (Connection db = DriverManager.getConnection(url, "sa", "");
             PreparedStatement select = db.prepareStatement("select icpc2Code from Thesaurus_ClinicalLabel where icd10Code = ? and icpc2Code is not null")) {
            select.setString(1, icd10);
            try (ResultSet rows = select.executeQuery()) {
                while (rows.next()) {
                    codes.add(rows.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new IOException(e);
        }
        return codes;
    }

    /** A column's property name as the client's entity names it (H2 gives the names in capitals). */
    private static String properName(final String column) {
        for (String name : new String[] {"id", "ibuiCode", "clinicalLabelNL", "clinicalLabelFR", "deleted", "icpc2Code", "icd10Code", "icpc2Code2", "icd10Code2",
                "icpc2Code1X", "icd10Code1X", "icpc2Code2X", "icd10Code2X", "icpc2Code1Y", "icd10Code1Y", "icpc2Code2Y", "icd10Code2Y"}) {
            if (name.equalsIgnoreCase(column)) {
                return name;
            }
        }
        return column;
    }

    private static String first(final Map<String, List<String>> query, final String name) {
        return query.getOrDefault(name, List.of("")).get(0);
    }
}
