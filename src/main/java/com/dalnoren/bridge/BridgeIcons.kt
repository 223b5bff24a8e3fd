/*
 * Turns a JSON list of slot and drawable-name pairs into an icon set for the Octopus UI library,
 * so each named slot shows an app drawable instead of its library default. `parse` filters the
 * JSON into an ordered map from slot to resource name, keeping only slots listed in
 * `ANDROID_KEYS`. `icons` then looks up each name as a drawable in the app package and wraps the
 * id in a composable painter. It passes those painters to `apply`, which copies the library's
 * default `OctopusIcons` tree and swaps only the slots that have a painter. The output of `parse`
 * is meant to feed `icons`, and no state is kept between calls.
 */
package com.dalnoren.bridge

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.dalnoren.sdk.ui.OctopusIcons
import com.dalnoren.sdk.ui.OctopusIconsDefaults
import org.json.JSONArray

/**
 * Surcharge d'icônes pour le runtime Unity : un slot reçoit le nom d'un
 * **drawable Android** :
 *
 * ```
 * [
 *     { "slot": "common.radio.on",    "resource": "ic_radio_on" },
 *     { "slot": "common.radio.off",   "resource": "ic_radio_off" },
 * ]
 * ```
 *
 * Les slots reprennent le vocabulaire de `OctopusIcons`. Les slots pairs
 * (`common.radio.on/.off`, `common.checkbox.on/.off`, `common.toggle.on/.off`)
 * sont requis ensemble pour les indicateurs radio, case à cocher et
 * interrupteur.
 *
 * Un slot inconnu ou sans drawable correspondant est ignoré avec un
 * avertissement dans le logcat ; le slot garde alors son icône par défaut.
 */
object BridgeIcons {
    // Slots supportés par l'Android.
    val ANDROID_KEYS: Set<String> = setOf(
        "groups.openList",
        "groups.selected",
        "groups.viewGroup",
        "content.post.creation.open",
        "content.post.creation.topicSelection",
        "content.post.creation.addPicture",
        "content.post.creation.deletePicture",
        "content.post.creation.addPoll",
        "content.post.creation.addPollOption",
        "content.post.creation.deletePoll",
        "content.post.creation.deletePollOption",
        "content.post.emptyFeedInGroups",
        "content.post.emptyFeedInCurrentUserProfile",
        "content.post.emptyFeedInOtherUserProfile",
        "content.post.notAvailable",
        "content.post.commentCount",
        "content.post.viewCount",
        "content.post.moreReactions",
        "content.post.likeNotSelected",
        "content.post.moderated",
        "content.comment.creation.open",
        "content.comment.creation.create",
        "content.comment.creation.addPicture",
        "content.comment.creation.deletePicture",
        "content.comment.emptyFeed",
        "content.comment.notAvailable",
        "content.comment.seeReplies",
        "content.comment.likeNotSelected",
        "content.reply.creation.open",
        "content.reply.creation.create",
        "content.reply.creation.addPicture",
        "content.reply.creation.deletePicture",
        "content.reply.likeNotSelected",
        "content.video.muted",
        "content.video.notMuted",
        "content.video.pause",
        "content.video.play",
        "content.video.replay",
        "content.poll.selectedOption",
        "content.reaction.heart",
        "content.reaction.joy",
        "content.reaction.mouthOpen",
        "content.reaction.clap",
        "content.reaction.cry",
        "content.reaction.rage",
        "content.delete",
        "content.report",
        "content.views",
        "content.like",
        "profile.defaultAvatar",
        "profile.addPicture",
        "profile.editPicture",
        "profile.addBio",
        "profile.emptyNotifications",
        "profile.report",
        "profile.notConnected",
        "profile.blockUser",
        "gamification.badge",
        "gamification.info",
        "gamification.rulesHeader",
        "settings.account",
        "settings.help",
        "settings.info",
        "settings.logout",
        "settings.deleteAccountWarning",
        "common.radio.on",
        "common.radio.off",
        "common.checkbox.on",
        "common.checkbox.off",
        "common.toggle.on",
        "common.toggle.off",
        "common.moreActions",
        "common.activityButton",
        "common.listCellNavIndicator",
        "common.clearText",
        "screenStates.emptyContent",
        "screenStates.emptyNotifications",
        "screenStates.networkError",
        "screenStates.error",
    )

