/*
 * Sends moderation reports about content or users to remote services and turns each outcome into
 * an OctopusResult. The list of report reasons is built locally from the proto reason codes and
 * does not call any service. Both report methods follow the same path: they map the domain reasons
 * to proto, call the service, and return Success(Unit). On an exception they log it, rethrow
 * anything that is not a gRPC StatusException, and turn the status code into a typed failure. The
 * class keeps no state of its own beyond the injected services and mapper.
 */
package com.dalnoren.sdk.data.repository

import android.util.Log
import com.dalnoren.GrpcModelProto
import com.dalnoren.sdk.data.mapper.ModerationMapper
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.ModerationRepository
import io.grpc.Status
import io.grpc.StatusException

internal class ModerationRepositoryImpl(
    private val objectService: ObjectService,
    private val userService: UserService,
    private val moderationMapper: ModerationMapper,
) : ModerationRepository {

    /**
     * Every proto reason code goes through the mapper, and codes it maps to null are dropped; the
     * result is sorted by the domain reason's ordinal, so the proto declaration order is not kept.
     */
    override fun getModerationReportReasons(): List<Moderation.ReportReason> =
        GrpcModelProto.ReportReasonCode.entries
            .mapNotNull { moderationMapper.toDomain(it) }
            .sortedBy { it.ordinal }

    override suspend fun reportContent(
        contentId: String,
        reasons: List<Moderation.ReportReason>,
        customReason: String?,
    ): OctopusResult<Unit, Nothing> = try {
        val grpcReasons = reasons.map(moderationMapper::toProto)
        objectService.reportContent(contentId, grpcReasons, customReason)
        OctopusResult.Success(Unit)
    } catch (e: Exception) {
        // An unauthenticated caller is an expected case, so it is logged at info level without a
        // stack trace; every other exception is logged as an error together with its throwable.
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        // Any exception that is not a StatusException is rethrown after logging, so a coroutine
        // CancellationException still cancels the caller and is never turned into a failure.
        if (e !is StatusException) throw e
        // Map the gRPC status to a connection failure; empty descriptions become null
        when (e.status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
            Status.Code.UNAUTHENTICATED ->
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.ifEmpty { null })
            Status.Code.PERMISSION_DENIED ->
                OctopusResult.Failure.PermissionDenied(e.status.description?.ifEmpty { null })
            else -> OctopusResult.Failure.StatusError(
                e.status.code.value(),
                e.status.description?.ifEmpty { null },
                e,
            )
        }
    }

    /**
     * Works the same way as reportContent but goes through userService, so a NOT_FOUND for a user
     * also becomes ContentUnavailable.
     */
    override suspend fun reportUser(
        userId: String,
        reasons: List<Moderation.ReportReason>,
        customReason: String?,
    ): OctopusResult<Unit, Nothing> = try {
        val grpcReasons = reasons.map(moderationMapper::toProto)
        userService.reportUser(userId, grpcReasons, customReason)
        OctopusResult.Success(Unit)
    } catch (e: Exception) {
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        if (e !is StatusException) throw e
        // Map the gRPC status to a connection failure; empty descriptions become null
        when (e.status.code) {
            Status.Code.UNAVAILABLE -> OctopusResult.Failure.NoNetwork
            Status.Code.NOT_FOUND -> OctopusResult.Failure.ContentUnavailable
            Status.Code.UNAUTHENTICATED ->
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.ifEmpty { null })
            Status.Code.PERMISSION_DENIED ->
                OctopusResult.Failure.PermissionDenied(e.status.description?.ifEmpty { null })
            else -> OctopusResult.Failure.StatusError(
                e.status.code.value(),
                e.status.description?.ifEmpty { null },
                e,
            )
        }
    }
}
