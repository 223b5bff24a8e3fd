/*
 * Registers the email, image and text validators in a Koin module, each as one shared instance.
 */
package com.dalnoren.sdk.ui.di

import com.dalnoren.sdk.ui.common.validation.ValidateEmail
import com.dalnoren.sdk.ui.common.validation.ValidateImage
import com.dalnoren.sdk.ui.common.validation.ValidateText
import org.koin.dsl.module

internal val octopusValidationModule = module {
    single { ValidateEmail() }
    single { ValidateImage() }
    single { ValidateText() }
}
