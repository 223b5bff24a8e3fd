/*
 * Extension helpers for OctopusResult that format error lists as bullet text, map the success
 * value, the failure or its errors, run side-effect hooks, and unwrap the data. Each helper
 * matches Success and Failure exhaustively with when. Connection failures pass through error
 * mapping untouched, since they carry no ServerError list.
 */
@file:JvmName("OctopusResultKt")

package com.dalnoren.sdk.domain.network

/**
 * The "- " prefix is added only for more than one item, so ["a","b"] gives "- a\n- b", ["a"] gives
 * "a", and an empty list gives "".
 */
fun <T> List<T>.joinWithBulletPoints(transform: ((T) -> CharSequence)? = null): String {
    return joinToString(separator = "\n- ", prefix = if (this.size > 1) "- " else "", transform = transform)
}

/**
 * An empty list yields null rather than an empty string.
 */
val List<ServerError>.errorMessage: String?
    get() = this.takeIf { it.isNotEmpty() }?.joinWithBulletPoints { it.errorMessage }

fun <Data, Error : ServerError, NewData> OctopusResult<Data, Error>.mapSuccess(
    transform: (Data) -> NewData,
): OctopusResult<NewData, Error> = when (this) {
    is OctopusResult.Failure -> this
    is OctopusResult.Success -> OctopusResult.Success(transform(this.data))
}

fun <Data, Error : ServerError, NewError : ServerError> OctopusResult<Data, Error>.mapFailure(
    transform: (OctopusResult.Failure<Error>) -> OctopusResult.Failure<NewError>,
): OctopusResult<Data, NewError> = when (this) {
    is OctopusResult.Failure -> transform(this)
    is OctopusResult.Success -> this
}

/**
 * Only InvalidArguments holds errors, so only it is rebuilt; Connection has Nothing as its error
 * type and is returned as is.
 */
fun <Data, Error : ServerError, NewError : ServerError> OctopusResult<Data, Error>.mapErrors(
    transform: (Error) -> NewError,
): OctopusResult<Data, NewError> = when (this) {
    is OctopusResult.Failure.Connection,
    is OctopusResult.Success, -> this
    is OctopusResult.Failure.InvalidArguments -> OctopusResult.Failure.InvalidArguments(
        errors.map(transform),
    )
}

inline fun <reified Error : ServerError, Data, NewError : ServerError> OctopusResult<Data, NewError>.mapError(
    block: (Error) -> OctopusResult<Data, NewError>,
): OctopusResult<Data, NewError> = when (this) {
    is OctopusResult.Failure.Connection,
    is OctopusResult.Success, -> this
    is OctopusResult.Failure.InvalidArguments<NewError> -> when {
        // Hands the first error of type Error to block; if none match, the original result is
        // kept.
        hasError<Error>() -> block(errors.filterIsInstance<Error>().first())
        else -> this
    }
}

inline fun <Data, reified Error : ServerError> OctopusResult<Data, Error>.onError(
    block: (Error) -> Unit,
): OctopusResult<Data, Error> {
    when (this) {
        is OctopusResult.Failure.InvalidArguments<Error> -> when {
            // The block receives error, which is the first entry of the whole list.
            hasError<Error>() -> block(error)
            else -> {}
        }
        is OctopusResult.Failure.Connection,
        is OctopusResult.Success,
        -> {}
    }
    // Returning the same result lets hooks chain, such as onSuccess followed by onFailure.
    return this
}

fun <Data, Error : ServerError> OctopusResult<Data, Error>.onSuccess(
    block: (Data) -> Unit,
): OctopusResult<Data, Error> {
    when (this) {
        is OctopusResult.Failure<Error> -> {}
        is OctopusResult.Success -> block(data)
    }
    return this
}

fun <Data, Error : ServerError> OctopusResult<Data, Error>.onFailure(
    block: (OctopusResult.Failure<Error>) -> Unit,
): OctopusResult<Data, Error> {
    when (this) {
        is OctopusResult.Failure<Error> -> block(this)
        is OctopusResult.Success -> {}
    }
    return this
}

/**
 * The transform runs only on Success; any Failure gives null.
 */
fun <Data, Error : ServerError, NewData> OctopusResult<Data, Error>.getOrNull(
    transform: (Data) -> (NewData),
): NewData? = when (this) {
    is OctopusResult.Failure<Error> -> null
    is OctopusResult.Success -> transform(data)
}

fun <Data, Error : ServerError> OctopusResult<Data, Error>.getOrElse(
    onFailure: (OctopusResult.Failure<Error>) -> Data,
): Data = when (this) {
    is OctopusResult.Failure<Error> -> onFailure(this)
    is OctopusResult.Success -> data
}

fun <Data, Error : ServerError> OctopusResult<Data, Error>.getOrNull(): Data? = when (this) {
    is OctopusResult.Failure<Error> -> null
    is OctopusResult.Success -> data
}
