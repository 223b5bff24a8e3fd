/*
 * Holds three caller-supplied lambdas, two returning Unit and one returning Boolean, and adds no
 * logic of its own.
 */
package com.dalnoren.sdk.data.local.datastore

internal class SecuredKeyAbsenceProbe(
    val generate: () -> Unit,
    val exists: () -> Boolean,
    val delete: () -> Unit
)