    /**
     * Décode la charge JSON `[{slot, resource}]` en table slot → nom de
     * ressource. Les entrées vides sont ignorées, les slots inconnus aussi
     * (avec un avertissement).
     */
    fun parse(json: String): Map<String, String> {
        // Blank or whitespace-only input means no overrides, so an empty map is returned before
        // `JSONArray` would reject it.
        if (json.isBlank()) return emptyMap()
        // Malformed JSON, or a top-level value that is not an array, throws a `JSONException`
        // here, and this method does not catch it.
        val array = JSONArray(json)
        // `LinkedHashMap` keeps slots in the order they first appear. If a slot is repeated, the
        // later resource replaces the earlier one but keeps its position: "a"→"x" then "a"→"y"
        // yields a→y.
        val out = LinkedHashMap<String, String>()
        for (i in 0 until array.length()) {
            // Each element must be an object. A string or number element makes `getJSONObject`
            // throw, which aborts the whole parse rather than skipping that element.
            val item = array.getJSONObject(i)
            // `optString` gives an empty string when the key is absent, which the check below
            // treats as an entry to drop.
            val slot = item.optString("slot")
            val resource = item.optString("resource")
            // Entries missing either field are dropped silently, while unknown slots below are
            // logged.
            if (slot.isEmpty() || resource.isEmpty()) continue
            // Slot names must match exactly, case included. For example, "Groups.openList" is
            // logged and skipped.
            if (slot !in ANDROID_KEYS) {
                Log.w("OctopusForUnity", "setIcons: '$slot' has no Android icon, ignored")
                continue
            }
            // Only the name is stored here. Whether a drawable by that name exists is checked
            // later, in `icons`.
            out[slot] = resource
        }
        return out
    }

    /**
     * Construit l'[OctopusIcons] Android complet : hérite de toutes les icônes
     * par défaut de la lib et ne remplace QUE les slots dont un drawable a pu
     * être résolu. Une paire (radio/case/interrupteur) n'est remplacée que si
     * les **deux** ressources sont résolues. Retourne null si rien n'est résolu.
     */
    fun icons(context: Context, overrides: Map<String, String>): OctopusIcons? {
        // An empty map returns before the default icon set is built, so the caller gets null
        // rather than an unchanged copy of the defaults.
        if (overrides.isEmpty()) return null
        // Values are composable lambdas rather than Painters because `painterResource` can only
        // run during composition. The lambda defers loading the drawable until the icon is drawn.
        val resolved = HashMap<String, @Composable () -> Painter>()
        for ((slot, drawable) in overrides) {
            // `getIdentifier` looks the name up among drawables of the app's own package at
            // runtime. It returns 0 when no such drawable exists, for example a misspelled
            // "ic_radio_onn".
            val id = context.resources.getIdentifier(drawable, "drawable", context.packageName)
            // A missing drawable only skips its own slot. The remaining overrides are still
            // resolved, and this slot keeps its default.
            if (id == 0) {
                Log.w("OctopusForUnity", "setIcons: drawable '$drawable' not found for '$slot', default kept")
                continue
            }
            // `id` is a fresh val in each iteration, so every lambda loads its own drawable and
            // not the last one looked up.
            resolved[slot] = { painterResource(id) }
        }
        // If every name failed to resolve, null is returned even though `overrides` was not empty,
        // matching the empty case above.
        if (resolved.isEmpty()) return null
        // The defaults come fresh from the library on each call. Pairs only switch when both
        // halves resolved: a lone resolved "common.toggle.on" leaves the default toggle in place.
        return apply(OctopusIconsDefaults.icons(), resolved)
    }

    /**
     * A key with no painter falls back to `current`, so that slot keeps whatever `base` had.
     */
    private fun applyPainter(painters: Map<String, @Composable () -> Painter>, key: String, current: @Composable () -> Painter): @Composable () -> Painter =
        painters[key] ?: current

    /**
     * Looks up key plus ".on" and key plus ".off"; for "common.radio" that means "common.radio.on"
     * and "common.radio.off". With one half or none, `current` is returned unchanged, including
     * null when the base has no pair. With both halves, a new `OnOff` is built even if `current`
     * is null.
     */
    private fun applyPair(painters: Map<String, @Composable () -> Painter>, key: String, current: OctopusIcons.OnOff?): OctopusIcons.OnOff? {
        val on = painters["$key.on"]
        val off = painters["$key.off"]
        return if (on != null && off != null) OctopusIcons.OnOff(on, off) else current
    }

