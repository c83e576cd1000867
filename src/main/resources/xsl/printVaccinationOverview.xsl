<?xml version="1.0" encoding="UTF-8"?>
<!-- The vaccinations (VaccinationOverviewPrintData): a row a vaccination -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="subtitle" select="normalize-space(concat(printedByHeader, ' ', doctorName, ' ', doctorFirstName, ' ', printingDate))"/>
      <xsl:with-param name="cols" select="'vaccinationName=vaccinColumnsHeader*4 indications=indicationColumnsHeader*4 date=dateColumnsHeader*2 nextPlannedIntakeDate=nextVaccinationHeader*2'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
