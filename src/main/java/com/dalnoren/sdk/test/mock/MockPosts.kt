/*
 * Supplies ready-made Post values for tests: a few named fixtures and a longer varied list, all
 * built through create, which fills every field it isn't given with random data drawn from the
 * other mock objects (topics, profiles, medias, feeds, reactions, comments, polls). The fixtures
 * are vals of a singleton, so their random parts are drawn once when the object is first used and
 * then stay fixed for the rest of the process. Texts go through the private TranslatableText
 * helper at the bottom, which turns a plain string and locale, plus an optional translation, into
 * the model's pair of contents. Every post from create is marked accessible and open to children.
 */
package com.dalnoren.sdk.test.mock

import android.util.Size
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
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Mock posts for testing
 */
object MockPosts {

    /**
     * Fixed-id published post with a French text carrying an English translation and exactly one
     * remote image of 1920 by 1080. Fields not passed here, such as parentId, dates, reactions and
     * featuredComment, still come from create's random defaults. withComment and withVideo read
     * default.text, and the object's properties are initialized in declaration order, so this val
     * has to stay above them.
     */
    val default = create(
        id = "fake_post_0",
        status = Status.Published,
        author = MockMinimalProfiles.default,
        text = TranslatableText(
            localeText = "Ceci est le contenu de l'article exemple par défaut. Il peut être assez long et contenir plusieurs phrases.",
            locale = "fr",
            defaultLocale = "en",
            defaultText = "This is the content of the default sample post. It can be quite long and contain multiple sentences.",
        ),
        media = Medias(
            listOf(
                Media.Image(
                    source = Resource.Remote("https://cdn.example/images/logo.png"),
                    dimensions = Size(1920, 1080),
                    name = "Image",
                )
            )
        )
    )

    /**
     * Poll fixture built on MockPostPolls.default. Passing an empty reactions list also settles
     * reaction: the candidate list becomes null plus null, so userReaction is always null here.
     * pollVoteId is still derived from the poll's results, so it is null only if those results are
     * null.
     */
    val withPoll = create(
        id = "fake_post_1",
        status = Status.Published,
        author = MockMinimalProfiles.default,
        text = TranslatableText(
            localeText = "Quel film avez-vous préféré?",
            locale = "fr",
            defaultLocale = "en",
            defaultText = "What movie did you prefer?",
        ),
        poll = MockPostPolls.default,
        reactions = emptyList(),
    )

    /**
     * Mirrors MockClientPosts.default as a post with an attached client object: the post text,
     * object id, catch phrase and call-to-action text are all taken from it, each in English with
     * no translation.
     */
    val withClientObject = create(
        id = "fake_post_2",
        status = Status.Published,
        author = MockMinimalProfiles.default,
        text = TranslatableText(
            localeText = MockClientPosts.default.text,
            locale = "en",
        ),
        clientObject = Post.ClientObject(
            id = MockClientPosts.default.objectId,
            catchPhrase = MockClientPosts.default.catchPhrase?.let {
                // The let runs only for a non-null catch phrase, so a missing one leaves
                // catchPhrase null; defaultText is left out, so the helper builds no translated
                // content.
                TranslatableText(
                    localeText = it,
                    locale = "en",
                )
            },
            ctaText = MockClientPosts.default.viewObjectButtonText?.let {
                // viewObjectButtonText feeds ctaText the same way, and a null button text keeps
                // ctaText null.
                TranslatableText(
                    localeText = it,
                    locale = "en",
                )
            }
        )
    )

    /**
     * Same text as default, but MockComments.default is pinned as the featured comment instead of
     * create's even pick between null and a random comment. poll = null matches create's own
     * default and only makes the absence explicit.
     */
    val withComment = create(
        id = "fake_post_3",
        status = Status.Published,
        author = MockMinimalProfiles.default,
        text = default.text,
        poll = null,
        featuredComment = MockComments.default,
    )

    /**
     * No id is passed, so it gets a fresh post_ plus UUID id, and its media comes from create's
     * default, a new MockStrictMedias value or null; nothing passed here sets a video. The text is
     * shared with default.
     */
    val withVideo = create(
        status = Status.Published,
        author = MockMinimalProfiles.default,
        text = default.text
    )

