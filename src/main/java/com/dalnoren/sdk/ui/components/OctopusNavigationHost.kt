package com.dalnoren.sdk.ui.components

import androidx.navigation.NavHostController

import org.koin.core.scope.Scope

/**
 * Holds the nav host controller and the Koin [scope] of one Octopus subtree.
 */
internal class OctopusNavigationHost(
	val controller: NavHostController,
	val scope: Scope
)
