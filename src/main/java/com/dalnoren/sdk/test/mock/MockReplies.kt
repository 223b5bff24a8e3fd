/*
 * Supplies sample comment replies: a fixed default, a list of twenty-one replies in many
 * languages, and a factory whose defaults draw random parents, authors, reactions and timestamps
 * from the other mock objects. Text goes through the file-private `TranslatableText` helper, which
 * wraps the original in a `Content` and adds a translated `Content` only when `translatedText` is
 * given, so English entries carry no translation. Random defaults are evaluated on every call, so
 * only the fields passed explicitly stay the same between runs.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.Medias
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.model.Status
import com.dalnoren.sdk.domain.model.TranslatableText
import java.util.Date
import java.util.UUID
import kotlin.time.Duration.Companion.minutes

object MockReplies {

    /**
     * Only id, text and media are fixed here. Parent, author, reactions and creation time still
     * come from the random defaults of `create`, so this default can differ from one run to the
     * next. The text carries a French original with its English translation.
     */
    val default: Comment.Reply = create(
            id = "fake_reply_0",
            text = TranslatableText(
                    originalText = "Ceci est le contenu de la réponse exemple par défaut. Elle peut être assez longue et contenir plusieurs phrases.",
                    originalLocale = "fr",
                    translatedText = "This is the content of the default sample reply. It can be quite long and contain multiple sentences.",
                    translatedLocale = "en",
            ),
            media = Medias(listOf(Media.Image(Resource.Remote("https://cdn.example/sample_logo.png"), null, "Image")))
    )

    /**
     * `default` must stay declared above this list, because object properties initialize top to
     * bottom and reordering would put null into the list. Every other entry passes only text, so
     * each gets a fresh UUID-based id and a random parent, author, timing and reactions. Entries
     * with an English original pass no translation and get a null translated `Content`.
     */
    val all: List<Comment.Reply> = listOf(
            default,
            create(text = TranslatableText(originalText = "Merci de partager cette information, c'est très utile!", originalLocale = "fr", translatedText = "Thank you for sharing this information, it's very helpful!", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "I completely agree with your perspective on this topic.", originalLocale = "en")),
            create(text = TranslatableText(originalText = "¡Esto es exactamente lo que necesitaba saber! Excelente explicación.", originalLocale = "es", translatedText = "This is exactly what I needed to know. Great explanation!", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "Ich habe eine Folgefrage dazu. Können Sie mehr Details geben?", originalLocale = "de", translatedText = "I have a follow-up question about this. Can you provide more details?", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "I'm not sure I understand. Could you clarify a bit further?", originalLocale = "en")),
            create(text = TranslatableText(originalText = "Punto di vista davvero interessante. Non avevo considerato quell'angolo prima.", originalLocale = "it", translatedText = "Really interesting point of view. I hadn't considered that angle before.", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "Obrigado pela resposta rápida!", originalLocale = "pt", translatedText = "Thanks for the quick response!", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "I'll definitely try this approach and let you know how it goes.", originalLocale = "en")),
            create(text = TranslatableText(originalText = "この問題を経験した人は他にいますか？それとも私だけですか？", originalLocale = "ja", translatedText = "Has anyone else experienced this issue? Or is it just me?", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "이것이 제 문제를 즉시 해결했습니다. 정말 감사합니다!", originalLocale = "ko", translatedText = "This solved my problem immediately. Much appreciated!", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "I respectfully disagree. Here's why I think differently...", originalLocale = "en")),
            create(text = TranslatableText(originalText = "Kunt u enkele bronnen voor deze beweringen delen?", originalLocale = "nl", translatedText = "Could you share some sources for these claims?", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "Это для меня настоящий прорыв. Огромное спасибо!", originalLocale = "ru", translatedText = "This is a game-changer for me. Thank you so much!", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "J'apprécie beaucoup cette explication, merci !", originalLocale = "fr", translatedText = "I really appreciate this explanation, thank you!", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "Merci pour votre aide !", originalLocale = "fr", translatedText = "Thanks for your help!", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "Excellent point! I'll keep that in mind for future reference.", originalLocale = "en")),
            create(text = TranslatableText(originalText = "我已经尝试解决这个问题好几周了。你真是救星！", originalLocale = "zh", translatedText = "I've been trying to solve this for weeks. You're a lifesaver!", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "هذا يبدو رائعًا! سأجربه على الفور.", originalLocale = "ar", translatedText = "This looks great! I'll try it right away.", translatedLocale = "en")),
            create(text = TranslatableText(originalText = "Perfekt förklaring! Det var precis vad jag behövde.", originalLocale = "sv", translatedText = "Perfect explanation! That was exactly what I needed.", translatedLocale = "en")),
    )

    /**
     * Defaults are evaluated left to right on each call, so later ones read earlier parameters:
     * `updateDate` copies `creationDate`, `comment` looks up the parent by `parentId`, and
     * `reaction` draws from `reactions`. The reaction is picked from a two-element list, [null,
     * one random `ReactionCount`], giving about an even chance of a user reaction. With zero
     * reactions that list is [null, null], so `reaction` is always null. `creationDate` falls 5 to
     * 120 minutes before now. The `parentId` default calls `random()` on `MockComments.all`, which
     * throws if that list is empty, and a `parentId` not found there leaves `comment` null.
     */
    fun create(
            id: String = "reply_${UUID.randomUUID()}",
            parentId: String = MockComments.all.random().id,
            creationDate: Date = Date(System.currentTimeMillis() - (5..120).random().minutes.inWholeMilliseconds),
            updateDate: Date = creationDate,
            localeLanguage: String = "en",
            status: Status = Status.Published,
            author: Author = MockMinimalProfiles.all.random(),
            text: TranslatableText = TranslatableText(originalText = "", originalLocale = "en"),
            media: Medias? = null,
            reactions: List<OctopusItem.ReactionCount> = MockReactions.all.shuffled().take((0..4).random()),
            // Either no reaction or the kind of one of the given reactions, picked at random
            reaction: OctopusItem.Reaction? = (listOf(null) + reactions.takeIf { it.isNotEmpty() }?.random()).random()?.let { OctopusItem.Reaction(it.reactionKind) },
            comment: Comment? = MockComments.all.find { it.id == parentId },
    ) = Comment.Reply(
            id = id,
            parentId = parentId,
            creationDate = creationDate,
            updateDate = updateDate,
            localeLanguage = localeLanguage,
            status = status,
            author = author,
            text = text,
            medias = media,
            reactions = reactions,
            userReaction = reaction,
            canAccess = true,
            canCreateChildren = true,
            comment = comment,
    )
}

/** A reply text written in [originalLocale], translated when [translatedText] is given. */
private fun TranslatableText(originalText: String, originalLocale: String, translatedText: String? = null, translatedLocale: String = "") =
    TranslatableText(TranslatableText.Content(originalText, originalLocale), translatedText?.let { TranslatableText.Content(it, translatedLocale) })
