<?xml version="1.0" encoding="UTF-8"?>
<!-- Proofs of electronic prescriptions (PrescriptionProofPrintDataJob), one page each: the prescription id, the
     prescriber, the patient, the medicines and the dates -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <!-- its page sizes, labelled lines and medication lines ("or", "line", "lines") -->
  <xsl:import href="prescription.xsl"/>

  <xsl:template match="/*">
    <fo:root font-family="Helvetica" font-size="9pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page">
          <xsl:attribute name="page-width"><xsl:call-template name="or"><xsl:with-param name="value" select="pageWidth"/><xsl:with-param name="default" select="'210mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="page-height"><xsl:call-template name="or"><xsl:with-param name="value" select="pageHeight"/><xsl:with-param name="default" select="'297mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-top"><xsl:call-template name="or"><xsl:with-param name="value" select="marginTop"/><xsl:with-param name="default" select="'10mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-bottom"><xsl:call-template name="or"><xsl:with-param name="value" select="marginBottom"/><xsl:with-param name="default" select="'10mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-left"><xsl:call-template name="or"><xsl:with-param name="value" select="marginLeft"/><xsl:with-param name="default" select="'10mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-right"><xsl:call-template name="or"><xsl:with-param name="value" select="marginRight"/><xsl:with-param name="default" select="'10mm'"/></xsl:call-template></xsl:attribute>
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <xsl:for-each select="prescriptionProofList/prescriptionProof">
        <fo:page-sequence master-reference="page">
          <fo:flow flow-name="xsl-region-body">
            <fo:block font-weight="bold" font-size="12pt"><xsl:value-of select="headerProofLabel"/></fo:block>
            <fo:block font-size="8pt" space-after="3mm" linefeed-treatment="preserve"><xsl:value-of select="headerExplanationLabel"/></fo:block>
            <fo:block font-family="Courier" font-size="12pt" font-weight="bold" space-after="3mm">RID: <xsl:value-of select="recipeId"/></fo:block>
            <xsl:call-template name="line"><xsl:with-param name="label" select="prescriberLabel"/><xsl:with-param name="value" select="nameOfDoctor"/></xsl:call-template>
            <xsl:call-template name="line"><xsl:with-param name="label" select="nihiiLabel"/><xsl:with-param name="value" select="nihii"/></xsl:call-template>
            <xsl:call-template name="line"><xsl:with-param name="label" select="patientLabel"/><xsl:with-param name="value" select="concat(patientLastname, ' ', patientFirstname)"/></xsl:call-template>
            <xsl:call-template name="line"><xsl:with-param name="label" select="inssLabel"/><xsl:with-param name="value" select="concat(inss, substring(patientInss, 1, 100 * not(normalize-space(inss))))"/></xsl:call-template>
            <fo:block border-top="0.5pt solid black" border-bottom="0.5pt solid black" padding="2mm" space-before="2mm" space-after="2mm">
              <fo:block font-weight="bold" space-after="1mm"><xsl:value-of select="contentLabel"/></fo:block>
              <xsl:for-each select="medicationList/medication">
                <fo:block space-after="2mm" keep-together.within-page="always">
                  <fo:block font-weight="bold" linefeed-treatment="preserve">
                    <xsl:call-template name="lines"><xsl:with-param name="text" select="medicationName"/></xsl:call-template>
                    <xsl:if test="normalize-space(nbrPackagesStr)"> - <xsl:value-of select="nbrPackagesStr"/></xsl:if>
                  </fo:block>
                  <xsl:for-each select="posology | instructionsForPatient | instructionsReimbursement | notSubstitutable">
                    <xsl:if test="normalize-space(.)">
                      <fo:block linefeed-treatment="preserve"><xsl:call-template name="lines"><xsl:with-param name="text" select="."/></xsl:call-template></fo:block>
                    </xsl:if>
                  </xsl:for-each>
                </fo:block>
              </xsl:for-each>
            </fo:block>
            <xsl:call-template name="line"><xsl:with-param name="label" select="footerDateLabel"/><xsl:with-param name="value" select="footerDate"/></xsl:call-template>
            <xsl:call-template name="line"><xsl:with-param name="label" select="therapeuticalBeginMomentLabel"/><xsl:with-param name="value" select="therapeuticalBeginMoment"/></xsl:call-template>
            <xsl:call-template name="line"><xsl:with-param name="label" select="footerExecutionLabel"/><xsl:with-param name="value" select="footerExecutionDate"/></xsl:call-template>
            <xsl:call-template name="line"><xsl:with-param name="label" select="footerExpirationLabel"/><xsl:with-param name="value" select="footerExpirationDate"/></xsl:call-template>
            <fo:block font-size="8pt" space-before="4mm" linefeed-treatment="preserve"><xsl:value-of select="footerWarningLabel"/></fo:block>
          </fo:flow>
        </fo:page-sequence>
      </xsl:for-each>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
