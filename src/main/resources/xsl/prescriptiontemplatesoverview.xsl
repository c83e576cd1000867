<?xml version="1.0" encoding="UTF-8"?>
<!-- The prescription templates (PrescriptionTemplateOverviewPrintData): a row a template and its medication -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="cols" select="'title=titleLabel*4 source=sourceLabel*4 author=authorLabel*2'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
