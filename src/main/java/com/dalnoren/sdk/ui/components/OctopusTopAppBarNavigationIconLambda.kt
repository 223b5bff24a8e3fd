/*
 * Singleton lambda that forwards an icon type and click handler unchanged to the top app bar
 * navigation icon composable.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable

/**
 * @suppress
 */
internal object OctopusTopAppBarNavigationIconLambda : @Composable (NavigationIconType, () -> Unit) -> Unit {
    @Composable
    override fun invoke(
        octopusType: NavigationIconType,
        onClick: () -> Unit,
    ) {
        OctopusTopAppBarNavigationIcon(octopusType, onClick)
    }
}
