// Makes the placeholder PDF forms of this folder with PDFBox: a plain page a form, its title and a field for each name the code fills.
// Run once from the project folder, with PDFBox on the class path:
//   java -cp "$(cat target/cp.txt)" src/main/resources/pdfs/MakeForms.java src/main/resources/pdfs
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceCharacteristicsDictionary;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

/**
 * A throwaway program, run by hand, that writes one A4 PDF with an AcroForm for each form the
 * program fills; each call of form builds, saves and closes its own document, so the forms share
 * no state.
 */
public class MakeForms {

    /** The text fields that RequestLetterServiceImpl fills on each of its three agreement forms. */
    private static final List<String> AGREEMENT = List.of("PatientName", "PatientAddress", "PatientBirthdate",
            "PatientRegistrationNumber", "PhysioName1", "PhysioDate", "PhysioName2", "PhysioAddress", "PhysioID", "Date");

    /** The Tinetti items (ParametersUtility.TINETTI_SCORE_CODES), the total (9822) and the balance and walk scores. */
    private static final List<String> TINETTI = List.of("PatientName", "CreationDate", "9123", "9013", "9540", "9600",
            "9574", "9466", "9321", "9171", "9533", "9084", "9829", "9439", "9014", "9381", "9620", "9618", "8890",
            "9483", "9515", "9232", "9113", "9818", "9822");

    /**
     * The text fields of the two telematics forms, which both also get one signature image button.
     */
    private static final List<String> TELEMATICS = List.of("UserName", "RizivNumber", "Addressline1", "Addressline2",
            "SoftwarePackage", "Year", "Date", "ResponsableName", "FirmName");

    /**
     * args[0] names the output folder, and with no argument the array access throws; each of the
     * two languages gets the same ten forms, and then three forms without a language follow, 23
     * files in all.
     */
    public static void main(final String[] args) throws Exception {
        // Every form is written straight into this folder as its name plus ".pdf".
        final File folder = new File(args[0]);
        for (final String language : List.of("NL", "FR")) {
            // Any language other than "NL" takes the French title.
            final boolean nl = "NL".equals(language);
            form(folder, "Tinetti_" + language, nl ? "Tinetti-test" : "Test de Tinetti", TINETTI, List.of());
            // The agreement fields plus nineteen checkboxes (Check1 to Check18 and Check3B) make
            // 29 text fields, exactly as many as one column holds, so this form never wraps to a
            // second column.
            form(folder, "attachment_05a_form_" + language, nl ? "Bijlage 5a - Lijst Fa" : "Annexe 5a - Liste Fa",
                    concat(AGREEMENT, "Check1", "Check2", "Check3", "Check3B", "Check4", "Check5", "Check6", "Check7",
                            "Check8", "Check9", "Check10", "Check11", "Check12", "Check13", "Check14", "Check15",
                            "Check16", "Check17", "Check18"), List.of());
            form(folder, "attachment_05b_form_" + language, nl ? "Bijlage 5b - Lijst Fb" : "Annexe 5b - Liste Fb",
                    concat(AGREEMENT, "Check_A", "Check_B", "Check_1", "Check_2", "Check_3", "Check_4", "Check_5",
                            "Check_6", "Check_7", "Check_8"), List.of());
            form(folder, "annexe_5c_" + language, nl ? "Bijlage 5c - Chronische pathologie" : "Annexe 5c - Pathologie chronique",
                    concat(AGREEMENT, "Check"), List.of());
            form(folder, "consent_" + language, nl ? "Geïnformeerde toestemming" : "Consentement éclairé", List.of(), List.of());
            form(folder, "revoke_" + language, nl ? "Intrekking van de toestemming" : "Révocation du consentement", List.of(), List.of());
            form(folder, "reimbursement_chronic_pain_medication_" + language,
                    nl ? "Terugbetaling van pijnstillers bij chronische pijn" : "Remboursement des antidouleurs en cas de douleur chronique",
                    List.of(), List.of());
            form(folder, "consent_barometers_" + language, nl ? "Toestemming barometers" : "Consentement baromètres", List.of(), List.of());
            form(folder, "disclaimer_barometers_" + language, nl ? "Disclaimer barometers" : "Avertissement baromètres", List.of(), List.of());
            form(folder, "gmrplus_questionnaire_" + language, nl ? "Vragenlijst GMD+" : "Questionnaire DMG+", List.of(), List.of());
        }
        // The two telematics forms are the same form under a Dutch and a French file name and
        // title.
        form(folder, "formulier_kinesitherapeuten", "Telematicapremie kinesitherapeuten", TELEMATICS, List.of("SignatureFirm_af_image"));
        form(folder, "formulaire_kinesitherapeutes", "Prime télématique kinésithérapeutes", TELEMATICS, List.of("SignatureFirm_af_image"));
        // The graph form draws an empty title line, so its fields still start 40 points below the
        // title baseline.
        form(folder, "graph", "", List.of("title", "name", "doctor", "bron"), List.of("image"));
    }

