package com.dalnoren.sdk.domain.model

/** Moderation vocabulary: why content was taken down and why members report it. */
object Moderation {

    /** Why the moderation took content down. */
    sealed interface Reason {
        data object HatefulConduct : Reason
        data object BullyingOrHarassment : Reason
        data object GraphicViolence : Reason
        data object Aggressive : Reason
        data object ViolentInstigation : Reason
        data object SexuallySuggestive : Reason
        data object AdultNudityOrSexualActivity : Reason
        data object SexualSolicitationOrExplicitLanguage : Reason
        data object AdultSexualExploitation : Reason
        data object ChildSexualAbuseMaterial : Reason
        data object SuicideOrSelfHarm : Reason
        data object RegulatedGoods : Reason
        data object HumanExploitation : Reason
        data object TerrorismOrganizedHateDangerousOrganizationsOrIndividual : Reason
        data object HarmOrCrime : Reason
        data object SpamOrScams : Reason
        data object Impersonation : Reason
        data object Misinformation : Reason
        data object PersonallyIdentifiableInformation : Reason
        data object UsernamePolicy : Reason
        data object CopyrightOrIntellectualPropertyInfringement : Reason

        /** @param message the moderator's own words, empty when none */
        data class Other(val message: String = "") : Reason
    }

    /**
     * A reason a member gives when reporting content or a profile.
     *
     * @param ordinal the position in the list shown to the member
     */
    sealed class ReportReason(val ordinal: Int) {
        data object HateSpeechOrDiscriminatoryContent : ReportReason(0)
        data object ExplicitOrInappropriateContent : ReportReason(1)
        data object ViolenceAndTerrorism : ReportReason(2)
        data object SpamAndScams : ReportReason(3)
        data object SuicideAndSelfHarm : ReportReason(4)
        data object FakeProfilesAndImpersonation : ReportReason(5)
        data object ChildExploitationOrAbuse : ReportReason(6)
        data object IntellectualPropertyViolation : ReportReason(7)

        /** Any other reason; the member's words travel beside the reasons. */
        class Other : ReportReason(8) {
            override fun equals(other: Any?) = other is Other
            override fun hashCode() = ordinal
            override fun toString() = "Other"
        }
    }
}
