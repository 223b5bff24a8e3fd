/*
 * Supplies sample comments for tests and previews: create builds a Comment and picks a random
 * value for any argument left out, while default, withShortText and all are fixed-text samples
 * built through it. The three properties are built once, when the object is first used. Their
 * texts stay the same, but their dates, authors, reply counts, reactions and other random fields
 * change from run to run. FakeContentFixtures maps over all, keeps each text, reuses the media of
 * default and replaces the random fields with fixed ids, dates and authors.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.Media
import com.dalnoren.sdk.domain.model.Medias
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.model.Status
import com.dalnoren.sdk.domain.model.TranslatableText
import java.util.Date
import java.util.UUID
import kotlin.time.Duration.Companion.hours
import kotlin.time.DurationUnit

/**
 * Holds no mutable state: every sample is a val, and each create call returns a new Comment.
 * Callers that need stable values must pass them in, or copy the result afterwards as
 * FakeContentFixtures does.
 */
internal object MockComments {
    /**
     * Carries a French text with an English translation and exactly one remote image. The image is
     * passed as media, so the random media choice in create is skipped. The id is fixed, but the
     * dates, author, replies feed, reply count and reactions are still random. The first fake
     * fixture comment reuses these medias, so removing the image here leaves that comment without
     * media.
     */
    val default = create(
        id = "fake_comment_0",
        text = TranslatableText(
            text = "Ceci est le contenu de l'article exemple par défaut. Il peut être assez long et contenir plusieurs phrases.",
            originalLanguage = "fr",
            translatedText = "This is the content of the default sample post. It can be quite long and contain multiple sentences.",
            translatedLanguage = "en"
        ),
        media = Medias(
            listOf(
                Media.Image(
                    source = Resource.Remote(url = "https://cdn.example/images/sample_logo.png"),
                    name = "Image",
                )
            )

        )
    )
    /**
     * Reverses the languages of default, with English text and a French translation, and has the
     * same single image. Its id is a new random UUID string on each run, and FakeContentFixtures
     * overwrites it when it copies the comment.
     */
    val withShortText = create(
        text = TranslatableText(text = "This is a small content", originalLanguage = "en", translatedText = "Ceci est un petit contenu", translatedLanguage = "fr"), media = Medias(
            listOf(
                Media.Image(
                    source = Resource.Remote(url = "https://cdn.example/images/sample_logo.png"),
                    name = "Image",
                )
            )

        )
    )
    /**
     * Must stay declared after default and withShortText. Object properties initialize from top to
     * bottom, so listing them before they are set would put nulls into this list. The texts span
     * many original languages, some with an English translation. Every entry after the first two
     * passes only text, so it takes random media, author, dates, feeds and reactions from create.
     */
    val all = listOf(
        default,
        withShortText,
        create(
            text = TranslatableText(
                text = "Percée scientifique majeure annoncée aujourd'hui. Les chercheurs du prestigieux Institut d'études avancées ont réussi à démontrer la téléportation quantique sur une distance de 100 kilomètres.",
                originalLanguage = "fr",
                translatedText = "Major scientific breakthrough announced today. Researchers at the prestigious Institute of Advanced Studies have successfully demonstrated quantum teleportation over a distance of 100 kilometers.",
                translatedLanguage = "en"
            )
        ),
        create(text = TranslatableText("Tech Review: Latest smartphones compared side by side", "en")),
        create(
            text = TranslatableText(
                text = "Explorando joyas ocultas en el sudeste asiático. Desde las playas vírgenes de Myanmar hasta los antiguos templos de Laos.",
                originalLanguage = "es",
                translatedText = "Exploring hidden gems in Southeast Asia. From the untouched beaches of Myanmar to the ancient temples of Laos.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "Cinq façons simples d'améliorer vos compétences culinaires. Les chefs maîtres partagent leurs secrets.",
                originalLanguage = "fr",
                translatedText = "Five easy ways to improve your culinary skills. Master chefs share their secrets.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "Umweltalarm: Neue Studien zeigen besorgniserregende Trends beim Klimawandel",
                originalLanguage = "de",
                translatedText = "Environmental Alert: New studies show concerning climate change trends",
                translatedLanguage = "en"
            )
        ),
        create(text = TranslatableText("Breaking news from the financial markets today", "en")),
        create(
            text = TranslatableText(
                text = "Especialistas preveem desaceleração do crescimento econômico global no próximo ano.",
                originalLanguage = "pt",
                translatedText = "Experts predict global economic growth to slow in the coming year.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "Nuovo metodo di esercizio rivoluzionario promette risultati in metà tempo.",
                originalLanguage = "it",
                translatedText = "Revolutionary new exercise method promises results in half the time.",
                translatedLanguage = "en"
            )
        ),
        create(text = TranslatableText("NASA announces plans for the first crewed mission to Mars. Timeline and challenges discussed.", "en")),
        create(
            text = TranslatableText(
                text = "革新的な教育方法が従来の教室を揺るがす。生徒たちはエンゲージメントとテストスコアの向上を示しています。",
                originalLanguage = "ja",
                translatedText = "Innovative teaching methods shake up traditional classrooms. Students show improved engagement.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "L'équipe outsider remporte une victoire historique dans le match de championnat.",
                originalLanguage = "fr",
                translatedText = "Underdog team makes historic win in championship game.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "Une nouvelle installation artistique controversée suscite le débat sur les limites artistiques.",
                originalLanguage = "fr",
                translatedText = "Controversial new art installation sparks debate about artistic boundaries.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "스타트업이 획기적인 AI 기술을 공개했습니다. 잠재적인 응용 분야는 의료부터 우주 탐사까지 다양합니다.",
                originalLanguage = "ko",
                translatedText = "Startup unveils groundbreaking AI technology with applications from healthcare to space exploration.",
                translatedLanguage = "en"
            )
        ),
        create(text = TranslatableText("Sustainable fashion takes center stage at Paris Fashion Week this year.", "en")),
        create(
            text = TranslatableText(
                text = "Análisis profundo de las próximas elecciones: temas clave y candidatos examinados.",
                originalLanguage = "es",
                translatedText = "In-depth look at the upcoming election: key issues and candidates examined.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "التكملة المنتظرة بشدة تفوق التوقعات. يشيد النقاد بالسرد المبتكر والمؤثرات البصرية المذهلة.",
                originalLanguage = "ar",
                translatedText = "Highly anticipated sequel surpasses expectations. Critics praise innovative storytelling.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "研究人员在偏远的热带雨林中发现了新物种。",
                originalLanguage = "zh",
                translatedText = "Researchers identify new species in remote rainforest.",
                translatedLanguage = "en"
            )
        ),
        create(text = TranslatableText("Major corporation announces radical shift in business model.", "en")),
        create(
            text = TranslatableText(
                text = "Ежегодный музыкальный фестиваль побил рекорды посещаемости.",
                originalLanguage = "ru",
                translatedText = "Annual music festival breaks attendance records.",
                translatedLanguage = "en"
            )
        ),
        create(
            text = TranslatableText(
                text = "Staden avslöjar ambitiösa planer för hållbar stadsutveckling.",
                originalLanguage = "sv",
                translatedText = "City unveils ambitious plans for sustainable urban renewal.",
                translatedLanguage = "en"
            )
        )
    )