    /**
     * Starts with the four named fixtures, then adds posts that set only their text and, for two
     * of them, a poll, leaving every other field random. Many carry an English translation, so
     * both sides of TranslatableText get exercised. The list is built once at object
     * initialization, so its random ids, authors and topics are stable within a run but differ
     * between runs. random() throws NoSuchElementException on an empty collection, so
     * MockPostPolls.all and the lists create draws from need at least one entry.
     */
    val all = listOf(
        default,
        withPoll,
        withClientObject,
        withComment,
        create(
            text = TranslatableText(
                localeText = "Major scientific breakthrough announced today. Researchers have successfully demonstrated quantum teleportation over 100 kilometers.",
                locale = "en",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Tech Review: The latest gadgets compared",
                locale = "en",
            ),
            poll = MockPostPolls.yesNoPoll
        ),
        create(
            text = TranslatableText(
                localeText = "Explorando joyas ocultas en el sudeste asiático. Desde las playas vírgenes de Myanmar hasta los templos antiguos de Laos.",
                locale = "es",
                defaultLocale = "en",
                defaultText = "Exploring hidden gems in Southeast Asia. From the untouched beaches of Myanmar to the ancient temples of Laos.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Cinq façons simples d'améliorer vos compétences culinaires. Les chefs partagent leurs secrets.",
                locale = "fr",
                defaultLocale = "en",
                defaultText = "Five easy ways to improve your culinary skills. Master chefs share their secrets.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Umweltalarm: Neue Studien zeigen besorgniserregende Klimatrends",
                locale = "de",
                defaultLocale = "en",
                defaultText = "Environmental Alert: New studies show concerning climate trends",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Experts predict global economic growth to slow in the coming year. Key factors include trade tensions and geopolitical uncertainties.",
                locale = "en",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Nuovo metodo di esercizio rivoluzionario promette risultati in metà tempo. Gli appassionati di fitness valutano la sua efficacia.",
                locale = "it",
                defaultLocale = "en",
                defaultText = "Revolutionary new exercise method promises results in half the time. Fitness enthusiasts evaluate its effectiveness.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "NASA announces plans for the first crewed mission to Mars. Timeline and challenges discussed in detail.",
                locale = "en",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "革新的な教育方法が従来の教室を変革しています。生徒たちのエンゲージメントが向上しています。",
                locale = "ja",
                defaultLocale = "en",
                defaultText = "Innovative teaching methods are transforming traditional classrooms. Student engagement is improving.",
            ),
            poll = MockPostPolls.all.random()
        ),
        create(
            text = TranslatableText(
                localeText = "L'équipe outsider remporte une victoire historique. L'entraîneur attribue le succès à la persévérance.",
                locale = "fr",
                defaultLocale = "en",
                defaultText = "Underdog team makes historic win. Coach credits success to perseverance.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Controversial new art installation sparks debate. Critics discuss the boundaries of artistic expression.",
                locale = "en",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "스타트업이 획기적인 AI 기술을 공개했습니다. 의료부터 우주 탐사까지 응용 가능합니다.",
                locale = "ko",
                defaultLocale = "en",
                defaultText = "Startup unveils groundbreaking AI technology. Applications range from healthcare to space exploration.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Sustainable fashion takes center stage at Paris Fashion Week. Designers showcase eco-friendly materials.",
                locale = "en",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Análise profunda das próximas eleições: temas principais e candidatos examinados.",
                locale = "pt",
                defaultLocale = "en",
                defaultText = "In-depth look at the upcoming election: key issues and candidates examined.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "التكملة المنتظرة تفوق التوقعات. النقاد يشيدون بالسرد المبتكر.",
                locale = "ar",
                defaultLocale = "en",
                defaultText = "Highly anticipated sequel surpasses expectations. Critics praise innovative storytelling.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "研究人员在热带雨林中发现新物种。",
                locale = "zh",
                defaultLocale = "en",
                defaultText = "Researchers identify new species in rainforest.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Major corporation announces radical shift in business model. Industry experts analyze market impacts.",
                locale = "en",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Музыкальный фестиваль побил рекорды посещаемости.",
                locale = "ru",
                defaultLocale = "en",
                defaultText = "Music festival breaks attendance records.",
            )
        ),
        create(
            text = TranslatableText(
                localeText = "Stad onthult ambitieuze plannen voor duurzame stedelijke vernieuwing.",
                locale = "nl",
                defaultLocale = "en",
                defaultText = "City unveils ambitious plans for sustainable urban renewal.",
            )
        )
    )