    /**
     * Copies into a new list, so the shared immutable AGREEMENT list is never changed between
     * calls.
     */
    private static List<String> concat(final List<String> first, final String... more) {
        final List<String> all = new ArrayList<>(first);
        all.addAll(List.of(more));
        return all;
    }

    /**
     * An A4 page with the title, then a line a text field (its name as label) in two columns, then the image
     * buttons below them.
     */
    private static void form(final File folder, final String name, final String title, final List<String> texts,
            final List<String> images) throws Exception {
        try (PDDocument document = new PDDocument()) {
            final PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            // The form and its default resources must be in place before any field is made,
            // because every field is created against this form.
            final PDAcroForm form = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            final PDResources resources = new PDResources();
            resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(resources);
            // The "Helv" name here must match the key put in the resources above; in PDF a font
            // size of 0 means the text is auto-sized to the field, and "0 g" fills it black.
            form.setDefaultAppearance("/Helv 0 Tf 0 g");

            // The baseline of the title in PDF points from the bottom of the page (A4 is 842
            // points tall).
            float y = 780;
            // The content stream has to be closed before the document is saved, which the inner
            // try does.
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                text(content, PDType1Font.HELVETICA_BOLD, 16, 50, y, title);
                y -= 40;
                // top remembers where the first field row sits (740), so a wrapped column starts
                // at the same height.
                final float top = y;
                float x = 50;
                for (final String field : texts) {
                    // A row below 60 points starts a new column 260 points to the right at the
                    // top; with rows 24 points apart a column holds 29 fields (740 down to 68).
                    if (y < 60) {
                        y = top;
                        x += 260;
                    }
                    // The label sits 5 points above the field's bottom edge, at the left of its
                    // row.
                    text(content, PDType1Font.HELVETICA, 9, x, y + 5, field);
                    final PDTextField textField = new PDTextField(form);
                    // The box starts 110 points right of the label; any name starting with "Check"
                    // (including Check_A and so on) gets a narrow 20-point box, the others 130
                    // points, all 18 points high.
                    add(form, page, textField, field, new PDRectangle(x + 110, y, field.startsWith("Check") ? 20 : 130, 18));
                    y -= 24;
                }
                // Integer arithmetic: for the telematics forms (9 fields) y is 740 - 216 = 524
                // after the loop, top - 24 * 10 / 2 = 620, the smaller is 524, and 20 less gives
                // 504; with no fields the images start at top (740) without the 20-point gap.
                y = texts.isEmpty() ? top : Math.min(y, top - 24 * (texts.size() + 1) / 2) - 20;
                for (final String image : images) {
                    // Each image button is 495 by 300 points at the left margin, its bottom 320
                    // below y but never under 60; with y = 504 the telematics signature box spans
                    // 184 to 484.
                    add(form, page, new PDPushButton(form), image, new PDRectangle(50, Math.max(60, y - 320), 495, 300));
                    // A second image would start 330 points lower, leaving a 10-point gap.
                    y -= 330;
                }
            }
            // The try closes the document after the save.
            document.save(new File(folder, name + ".pdf"));
        }
    }

    /**
     * Gives the field its name, places its first widget at the given rectangle on the page, and
     * registers it twice: the widget in the page's annotations so it is drawn, and the field in
     * the form's field list so it is filled by name.
     */
    private static void add(final PDAcroForm form, final PDPage page, final PDField field, final String name,
            final PDRectangle rectangle) throws Exception {
        field.setPartialName(name);
        // A newly made field comes with one widget, which this takes as its only widget.
        final PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(rectangle);
        widget.setPage(page);
        final PDAppearanceCharacteristicsDictionary look = new PDAppearanceCharacteristicsDictionary(widget.getCOSObject());
        // Every field and button gets a mid-grey border (0.6 in each RGB channel).
        look.setBorderColour(new PDColor(new float[] {0.6f, 0.6f, 0.6f}, PDDeviceRGB.INSTANCE));
        widget.setAppearanceCharacteristics(look);
        page.getAnnotations().add(widget);
        form.getFields().add(field);
    }

    /**
     * Draws one line of text with its baseline starting at (x, y), each in its own text block so
     * calls can follow one another in any order.
     */
    private static void text(final PDPageContentStream content, final PDType1Font font, final float size,
            final float x, final float y, final String text) throws Exception {
        content.beginText();
        content.setFont(font, size);
        content.newLineAtOffset(x, y);
        content.showText(text);
        content.endText();
    }
}
