/*
 * Carries the single push-enabled flag through three conversions: from the server's settings to
 * stored data, from stored data to the domain, and from the domain back to a proto for sending.
 */
package com.dalnoren.sdk.data.mapper

import com.dalnoren.NotificationServiceProto
import com.dalnoren.notificationSettings
import com.dalnoren.sdk.data.local.data.SettingsData
import com.dalnoren.sdk.domain.model.Settings

/** Maps the user's notification settings between the server, the settings store and the domain. */
internal class SettingsMapper : OctopusMapper {

    fun toData(dto: NotificationServiceProto.NotificationSettings): SettingsData.Notifications =
        SettingsData.Notifications(pushEnabled = dto.pushEnabled)

    fun toDomain(data: SettingsData.Notifications): Settings.Notifications =
        Settings.Notifications(pushEnabled = data.pushEnabled)

    /**
     * The proto DSL sets only pushEnabled; every other settings field stays at its protobuf
     * default.
     */
    fun toProto(domain: Settings.Notifications): NotificationServiceProto.NotificationSettings =
        notificationSettings { pushEnabled = domain.pushEnabled }
}
