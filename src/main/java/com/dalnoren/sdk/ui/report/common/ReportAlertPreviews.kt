package com.dalnoren.sdk.ui.report.common

/** Marks the report dialogs' previews. */
internal annotation class ReportAlertPreviews
