<?xml version="1.0" encoding="UTF-8"?>
<!-- Prescriptions dated before 1 November 2019 (PrescriptionPrintDataJob): printed as the later ones -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="prescription.xsl"/>
</xsl:stylesheet>