    /**
     * Recompose [base] en remplaçant chaque slot pour lequel un painter a été
     * fourni ([painters] : slot → élément composable encapsulant le painter
     * résolu). Les paires ne s'appliquent que si les deux moitiés sont présentes.
     */
    internal fun apply(base: OctopusIcons, painters: Map<String, @Composable () -> Painter>): OctopusIcons {
        // Nested sections are rebuilt from the inside out with data-class `copy`. Every field not
        // named in a `copy` call therefore carries over from `base` unchanged.
        val groups = base.groups
        val content = base.content
        val post = content.post
        val comment = content.comment
        val reply = content.reply
        // Each group slot is looked up under its own "groups." key. A slot absent from `painters`
        // keeps the base painter through `applyPainter`.
        val groups2 = groups.copy(
            openList = applyPainter(painters, "groups.openList", groups.openList),
            selected = applyPainter(painters, "groups.selected", groups.selected),
            viewGroup = applyPainter(painters, "groups.viewGroup", groups.viewGroup),
        )
        // Some slot names differ from the field they set. "content.post.creation.open" sets
        // `creation.create`, "content.post.viewCount" sets `views`, and
        // "content.comment.creation.open" sets the post's `openCommentCreation`.
        val post2 = post.copy(
            creation = post.creation.copy(
                create = applyPainter(painters, "content.post.creation.open", post.creation.create),
                topicSelection = applyPainter(painters, "content.post.creation.topicSelection", post.creation.topicSelection),
                addPicture = applyPainter(painters, "content.post.creation.addPicture", post.creation.addPicture),
                deletePicture = applyPainter(painters, "content.post.creation.deletePicture", post.creation.deletePicture),
                addPoll = applyPainter(painters, "content.post.creation.addPoll", post.creation.addPoll),
                addPollOption = applyPainter(painters, "content.post.creation.addPollOption", post.creation.addPollOption),
                deletePoll = applyPainter(painters, "content.post.creation.deletePoll", post.creation.deletePoll),
                deletePollOption = applyPainter(painters, "content.post.creation.deletePollOption", post.creation.deletePollOption),
            ),
            emptyFeedInGroups = applyPainter(painters, "content.post.emptyFeedInGroups", post.emptyFeedInGroups),
            emptyFeedInCurrentUserProfile = applyPainter(painters, "content.post.emptyFeedInCurrentUserProfile", post.emptyFeedInCurrentUserProfile),
            emptyFeedInOtherUserProfile = applyPainter(painters, "content.post.emptyFeedInOtherUserProfile", post.emptyFeedInOtherUserProfile),
            notAvailable = applyPainter(painters, "content.post.notAvailable", post.notAvailable),
            moderated = applyPainter(painters, "content.post.moderated", post.moderated),
            commentCount = applyPainter(painters, "content.post.commentCount", post.commentCount),
            openCommentCreation = applyPainter(painters, "content.comment.creation.open", post.openCommentCreation),
            views = applyPainter(painters, "content.post.viewCount", post.views),
            likeNotSelected = applyPainter(painters, "content.post.likeNotSelected", post.likeNotSelected),
            moreReactions = applyPainter(painters, "content.post.moreReactions", post.moreReactions),
        )
        // "content.reply.creation.open" is applied here, to the comment's `openReplyCreation`, not
        // to the reply section. The comment's `creation.create` comes from
        // "content.comment.creation.create".
        val comment2 = comment.copy(
            creation = comment.creation.copy(
                create = applyPainter(painters, "content.comment.creation.create", comment.creation.create),
                addPicture = applyPainter(painters, "content.comment.creation.addPicture", comment.creation.addPicture),
                deletePicture = applyPainter(painters, "content.comment.creation.deletePicture", comment.creation.deletePicture),
            ),
            emptyFeed = applyPainter(painters, "content.comment.emptyFeed", comment.emptyFeed),
            notAvailable = applyPainter(painters, "content.comment.notAvailable", comment.notAvailable),
            openReplyCreation = applyPainter(painters, "content.reply.creation.open", comment.openReplyCreation),
            seeReplies = applyPainter(painters, "content.comment.seeReplies", comment.seeReplies),
            likeNotSelected = applyPainter(painters, "content.comment.likeNotSelected", comment.likeNotSelected),
        )
        // Only reply creation icons and `likeNotSelected` are overridable. Every other reply field
        // comes from `base` through `copy`.
        val reply2 = reply.copy(
            creation = reply.creation.copy(
                create = applyPainter(painters, "content.reply.creation.create", reply.creation.create),
                addPicture = applyPainter(painters, "content.reply.creation.addPicture", reply.creation.addPicture),
                deletePicture = applyPainter(painters, "content.reply.creation.deletePicture", reply.creation.deletePicture),
            ),
            likeNotSelected = applyPainter(painters, "content.reply.likeNotSelected", reply.likeNotSelected),
        )
        // Video, poll and reaction sections are built on their own and attached in `content.copy`
        // below. A section left out of that call would keep the base version.
        val video2 = content.video.copy(
            muted = applyPainter(painters, "content.video.muted", content.video.muted),
            notMuted = applyPainter(painters, "content.video.notMuted", content.video.notMuted),
            pause = applyPainter(painters, "content.video.pause", content.video.pause),
            play = applyPainter(painters, "content.video.play", content.video.play),
            replay = applyPainter(painters, "content.video.replay", content.video.replay),
        )
        // Only the selected-option icon of a poll can be replaced.
        val poll2 = content.poll.copy(
            selectedOption = applyPainter(painters, "content.poll.selectedOption", content.poll.selectedOption),
        )
        // Each reaction slot maps to the field of the same name, one key per reaction.
        val reaction2 = content.reaction.copy(
            heart = applyPainter(painters, "content.reaction.heart", content.reaction.heart),
            joy = applyPainter(painters, "content.reaction.joy", content.reaction.joy),
            mouthOpen = applyPainter(painters, "content.reaction.mouthOpen", content.reaction.mouthOpen),
            clap = applyPainter(painters, "content.reaction.clap", content.reaction.clap),
            cry = applyPainter(painters, "content.reaction.cry", content.reaction.cry),
            rage = applyPainter(painters, "content.reaction.rage", content.reaction.rage),
        )
        // "content.views" sets `content.views`, which is separate from the post's `views` set by
        // "content.post.viewCount".
        val content2 = content.copy(
            post = post2,
            comment = comment2,
            reply = reply2,
            video = video2,
            poll = poll2,
            delete = applyPainter(painters, "content.delete", content.delete),
            views = applyPainter(painters, "content.views", content.views),
            report = applyPainter(painters, "content.report", content.report),
            like = applyPainter(painters, "content.like", content.like),
            reaction = reaction2,
        )
        // "profile.emptyNotifications" is not applied in this section. It feeds
        // `screenStates.emptyNotifications` below.
        val profile2 = base.profile.copy(
            defaultAvatar = applyPainter(painters, "profile.defaultAvatar", base.profile.defaultAvatar),
            editPicture = applyPainter(painters, "profile.editPicture", base.profile.editPicture),
            addPicture = applyPainter(painters, "profile.addPicture", base.profile.addPicture),
            addBio = applyPainter(painters, "profile.addBio", base.profile.addBio),
            report = applyPainter(painters, "profile.report", base.profile.report),
            notConnected = applyPainter(painters, "profile.notConnected", base.profile.notConnected),
            blockUser = applyPainter(painters, "profile.blockUser", base.profile.blockUser),
        )
        // Gamification slots map one to one onto fields of the same name.
        val gamification2 = base.gamification.copy(
            badge = applyPainter(painters, "gamification.badge", base.gamification.badge),
            info = applyPainter(painters, "gamification.info", base.gamification.info),
            rulesHeader = applyPainter(painters, "gamification.rulesHeader", base.gamification.rulesHeader),
        )
        // Settings slots map one to one onto fields of the same name.
        val settings2 = base.settings.copy(
            account = applyPainter(painters, "settings.account", base.settings.account),
            help = applyPainter(painters, "settings.help", base.settings.help),
            info = applyPainter(painters, "settings.info", base.settings.info),
            logout = applyPainter(painters, "settings.logout", base.settings.logout),
            deleteAccountWarning = applyPainter(painters, "settings.deleteAccountWarning", base.settings.deleteAccountWarning),
        )
        // All four fields are passed explicitly, each falling back to the value in
        // base.screenStates. The empty notifications list shows screenStates.emptyNotifications,
        // so the older "profile.emptyNotifications" slot sets it when that slot is not given.
        val screenStates2 = OctopusIcons.ScreenStates(
            emptyContent = applyPainter(painters, "screenStates.emptyContent", base.screenStates.emptyContent),
            emptyNotifications = applyPainter(painters, "screenStates.emptyNotifications", applyPainter(painters, "profile.emptyNotifications", base.screenStates.emptyNotifications)),
            networkError = applyPainter(painters, "screenStates.networkError", base.screenStates.networkError),
            error = applyPainter(painters, "screenStates.error", base.screenStates.error),
        )
        // The top-level `copy` attaches every rebuilt section. The three pairs go through
        // `applyPair` with the prefixes "common.radio", "common.checkbox" and "common.toggle".
        // "common.listCellNavIndicator" sets `cellNavIndicator`.
        return base.copy(
            groups = groups2,
            content = content2,
            profile = profile2,
            gamification = gamification2,
            settings = settings2,
            radio = applyPair(painters, "common.radio", base.radio),
            checkbox = applyPair(painters, "common.checkbox", base.checkbox),
            toggle = applyPair(painters, "common.toggle", base.toggle),
            moreActions = applyPainter(painters, "common.moreActions", base.moreActions),
            cellNavIndicator = applyPainter(painters, "common.listCellNavIndicator", base.cellNavIndicator),
            activityButton = applyPainter(painters, "common.activityButton", base.activityButton),
            screenStates = screenStates2,
            clearText = applyPainter(painters, "common.clearText", base.clearText),
        )
    }
}
