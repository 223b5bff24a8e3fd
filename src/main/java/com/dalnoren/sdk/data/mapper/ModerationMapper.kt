package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto.ReportReasonCode
import com.dalnoren.GrpcModelProto.StatusReason
import com.dalnoren.GrpcModelProto.StatusReasonCode
import com.dalnoren.sdk.data.local.entity.ModerationEntity
import com.dalnoren.sdk.data.local.entity.ModerationEntity.ReasonEntity
import com.dalnoren.sdk.domain.model.Moderation

/**
 * Converts moderation reasons between the proto, entity and domain forms. The status reason
 * converters are member extensions, so callers need a ModerationMapper in scope, for example
 * through with(mapper); the report reason ones are called on the mapper.
 */
internal class ModerationMapper : OctopusMapper {

  /**
   * Reads a stored reason back. The result is null when the entity has no code, which happens
   * whenever StatusReason.toEntity was given UNRECOGNIZED or UNSPECIFIED_REASON, so callers must
   * handle a missing reason.
   */
  fun ModerationEntity.ReasonEntity.toDomain(): Moderation.Reason? = when (code) {
    null -> null
    ReasonEntity.Code.HTE -> Moderation.Reason.HatefulConduct
    ReasonEntity.Code.HRS -> Moderation.Reason.BullyingOrHarassment
    ReasonEntity.Code.GV -> Moderation.Reason.GraphicViolence
    ReasonEntity.Code.AGG -> Moderation.Reason.Aggressive
    ReasonEntity.Code.VLC -> Moderation.Reason.ViolentInstigation
    ReasonEntity.Code.SXC -> Moderation.Reason.SexuallySuggestive
    ReasonEntity.Code.NUD -> Moderation.Reason.AdultNudityOrSexualActivity
    ReasonEntity.Code.SOLI -> Moderation.Reason.SexualSolicitationOrExplicitLanguage
    ReasonEntity.Code.AEX -> Moderation.Reason.AdultSexualExploitation
    ReasonEntity.Code.CEX -> Moderation.Reason.ChildSexualAbuseMaterial
    ReasonEntity.Code.SSH -> Moderation.Reason.SuicideOrSelfHarm
    ReasonEntity.Code.ILL -> Moderation.Reason.RegulatedGoods
    ReasonEntity.Code.HEX -> Moderation.Reason.HumanExploitation
    ReasonEntity.Code.TER -> Moderation.Reason.TerrorismOrganizedHateDangerousOrganizationsOrIndividual
    ReasonEntity.Code.HC -> Moderation.Reason.HarmOrCrime
    ReasonEntity.Code.SPM -> Moderation.Reason.SpamOrScams
    ReasonEntity.Code.IMP -> Moderation.Reason.Impersonation
    ReasonEntity.Code.MIS -> Moderation.Reason.Misinformation
    ReasonEntity.Code.PII -> Moderation.Reason.PersonallyIdentifiableInformation
    ReasonEntity.Code.UP -> Moderation.Reason.UsernamePolicy
    ReasonEntity.Code.CIP -> Moderation.Reason.CopyrightOrIntellectualPropertyInfringement
    // Only OTH uses the stored text. A null message is turned into orEmpty's result, so Other
    // never receives null, and every other code ignores message. Example: ReasonEntity(OTH,
    // "custom") gives Other("custom").
    ReasonEntity.Code.OTH -> Moderation.Reason.Other(message.orEmpty())
  }

