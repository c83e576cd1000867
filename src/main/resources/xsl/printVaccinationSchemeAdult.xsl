<?xml version="1.0" encoding="UTF-8"?>
<!-- The adult vaccination scheme (VaccinationSchemeAdultPrintData): a row an indication, its planned and given dates -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="subtitle" select="normalize-space(concat(printedByHeader, ' ', doctorName, ' ', printingDate))"/>
      <xsl:with-param name="cols" select="'indication=indicationColumnsHeader*3 plannedDate=plannedColumnHeader*2 adminitratedDates=adminitratedHeader*8'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
