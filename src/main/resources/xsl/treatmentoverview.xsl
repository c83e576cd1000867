<?xml version="1.0" encoding="UTF-8"?>
<!-- The treatment overview (TreatmentOverviewPrintData): a row a treatment -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="cols" select="'title=titleLabel*5 date=dateLabel*2 author=authorLabel*2'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
