/*
 * Immutable snapshot the profile screen renders, replaced whole on each change.
 */
package com.solritix.app.ui.profile

import com.solritix.app.data.local.ThemeMode

/**
 * Defaults describe a signed-out, non-guest user on the system theme.
 */
data class ProfileUiState(
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val isGuestMode: Boolean = false,
    val displayName: String = "",
    val email: String = "",
    val avatarUrl: String? = null,
    val isPremium: Boolean = false,
    val downloadCount: Int = 0,
    val favouriteCount: Int = 0,
    val themeMode: ThemeMode = ThemeMode.SYSTEM
)
