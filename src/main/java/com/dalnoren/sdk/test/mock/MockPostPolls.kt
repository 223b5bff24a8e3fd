/*
 * Builds Post.Poll fixtures from lists that pair each answer text with its vote count. The public
 * createPoll hands off to the private overload with no prefix, and that gives every answer a
 * random UUID id. The named polls pass a prefix so their ids are fixed. Results are then matched
 * to answers by position, so each vote count lands on the answer built from the same pair.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.TranslatableText
import java.util.UUID

object MockPostPolls {

    fun createPoll(
        answersVoteCount: List<Pair<TranslatableText, Int>>,
    ) = createPoll(answersVoteCount, answerIdPrefix = null)

    /**
     * With a prefix, each id is the prefix plus the position: yesNoPoll gets yes_no_poll_answer_0
     * and yes_no_poll_answer_1.
     */
    private fun createPoll(
        answersVoteCount: List<Pair<TranslatableText, Int>>,
        answerIdPrefix: String?,
    ): Post.Poll {
        // Only the text of each pair is read here, and the count is read in the second pass below.
        val answers = answersVoteCount.mapIndexed { index, (text) ->
            when (answerIdPrefix) {
                null -> createAnswer(text)
                else -> createAnswer(text, id = "${answerIdPrefix}_$index")
            }
        }
        // answers[index] lines up because both lists are mapped from the same input in the same
        // order. An empty input gives a poll with no answers and no results.
        return Post.Poll(
            answers = answers,
            results = answersVoteCount.mapIndexed { index, (_, voteCount) ->
                Post.Poll.Result(
                    answerId = answers[index].id,
                    voteCount = voteCount,
                )
            },
        )
    }

    fun createAnswer(
        text: TranslatableText,
        id: String = "poll_answer_${UUID.randomUUID()}",
    ) = Post.Poll.Answer(
        id = id,
        text = text,
    )

    /**
     * The five counts sum to 10 + 15 + 2 + 30 + 40 = 97.
     */
    val default = createPoll(
        answersVoteCount = buildList {
            // Each entry uses the private four-string helper at the bottom of the file, with the
            // French text first and the English translation second.
            add(TranslatableText("Avatar 3", "fr", "Avatar 3", "en") to 10)
            add(TranslatableText("Jurassic World : Renaissance", "fr", "Jurassic World: Renaissance", "en") to 15)
            add(TranslatableText("Lilo & Stitch", "fr", "Lilo & Stitch", "en") to 2)
            add(TranslatableText("Mickey 17", "fr", "Mickey 17", "en") to 30)
            add(TranslatableText("Warfare", "fr", "Warfare", "en") to 40)
        },
        answerIdPrefix = "default_poll_answer",
    )

    val yesNoPoll = createPoll(
        answersVoteCount = buildList {
            add(TranslatableText("Oui", "fr", "Yes", "en") to 75)
            add(TranslatableText("Non", "fr", "No", "en") to 25)
        },
        answerIdPrefix = "yes_no_poll_answer",
    )

    val all = buildList {
        add(default)
        add(yesNoPoll)
        // These three calls take the public overload, so their answer ids are new random UUIDs
        // each time the object initializes, unlike the first two polls.
        add(
            createPoll(
                answersVoteCount = listOf(
                    TranslatableText("Option A", "fr", "Option A", "en") to 42,
                    TranslatableText("Option B", "fr", "Option B", "en") to 58,
                ),
            ),
        )
        add(
            createPoll(
                answersVoteCount = listOf(
                    TranslatableText("Rouge", "fr", "Red", "en") to 30,
                    TranslatableText("Bleu", "fr", "Blue", "en") to 20,
                    TranslatableText("Vert", "fr", "Green", "en") to 50,
                ),
            ),
        )
        add(
            createPoll(
                answersVoteCount = listOf(
                    TranslatableText("Pizza", "it", "Pizza", "en") to 45,
                    TranslatableText("Hamburger", "de", "Burger", "en") to 35,
                    TranslatableText("Sushi", "ja", "Sushi", "en") to 20,
                ),
            ),
        )
    }

}

/** An answer text in one language with its translation, in the order the polls above list them. */
private fun TranslatableText(text: String, language: String, translatedText: String, translatedLanguage: String) =
    TranslatableText(TranslatableText.Content(text, language), TranslatableText.Content(translatedText, translatedLanguage))
