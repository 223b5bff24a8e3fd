/*
 * Wraps a block in an OctopusResult. The block's value becomes Success. A gRPC StatusException is
 * logged and turned into a Failure case chosen by its status code. The four entry points differ
 * only in two ways: whether the block runs with a mapper as its receiver, and whether the caller
 * picks the error type. Each one runs the same catch steps: log the exception, rethrow anything
 * that is not a StatusException, then map the code. All four are inline, so the block may call
 * suspend functions whenever the calling function is itself suspend.
 */
package com.dalnoren.sdk.data.utils

import android.util.Log
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.ServerError
import io.grpc.Status
import io.grpc.StatusException

/**
 * Runs block with mapper as its receiver, so the block can call the mapper's functions directly.
 * The caller chooses ValidationError, but no branch here produces one, so only Success and the
 * Failure cases below can come back.
 */
internal inline fun <Result, ValidationError : ServerError, Mapper> callWithValidation(
        mapper: Mapper,
        block: Mapper.() -> Result
): OctopusResult<Result, ValidationError> {
    try {
        // Success wraps whatever the block returns, including null when Result is a nullable type.
        return OctopusResult.Success(mapper.block())
    } catch (e: Exception) {
        // UNAUTHENTICATED is logged at info level. Every other exception, gRPC or not, is logged
        // as an error with its stack trace.
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        // Logging happens first, so non-gRPC exceptions are still logged before they are rethrown
        // unchanged to the caller. This includes coroutine cancellation when the block suspends.
        if (e !is StatusException) {
            throw e
        }
        // UNAVAILABLE becomes NoNetwork and NOT_FOUND becomes ContentUnavailable; neither of these
        // keeps the status description.
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> {
                OctopusResult.Failure.NoNetwork
            }

            Status.Code.NOT_FOUND -> {
                OctopusResult.Failure.ContentUnavailable
            }

            Status.Code.UNAUTHENTICATED -> {
                // An empty description is turned into null, so callers only get a message that has
                // text in it; PERMISSION_DENIED and the fallback branch do the same.
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.takeIf { it.isNotEmpty() })
            }

            Status.Code.PERMISSION_DENIED -> {
                OctopusResult.Failure.PermissionDenied(e.status.description?.takeIf { it.isNotEmpty() })
            }

            else -> {
                // Any other code keeps its numeric value, for example INTERNAL gives 13. The
                // exception itself is passed along for the caller to inspect.
                OctopusResult.Failure.StatusError(
                        e.status.code.value(),
                        e.status.description?.takeIf { it.isNotEmpty() },
                        e
                )
            }
        }
    }
}

/**
 * Same mapping as the mapper form above, but with a plain block; runCatchingOctopus and
 * safeApiCall delegate here.
 */
internal inline fun <Result, ValidationError : ServerError> callWithValidation(
        block: () -> Result
): OctopusResult<Result, ValidationError> {
    try {
        return OctopusResult.Success(block())
    } catch (e: Exception) {
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        if (e !is StatusException) {
            throw e
        }
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> {
                OctopusResult.Failure.NoNetwork
            }

            Status.Code.NOT_FOUND -> {
                OctopusResult.Failure.ContentUnavailable
            }

            Status.Code.UNAUTHENTICATED -> {
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.takeIf { it.isNotEmpty() })
            }

            Status.Code.PERMISSION_DENIED -> {
                OctopusResult.Failure.PermissionDenied(e.status.description?.takeIf { it.isNotEmpty() })
            }

            else -> {
                OctopusResult.Failure.StatusError(
                        e.status.code.value(),
                        e.status.description?.takeIf { it.isNotEmpty() },
                        e
                )
            }
        }
    }
}

/**
 * Fixes the error type to ServerError for calls that have no validation error of their own. The
 * status mapping matches callWithValidation.
 */
internal inline fun <Result> call(
        block: () -> Result
): OctopusResult<Result, ServerError> {
    try {
        return OctopusResult.Success(block())
    } catch (e: Exception) {
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        if (e !is StatusException) {
            throw e
        }
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> {
                OctopusResult.Failure.NoNetwork
            }

            Status.Code.NOT_FOUND -> {
                OctopusResult.Failure.ContentUnavailable
            }

            Status.Code.UNAUTHENTICATED -> {
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.takeIf { it.isNotEmpty() })
            }

            Status.Code.PERMISSION_DENIED -> {
                OctopusResult.Failure.PermissionDenied(e.status.description?.takeIf { it.isNotEmpty() })
            }

            else -> {
                OctopusResult.Failure.StatusError(
                        e.status.code.value(),
                        e.status.description?.takeIf { it.isNotEmpty() },
                        e
                )
            }
        }
    }
}

/**
 * Mapper-receiver form of call, so the block can use the mapper's members while ServerError stays
 * the error type.
 */
internal inline fun <Result, Mapper> call(
        mapper: Mapper,
        block: Mapper.() -> Result
): OctopusResult<Result, ServerError> {
    try {
        return OctopusResult.Success(mapper.block())
    } catch (e: Exception) {
        if (e is StatusException && e.status.code == Status.Code.UNAUTHENTICATED) {
            Log.i("OctopusRepository", "Not authenticated: ${e.message}")
        } else {
            Log.e("OctopusRepository", "Error + ${e.message}", e)
        }
        if (e !is StatusException) {
            throw e
        }
        return when (e.status.code) {
            Status.Code.UNAVAILABLE -> {
                OctopusResult.Failure.NoNetwork
            }

            Status.Code.NOT_FOUND -> {
                OctopusResult.Failure.ContentUnavailable
            }

            Status.Code.UNAUTHENTICATED -> {
                OctopusResult.Failure.UserNotAuthenticated(e.status.description?.takeIf { it.isNotEmpty() })
            }

            Status.Code.PERMISSION_DENIED -> {
                OctopusResult.Failure.PermissionDenied(e.status.description?.takeIf { it.isNotEmpty() })
            }

            else -> {
                OctopusResult.Failure.StatusError(
                        e.status.code.value(),
                        e.status.description?.takeIf { it.isNotEmpty() },
                        e
                )
            }
        }
    }
}

/**
 * [callWithValidation] under the name the profile repository uses. The mapping never makes an
 * InvalidArguments failure (a block returns those itself), so the result fits any error type.
 */
internal inline fun <Result> runCatchingOctopus(block: () -> Result): OctopusResult<Result, Nothing> =
    callWithValidation(block)

/** [callWithValidation] under the name the group repository uses; see [runCatchingOctopus]. */
internal inline fun <Result> safeApiCall(block: () -> Result): OctopusResult<Result, Nothing> =
    callWithValidation(block)
