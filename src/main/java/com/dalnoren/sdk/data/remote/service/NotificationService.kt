/*
 * Turns Kotlin arguments into notification request messages and sends each through one coroutine
 * stub on the client's unary channel, returning the response unchanged. Each method makes a single
 * call. The lazily built stub is the only shared state, so calls need no particular order.
 */
package com.dalnoren.sdk.data.remote.service

import com.dalnoren.NotificationServiceGrpcKt
import com.dalnoren.NotificationServiceProto
import com.dalnoren.getNotificationSettingsRequest
import com.dalnoren.getUserNotificationsRequest
import com.dalnoren.markNotificationsAsReadRequest
import com.dalnoren.registerPushTokenRequest
import com.dalnoren.setNotificationSettingsRequest
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient

/**
 * Notification service gRPC wrapper
 */
internal class NotificationService(
    private val grpcClient: OctopusGrpcClient
) {
    
    /**
     * This is created on first access, so constructing the service does not read
     * grpcClient.unaryChannel; later calls reuse the same stub.
     */
    private val serviceStub by lazy {
        NotificationServiceGrpcKt.NotificationServiceCoroutineStub(grpcClient.unaryChannel)
    }

    suspend fun registerPushToken(token: String?): NotificationServiceProto.RegisterPushTokenResponse {
        val request = registerPushTokenRequest {
            // A null token leaves pushToken unset.
            if (token != null) this.pushToken = token
        }
        return serviceStub.registerPushToken(request)
    }

    suspend fun getNotificationSettings(): NotificationServiceProto.NotificationSettingsResponse {
        return serviceStub.getNotificationSettings(getNotificationSettingsRequest {})
    }

    suspend fun setNotificationSettings(settings: NotificationServiceProto.NotificationSettings): NotificationServiceProto.NotificationSettingsResponse {
        val request = setNotificationSettingsRequest {
            // The whole settings message is sent as given; no fields are merged here.
            this.settings = settings
        }
        return serviceStub.setNotificationSettings(request)
    }

    suspend fun getUserNotifications(userId: String, markdownText: Boolean = true): NotificationServiceProto.GetUserNotificationsResponse {
        val request = getUserNotificationsRequest {
            this.userId = userId
            this.markdownText = markdownText
        }
        return serviceStub.getUserNotifications(request)
    }

    suspend fun markNotificationsAsRead(notificationIds: List<String>, isRead: Boolean = true): NotificationServiceProto.MarkNotificationsAsReadResponse {
        val request = markNotificationsAsReadRequest {
            // addAll appends every id in list order, duplicates included; an empty list sends a
            // request with no ids.
            this.notificationIds.addAll(notificationIds)
            this.read = isRead
        }
        return serviceStub.markNotificationsAsRead(request)
    }
}
