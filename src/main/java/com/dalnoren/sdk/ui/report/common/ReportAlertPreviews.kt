package com.dalnoren.sdk.ui.report.common

/**
 * Private, so it can annotate only declarations in this file.
 */
private annotation class ReportAlertPreviews
