package com.dalnoren.sdk.data.local.entity

import kotlinx.serialization.Serializable

/**
 * Namespace of the stored moderation types.
 */
object ModerationEntity {

    /**
     * One moderation reason, kept in JSON inside `status_reasons`. A null code stands for a code
     * this version does not know; only OTH carries a message.
     */
    @Serializable
    data class ReasonEntity(
        val code: Code?,
        val message: String? = null,
    ) {
        enum class Code {
            HTE, HRS, GV, AGG, VLC, SXC, NUD, SOLI, AEX, CEX, SSH, ILL, HEX, TER, HC, SPM, IMP, MIS, PII, UP,
            CIP, OTH,
        }
    }
}