    /**
     * Default arguments are evaluated on every call, left to right, so later defaults (updateDate,
     * reaction, pollVoteId) see the values chosen for earlier ones. group is looked up from
     * parentId, so a parentId that matches no entry in MockTopics.all gives a null group.
     */
    fun create(
        id: String = "post_${UUID.randomUUID()}",
        parentId: String = MockTopics.all.random().id,
        creationDate: Date = (System.currentTimeMillis() - (0L..48.toDuration(DurationUnit.HOURS).toLong(DurationUnit.MILLISECONDS)).random()).let {
            // creationDate is now minus a random offset from 0 to 172,800,000 ms, the span of 48
            // hours; an offset of 3,600,000 gives a date one hour ago. updateDate then defaults to
            // that same instant. Among the later defaults, media is an even pick between a new
            // MockStrictMedias value, built even when null wins, and null; commentCount is 0 half
            // the time and otherwise 1 to 100; reactions is MockReactions.all shuffled and cut to
            // 0 to 4 entries. localeLanguage stays "en" whatever the text's locale.
            Date(it)
        },
        updateDate: Date = creationDate,
        localeLanguage: String = "en",
        status: Status = Status.Published,
        author: Author = MockMinimalProfiles.all.random(),
        text: TranslatableText = TranslatableText(
            localeText = "",
            locale = "en",
        ),
        media: Medias? = listOf(
            MockStrictMedias.create(),
            null
        ).random(),
        poll: Post.Poll? = null,
        commentsFeeds: OctopusItem.Feeds = MockFeeds.Comment.all.random(),
        viewCount: Int = (0..1000).random(),
        commentCount: Int = listOf(
            0,
            (1..100).random()
        ).random(),
        reactions: List<OctopusItem.ReactionCount> = MockReactions.all.shuffled().take((0..4).random()),
        reaction: OctopusItem.Reaction? = (listOf<OctopusItem.ReactionCount?>(null) + reactions.takeIf { it.isNotEmpty() }?.random()).random()?.let {
            // The user's reaction is drawn from a list holding null plus one random entry of
            // reactions, so it is null when reactions is empty and otherwise null or one of the
            // counted kinds with even odds; with reactions holding a single count of kind K, the
            // result is null or Reaction(K). pollVoteId likewise takes a random answerId from
            // poll.results and is null with no poll or null results.
            OctopusItem.Reaction(
                kind = it.reactionKind
            )
        },
        pollVoteId: String? = poll?.results?.map { it.answerId }?.random(),
        clientObject: Post.ClientObject? = null,
        customAction: Post.CustomAction? = null,
        featuredComment: Comment? = listOf(
            null,
            MockComments.all.random()
        ).random(),
    ) = Post(
        id = id,
        parentId = parentId,
        creationDate = creationDate,
        updateDate = updateDate,
        localeLanguage = localeLanguage,
        status = status,
        author = author,
        text = text,
        medias = media,
        poll = poll,
        commentsFeeds = commentsFeeds,
        viewCount = viewCount,
        commentCount = commentCount,
        reactions = reactions,
        userReaction = reaction,
        pollVoteId = pollVoteId,
        clientObject = clientObject,
        customAction = customAction,
        canAccess = true,
        canCreateChildren = true,
        group = MockTopics.all.find { it.id == parentId },
        featuredComment = featuredComment,
    )
}

/** A post text written in [locale], translated into [defaultLocale] when [defaultText] is given. */
private fun TranslatableText(localeText: String, locale: String, defaultLocale: String = "", defaultText: String? = null) =
    TranslatableText(TranslatableText.Content(localeText, locale), defaultText?.let { TranslatableText.Content(it, defaultLocale) })