  fun Moderation.Reason.toEntity(): ReasonEntity = when (this) {
    is Moderation.Reason.HatefulConduct -> ReasonEntity(
      code = ReasonEntity.Code.HTE
    )

    is Moderation.Reason.BullyingOrHarassment -> ReasonEntity(
      code = ReasonEntity.Code.HRS
    )

    is Moderation.Reason.GraphicViolence -> ReasonEntity(
      code = ReasonEntity.Code.GV
    )

    is Moderation.Reason.Aggressive -> ReasonEntity(
      code = ReasonEntity.Code.AGG
    )

    is Moderation.Reason.ViolentInstigation -> ReasonEntity(
      code = ReasonEntity.Code.VLC
    )

    is Moderation.Reason.SexuallySuggestive -> ReasonEntity(
      code = ReasonEntity.Code.SXC
    )

    is Moderation.Reason.AdultNudityOrSexualActivity -> ReasonEntity(
      code = ReasonEntity.Code.NUD
    )

    is Moderation.Reason.SexualSolicitationOrExplicitLanguage -> ReasonEntity(
      code = ReasonEntity.Code.SOLI
    )

    is Moderation.Reason.AdultSexualExploitation -> ReasonEntity(
      code = ReasonEntity.Code.AEX
    )

    is Moderation.Reason.ChildSexualAbuseMaterial -> ReasonEntity(
      code = ReasonEntity.Code.CEX
    )

    is Moderation.Reason.SuicideOrSelfHarm -> ReasonEntity(
      code = ReasonEntity.Code.SSH
    )

    is Moderation.Reason.RegulatedGoods -> ReasonEntity(
      code = ReasonEntity.Code.ILL
    )

    is Moderation.Reason.HumanExploitation -> ReasonEntity(
      code = ReasonEntity.Code.HEX
    )

    is Moderation.Reason.TerrorismOrganizedHateDangerousOrganizationsOrIndividual -> ReasonEntity(
      code = ReasonEntity.Code.TER
    )

    is Moderation.Reason.HarmOrCrime -> ReasonEntity(
      code = ReasonEntity.Code.HC
    )

    is Moderation.Reason.SpamOrScams -> ReasonEntity(
      code = ReasonEntity.Code.SPM
    )

    is Moderation.Reason.Impersonation -> ReasonEntity(
      code = ReasonEntity.Code.IMP
    )

    is Moderation.Reason.Misinformation -> ReasonEntity(
      code = ReasonEntity.Code.MIS
    )

    is Moderation.Reason.PersonallyIdentifiableInformation -> ReasonEntity(
      code = ReasonEntity.Code.PII
    )

    is Moderation.Reason.UsernamePolicy -> ReasonEntity(
      code = ReasonEntity.Code.UP
    )

    is Moderation.Reason.CopyrightOrIntellectualPropertyInfringement -> ReasonEntity(
      code = ReasonEntity.Code.CIP
    )

    is Moderation.Reason.Other -> ReasonEntity(
      code = ReasonEntity.Code.OTH,
      message = this.message
    )
  }

  fun StatusReason.toEntity() = ReasonEntity(
    code = code.toEntity(),
    message = message
  )

  /**
   * Maps each known proto code to the entity code of the same name. The when is an expression over
   * an enum, so a constant added to StatusReasonCode stops compilation here until it is mapped.
   */
  fun StatusReasonCode.toEntity() = when (this) {
    StatusReasonCode.HTE -> ReasonEntity.Code.HTE
    StatusReasonCode.HRS -> ReasonEntity.Code.HRS
    StatusReasonCode.VLC -> ReasonEntity.Code.VLC
    StatusReasonCode.SXC -> ReasonEntity.Code.SXC
    StatusReasonCode.SPM -> ReasonEntity.Code.SPM
    StatusReasonCode.PII -> ReasonEntity.Code.PII
    StatusReasonCode.ILL -> ReasonEntity.Code.ILL
    StatusReasonCode.TER -> ReasonEntity.Code.TER
    StatusReasonCode.CEX -> ReasonEntity.Code.CEX
    StatusReasonCode.IMP -> ReasonEntity.Code.IMP
    StatusReasonCode.SSH -> ReasonEntity.Code.SSH
    StatusReasonCode.OTH -> ReasonEntity.Code.OTH

    StatusReasonCode.GV -> ReasonEntity.Code.GV
    StatusReasonCode.AGG -> ReasonEntity.Code.AGG
    StatusReasonCode.NUD -> ReasonEntity.Code.NUD
    StatusReasonCode.SOLI -> ReasonEntity.Code.SOLI
    StatusReasonCode.AEX -> ReasonEntity.Code.AEX
    StatusReasonCode.HEX -> ReasonEntity.Code.HEX
    StatusReasonCode.HC -> ReasonEntity.Code.HC
    StatusReasonCode.MIS -> ReasonEntity.Code.MIS
    StatusReasonCode.UP -> ReasonEntity.Code.UP
    StatusReasonCode.CIP -> ReasonEntity.Code.CIP

    // Protobuf yields UNRECOGNIZED for a number the generated enum does not know. So both codes
    // newer than this enum and an unset code become a null entity code instead of failing.
    StatusReasonCode.UNRECOGNIZED,
      StatusReasonCode.UNSPECIFIED_REASON -> null
  }

