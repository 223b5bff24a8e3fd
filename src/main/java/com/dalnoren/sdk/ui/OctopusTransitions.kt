package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.KClass

/** The four animations of one destination; a null one leaves the NavHost default. */
interface OctopusTransition {
    val enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)?
    val exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)?
    val popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)?
    val popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)?
}

/** Gives each Octopus destination its transition. */
interface OctopusTransitions {
    /** The transition of [destination], or null for the NavHost defaults. */
    fun getTransition(destination: KClass<out OctopusDestination>): OctopusTransition?
}

/**
 * The SDK's transitions: screens slide in horizontally, post creation slides up and media viewers
 * fade, as listed in [OctopusTransitionDefaults].
 */
class OctopusTransitionsDefaults : OctopusTransitions {
    private val variants = listOf(
        OctopusTransitionDefaults.Horizontal(),
        OctopusTransitionDefaults.Vertical(),
        OctopusTransitionDefaults.Fade(),
    )

    override fun getTransition(destination: KClass<out OctopusDestination>): OctopusTransition? =
        variants.firstOrNull { destination in it.destinations }
}
