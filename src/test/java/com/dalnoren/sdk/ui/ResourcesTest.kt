package com.dalnoren.sdk.ui

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The committed R ids of the SDK and of the host game resolve in the one resource table aapt builds. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun committedIdsResolveWithTheirFormatArguments() {
        assertEquals("Airport Manager", context.getString(com.valsavan.airportmanager.R.string.app_name))
        assertEquals(
            "Text too long: 12 of 10 characters maximum.",
            context.getString(R.string.error_text_too_long_current_length_max_length, 12, 10),
        )
        assertEquals(
            "3 comments",
            context.resources.getQuantityString(R.plurals.content_aggregated_info_comment_count, 3, "3"),
        )
    }
}
