/*
 * Defines three navigation animation styles for Compose Navigation: horizontal slides, a vertical
 * slide-up, and plain fades. Each style is tied to a fixed list of destination route classes. Each
 * style is a data class whose constructor defaults hold the enter, exit, pop-enter and pop-exit
 * lambdas, so a caller can replace one animation with a named argument or copy. The horizontal
 * style reads the vertical and fade lists at transition time to choose between sliding and fading.
 * Moving a route between lists therefore changes how its horizontal neighbours animate too.
 */
package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import kotlin.reflect.KClass

/**
 * Sealed, so the three styles below are the only implementations; destinations holds the route
 * classes a style covers, compared with back stack entries through hasRoute.
 */
internal sealed interface OctopusTransitionDefaults : OctopusTransition {
    val destinations: List<KClass<out OctopusDestination>>

    companion object {
        // Concatenation of the three style lists, sixteen classes here; the plus operator keeps
        // duplicates, so a class listed in two styles appears twice.
        val DESTINATIONS: List<KClass<out OctopusDestination>> =
            Horizontal.DESTINATIONS + Vertical.DESTINATIONS + Fade.DESTINATIONS
    }

    data class Horizontal(
        override val destinations: List<KClass<out OctopusDestination>> = DESTINATIONS,
        override val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween()
            ) + fadeIn(tween())
        },
        // Only fade out when the next screen uses its own vertical or fade transition
        override val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        = {
            if ((Vertical.DESTINATIONS + Fade.DESTINATIONS).any { targetState.destination.hasRoute(it) }) {
                // Example: going from Home to CreatePost fades Home out while CreatePost slides
                // up, instead of Home sliding left beside a vertical entrance.
                fadeOut(tween())
            } else {
                // Horizontal to horizontal, for example Home to PostDetails: the old screen leaves
                // towards the left while the new one enters from the right.
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween()
                )
            }
        },
        // Only fade in when coming back from a screen with a vertical or fade transition
        override val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        = {
            if ((Vertical.DESTINATIONS + Fade.DESTINATIONS).any { initialState.destination.hasRoute(it) }) {
                // In a pop, initialState is the entry being removed, so returning from PostMedias
                // to PostDetails fades PostDetails in without sliding.
                fadeIn(tween())
            } else {
                // Mirror of the forward push: the revealed screen comes in from the left while the
                // popped horizontal screen leaves towards the right.
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween()
                ) + fadeIn(tween())
            }
        },
        override val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween()
            )
        }
    ) : OctopusTransitionDefaults {
        companion object {
            /**
             * Eleven routes that slide sideways; a class added here is not checked by the fade
             * branches, so it slides beside other horizontal screens.
             */
            val DESTINATIONS: List<KClass<out OctopusDestination>> = listOf(
                OctopusDestination.Home::class,
                OctopusDestination.Groups::class,
                OctopusDestination.GroupDetails::class,
                OctopusDestination.PostDetails::class,
                OctopusDestination.CommentDetails::class,
                OctopusDestination.ValidateNickname::class,
                OctopusDestination.CurrentUserProfileSummary::class,
                OctopusDestination.CurrentUserProfileEdit::class,
                OctopusDestination.Activity::class,
                OctopusDestination.ProfileSummary::class,
                OctopusDestination.HowToReportContent::class
            )
        }
    }

    /**
     * Behaves like a sheet: it slides up on push and down on pop, while a screen covering or
     * uncovering it only makes it fade, whatever that screen's style.
     */
    data class Vertical(
        override val destinations: List<KClass<out OctopusDestination>> = DESTINATIONS,
        override val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Up,
                animationSpec = tween()
            ) + fadeIn(tween())
        },
        override val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        = {
            fadeOut(tween())
        },
        override val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        = {
            fadeIn(tween())
        },
        override val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Down,
                animationSpec = tween()
            ) + fadeOut(tween())
        }
    ) : OctopusTransitionDefaults {
        companion object {
            /**
             * Only CreatePost; adding a class here also makes horizontal screens fade rather than
             * slide when moving to or from it.
             */
            val DESTINATIONS: List<KClass<out OctopusDestination>> = listOf(
                OctopusDestination.CreatePost::class
            )
        }
    }

    /**
     * All four directions use a 500 ms fade, longer than the default-length tween used by the
     * other two styles.
     */
    data class Fade(
        override val destinations: List<KClass<out OctopusDestination>> = DESTINATIONS,
        override val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        = {
            fadeIn(tween(500))
        },
        override val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        = {
            fadeOut(tween(500))
        },
        override val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        = {
            fadeIn(tween(500))
        },
        override val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        = {
            fadeOut(tween(500))
        }
    ) : OctopusTransitionDefaults {
        companion object {
            /**
             * These four routes also trigger the fade branches in Horizontal's exit and pop-enter
             * animations.
             */
            val DESTINATIONS: List<KClass<out OctopusDestination>> = listOf(
                OctopusDestination.PostMedias::class,
                OctopusDestination.CommentMedias::class,
                OctopusDestination.ReplyMedias::class,
                OctopusDestination.ProfileAvatar::class
            )
        }
    }
}
