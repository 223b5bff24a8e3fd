/*
 * Previews the selection sheet with the mock topic list, labelling each option by its name. The
 * mock default topic is passed alongside, and the sheet fills the width at 250 dp tall.
 */
package com.dalnoren.sdk.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.test.mock.MockTopics

internal object OctopusSelectionSheetPreviews {
    /**
     * Both callback arguments are empty lambdas, so neither has any effect in this preview.
     */
    internal val topicPicker: @Composable () -> Unit = {
        OctopusSelectionSheet(
            "Choose a topic",
            MockTopics.all,
            { it.name },
            MockTopics.`default`,
            null,
            {},
            {},
            Modifier
                .fillMaxWidth()
                .height(250.dp),
            true
        )
    }
}
