package com.dalnoren.sdk.ui.common

import com.dalnoren.sdk.domain.model.Moderation
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.ui.R

/** Where a failed load is told to the user. */
enum class ErrorChannel {
    /** In place of the content, as a screen state with a retry button. */
    Inline,

    /** In a snackbar, over content that stays on screen. */
    Transient,
}

/** A failed load replaces the screen only when nothing is shown yet. */
fun loadFailureChannel(hasContent: Boolean): ErrorChannel =
    if (hasContent) ErrorChannel.Transient else ErrorChannel.Inline

/** The two failure screen states: the one without network, and the one for any other error. */
enum class ScreenStateFailure {
    NoNetwork,
    Error;

    companion object {
        fun from(failure: OctopusResult.Failure<*>): ScreenStateFailure =
            if (failure is OctopusResult.Failure.NoNetwork) NoNetwork else Error
    }
}

/** The message telling the user why a request failed. */
val OctopusResult.Failure<*>.errorText: UiText
    get() = when (this) {
        OctopusResult.Failure.NoNetwork -> UiText.StringResource(R.string.error_no_network)
        OctopusResult.Failure.ContentUnavailable -> UiText.StringResource(R.string.error_content_unavailable)
        is OctopusResult.Failure.UserNotAuthenticated -> UiText.StringResource(R.string.error_user_not_authenticated)
        is OctopusResult.Failure.PermissionDenied -> UiText.StringResource(R.string.error_permission_denied)
        is OctopusResult.Failure.StatusError -> UiText.StringResource(R.string.error_unknown)
        // The server words each invalid argument for the user.
        is OctopusResult.Failure.InvalidArguments -> UiText.DynamicString(errorMessage)
    }

/** Why the moderation took content down, one reason per bullet. */
fun List<Moderation.Reason>.getUiText(): UiText = UiText.BulletList(map { it.uiText })

private val Moderation.Reason.uiText: UiText
    get() {
        // The moderator's own words, when they gave some, say more than "Other".
        if (this is Moderation.Reason.Other && message.isNotEmpty()) return UiText.DynamicString(message)
        return UiText.StringResource(
            when (this) {
                Moderation.Reason.HatefulConduct -> R.string.moderation_reason_hateful_conduct
                Moderation.Reason.BullyingOrHarassment -> R.string.moderation_reason_bullying_or_harassment
                Moderation.Reason.GraphicViolence -> R.string.moderation_reason_graphic_violence
                Moderation.Reason.Aggressive -> R.string.moderation_reason_aggressive
                Moderation.Reason.ViolentInstigation -> R.string.moderation_reason_violent_instigation
                Moderation.Reason.SexuallySuggestive -> R.string.moderation_reason_sexually_suggestive
                Moderation.Reason.AdultNudityOrSexualActivity ->
                    R.string.moderation_reason_adult_nudity_or_sexual_activity
                Moderation.Reason.SexualSolicitationOrExplicitLanguage ->
                    R.string.moderation_reason_sexual_solicitation_or_explicit_language
                Moderation.Reason.AdultSexualExploitation -> R.string.moderation_reason_adult_sexual_exploitation
                Moderation.Reason.ChildSexualAbuseMaterial -> R.string.moderation_reason_child_sexual_abuse_material
                Moderation.Reason.SuicideOrSelfHarm -> R.string.moderation_reason_suicide_or_self_harm
                Moderation.Reason.RegulatedGoods -> R.string.moderation_reason_regulated_goods
                Moderation.Reason.HumanExploitation -> R.string.moderation_reason_human_exploitation
                Moderation.Reason.TerrorismOrganizedHateDangerousOrganizationsOrIndividual ->
                    R.string.moderation_reason_terrorism_organized_hate_dangerous_organizations_or_individual
                Moderation.Reason.HarmOrCrime -> R.string.moderation_reason_harm_or_crime
                Moderation.Reason.SpamOrScams -> R.string.moderation_reason_spam_or_scams
                Moderation.Reason.Impersonation -> R.string.moderation_reason_impersonation
                Moderation.Reason.Misinformation -> R.string.moderation_reason_misinformation
                Moderation.Reason.PersonallyIdentifiableInformation ->
                    R.string.moderation_reason_personally_identifiable_information
                Moderation.Reason.UsernamePolicy -> R.string.moderation_reason_username_policy
                Moderation.Reason.CopyrightOrIntellectualPropertyInfringement ->
                    R.string.moderation_reason_copyright_or_intellectual_property_infringement
                is Moderation.Reason.Other -> R.string.moderation_reason_other
            },
        )
    }

/** The label of a reason in the report sheet. */
val Moderation.ReportReason.uiText: UiText
    get() = UiText.StringResource(
        when (this) {
            Moderation.ReportReason.HateSpeechOrDiscriminatoryContent -> R.string.report_reason_hate_speech_or_discrimination_or_harassment
            Moderation.ReportReason.ExplicitOrInappropriateContent -> R.string.report_reason_explicit_or_inappropriate_content
            Moderation.ReportReason.ViolenceAndTerrorism -> R.string.report_reason_violence_and_terrorism
            Moderation.ReportReason.SpamAndScams -> R.string.report_reason_spam_and_scams
            Moderation.ReportReason.SuicideAndSelfHarm -> R.string.report_reason_suicide_and_self_harm
            Moderation.ReportReason.FakeProfilesAndImpersonation -> R.string.report_reason_fake_profiles_and_impersonation
            Moderation.ReportReason.ChildExploitationOrAbuse -> R.string.report_reason_child_exploitation_or_abuse
            Moderation.ReportReason.IntellectualPropertyViolation -> R.string.report_reason_intellectual_property_violation
            is Moderation.ReportReason.Other -> R.string.report_reason_other
        },
    )
