/*
 * Shows OctopusGroupDetailsScreen in previews, with a freshly remembered nav controller and the
 * default mock topic's id.
 */
package com.dalnoren.sdk.ui.groups.details

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

import com.dalnoren.sdk.test.mock.MockTopics

internal val OctopusGroupDetailsScreenPreviewContent = @Composable {
    OctopusGroupDetailsScreen(rememberNavController(), MockTopics.default.id)
}
