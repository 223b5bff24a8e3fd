package com.dalnoren.sdk.domain.network

import kotlin.reflect.KClass

sealed interface OctopusResult<out Data, out R : ServerError> {

    val isFailure: Boolean
        get() = this is Failure<*>

    val isSuccess: Boolean
        get() = this is Success<*>

    /**
     * Indicate when the server response is succesful
     */
    data class Success<Data>(val data: Data) : OctopusResult<Data, Nothing>

    /**
     * OctopusResult failure
     */
    sealed interface Failure<R : ServerError> : OctopusResult<Nothing, R> {
        /**
         * When the device doesn't have connection to the internet
         */
        object NoNetwork : Connection

        /**
         * When the content is not available
         */
        object ContentUnavailable : Connection

        /**
         * When the server does not authenticate the client
         */
        data class UserNotAuthenticated(val reason: String? = null) : Connection

        /**
         * When the user does not have the permission to perform the action
         */
        data class PermissionDenied(val reason: String? = null) : Connection

        /**
         * When the server response has an error status code
         */
        data class StatusError(
            val code: Int, val description: String?,
            val exception: Exception,
        ) : Connection

        /**
         * When the input params were invalid
         */
        data class InvalidArguments<R : ServerError>(val errors: List<R>) : Failure<R> {

            constructor(error: R) : this(listOf(error))

            /**
             * Evaluated at construction, so errors must not be empty: first() throws
             * NoSuchElementException on an empty list.
             */
            val error = errors.first()

            /**
             * Built once at construction: a single error gives its message as is, several give a
             * bulleted list.
             */
            val errorMessage = errors.joinWithBulletPoints { it.errorMessage }

            inline fun <reified T : Any> hasError(): Boolean = hasError(T::class)

            /**
             * True if any error is an instance of the class, subclasses included; the class need
             * not be a ServerError.
             */
            fun <T : Any> hasError(error: KClass<T>): Boolean {
                return errors.any { error.isInstance(it) }
            }

            inline fun <reified E : ServerError> anyError(): List<E> {
                return errors.filterIsInstance<E>()
            }

            /**
             * Unlike the reified anyError, this overload returns whether any error matches, not
             * the matching list.
             */
            fun anyError(predicate: (R) -> Boolean): Boolean {
                return errors.any(predicate)
            }

            inline fun <reified E : ServerError> filterErrors(): List<E> {
                return errors.filterIsInstance<E>()
            }
        }

        /**
         * Indicate when one of the network request failed
         */
        sealed interface Connection : Failure<Nothing>
    }
}