  /**
   * Maps the code straight to the domain without building an entity, using the same pairs as the
   * route through ReasonEntity.
   */
  fun StatusReasonCode.toDomain(): Moderation.Reason? = when (this) {
    StatusReasonCode.HTE -> Moderation.Reason.HatefulConduct
    StatusReasonCode.HRS -> Moderation.Reason.BullyingOrHarassment
    StatusReasonCode.VLC -> Moderation.Reason.ViolentInstigation
    StatusReasonCode.SXC -> Moderation.Reason.SexuallySuggestive
    StatusReasonCode.SPM -> Moderation.Reason.SpamOrScams
    StatusReasonCode.PII -> Moderation.Reason.PersonallyIdentifiableInformation
    StatusReasonCode.ILL -> Moderation.Reason.RegulatedGoods
    StatusReasonCode.TER -> Moderation.Reason.TerrorismOrganizedHateDangerousOrganizationsOrIndividual
    StatusReasonCode.CEX -> Moderation.Reason.ChildSexualAbuseMaterial
    StatusReasonCode.IMP -> Moderation.Reason.Impersonation
    StatusReasonCode.SSH -> Moderation.Reason.SuicideOrSelfHarm
    StatusReasonCode.OTH -> Moderation.Reason.Other()

    StatusReasonCode.GV -> Moderation.Reason.GraphicViolence
    StatusReasonCode.AGG -> Moderation.Reason.Aggressive
    StatusReasonCode.NUD -> Moderation.Reason.AdultNudityOrSexualActivity
    StatusReasonCode.SOLI -> Moderation.Reason.SexualSolicitationOrExplicitLanguage
    StatusReasonCode.AEX -> Moderation.Reason.AdultSexualExploitation
    StatusReasonCode.HEX -> Moderation.Reason.HumanExploitation
    StatusReasonCode.HC -> Moderation.Reason.HarmOrCrime
    StatusReasonCode.MIS -> Moderation.Reason.Misinformation
    StatusReasonCode.UP -> Moderation.Reason.UsernamePolicy
    StatusReasonCode.CIP -> Moderation.Reason.CopyrightOrIntellectualPropertyInfringement

    // Uses the same null rule as StatusReasonCode.toEntity, so both paths agree on which codes
    // have no reason.
    StatusReasonCode.UNRECOGNIZED,
      StatusReasonCode.UNSPECIFIED_REASON -> null
  }

  /**
   * Several domain report reasons send combined codes: HateSpeechOrDiscriminatoryContent sends
   * REPORT_HTE_HRS and ViolenceAndTerrorism sends REPORT_VLC_TER. Other sends only REPORT_OTH, so
   * nothing held in an Other instance reaches the proto code.
   */
  fun toProto(reason: Moderation.ReportReason): ReportReasonCode = when (reason) {
    is Moderation.ReportReason.HateSpeechOrDiscriminatoryContent -> ReportReasonCode.REPORT_HTE_HRS
    is Moderation.ReportReason.ExplicitOrInappropriateContent -> ReportReasonCode.REPORT_SXC
    is Moderation.ReportReason.ViolenceAndTerrorism -> ReportReasonCode.REPORT_VLC_TER
    is Moderation.ReportReason.SpamAndScams -> ReportReasonCode.REPORT_SPM
    is Moderation.ReportReason.SuicideAndSelfHarm -> ReportReasonCode.REPORT_SSH
    is Moderation.ReportReason.FakeProfilesAndImpersonation -> ReportReasonCode.REPORT_IMP
    is Moderation.ReportReason.ChildExploitationOrAbuse -> ReportReasonCode.REPORT_CEX
    is Moderation.ReportReason.IntellectualPropertyViolation -> ReportReasonCode.REPORT_IPV
    is Moderation.ReportReason.Other -> ReportReasonCode.REPORT_OTH
  }

  fun toDomain(code: ReportReasonCode): Moderation.ReportReason? = when (code) {
    // An unset report code means no reason was given, so the result is null rather than a default
    // reason.
    ReportReasonCode.REPORT_UNSPECIFIED_REASON -> null

    ReportReasonCode.REPORT_HTE_HRS -> Moderation.ReportReason.HateSpeechOrDiscriminatoryContent
    ReportReasonCode.REPORT_SXC -> Moderation.ReportReason.ExplicitOrInappropriateContent
    ReportReasonCode.REPORT_VLC_TER -> Moderation.ReportReason.ViolenceAndTerrorism
    ReportReasonCode.REPORT_SPM -> Moderation.ReportReason.SpamAndScams
    ReportReasonCode.REPORT_SSH -> Moderation.ReportReason.SuicideAndSelfHarm
    ReportReasonCode.REPORT_IMP -> Moderation.ReportReason.FakeProfilesAndImpersonation
    ReportReasonCode.REPORT_CEX -> Moderation.ReportReason.ChildExploitationOrAbuse
    ReportReasonCode.REPORT_IPV -> Moderation.ReportReason.IntellectualPropertyViolation
    ReportReasonCode.REPORT_OTH -> Moderation.ReportReason.Other()

    // REPORT_ILL has no domain counterpart
    ReportReasonCode.REPORT_ILL,
    ReportReasonCode.UNRECOGNIZED -> null
  }
}