    /**
     * Each default is evaluated again on every call, and later defaults may read earlier ones:
     * updateDate copies creationDate, and reaction reads reactions. creationDate falls between 0
     * and 48 hours before now. Media and replyCount each choose evenly between two options, so
     * about half the comments have no media and about half have zero replies; a non-zero count is
     * 1 to 100. Reaction chooses between null and one of the chosen reactions. With no reactions
     * the candidate list holds two nulls, so the result is null. canAccess and canCreateChildren
     * are always true.
     */
    fun create(
        id: String = "comment_${UUID.randomUUID()}",
        parentId: String = "",
        creationDate: Date = Date(System.currentTimeMillis() - (0L..48.hours.toLong(DurationUnit.MILLISECONDS)).random()),
        updateDate: Date = creationDate,
        localeLanguage: String = "en",
        status: Status = Status.Published,
        author: Author = MockMinimalProfiles.all.random(),
        text: TranslatableText = TranslatableText("", "en"),
        media: Medias? = listOf(MockStrictMedias.create(), null).random(),
        repliesFeeds: OctopusItem.Feeds = MockFeeds.Replies.all.random(),
        replyCount: Int = listOf(0, (1..100).random()).random(),
        reactions: List<OctopusItem.ReactionCount> = MockReactions.all.shuffled()
            .take((0..4).random()),
        reaction: OctopusItem.Reaction? = (listOf(null) + reactions.takeIf { it.isNotEmpty() }?.random())
            .random()
            ?.let { OctopusItem.Reaction(it.reactionKind) },
        post: Post? = null
    ) = Comment(
        id = id,
        parentId = parentId,
        creationDate = creationDate,
        updateDate = updateDate,
        localeLanguage = localeLanguage,
        status = status,
        author = author,
        text = text,
        medias = media,
        repliesFeeds = repliesFeeds,
        replyCount = replyCount,
        reactions = reactions,
        userReaction = reaction,
        canAccess = true,
        canCreateChildren = true,
        post = post
    )
}

/** A comment text written in [originalLanguage] with its translation. */
private fun TranslatableText(text: String, originalLanguage: String, translatedText: String, translatedLanguage: String) =
    TranslatableText(TranslatableText.Content(text, originalLanguage), TranslatableText.Content(translatedText, translatedLanguage))
