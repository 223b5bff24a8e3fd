package com.dalnoren.sdk.ui.settings.report

import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel

/** Behind the how-to-report screen, which only explains; the base gives its top bar and dialogs. */
internal class HowToReportContentViewModel(commonParameters: CommonParameters) : OctopusViewModel(commonParameters)
