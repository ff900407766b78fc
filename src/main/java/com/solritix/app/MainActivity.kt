/*
 * Hosts the app's Compose content. The setContent block collects the saved theme mode as state and
 * maps it to a light or dark flag for SolriTixTheme. Inside that theme it renders the navigation
 * host, passing it the two session managers injected by Hilt. The injected fields are read only
 * inside setContent, which runs after super.onCreate.
 */
package com.solritix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.rememberNavController
import com.solritix.app.data.local.GuestSessionManager
import com.solritix.app.data.local.SessionManager
import com.solritix.app.data.local.ThemeMode
import com.solritix.app.data.local.ThemePreferences
import com.solritix.app.ui.navigation.HertzNavHost
import com.solritix.app.ui.theme.SolriTixTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var guestSessionManager: GuestSessionManager

    @Inject
    lateinit var themePreferences: ThemePreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Until the preference flow emits, SYSTEM is used, so the first frame follows the
            // device setting. Each later emission recomposes the theme.
            val themeMode by themePreferences.themeMode.collectAsState(initial = ThemeMode.SYSTEM)
            SolriTixTheme(
                darkTheme = when (themeMode) {
                    ThemeMode.LIGHT -> false
                    ThemeMode.DARK -> true
                    // Only SYSTEM looks at the device's dark-mode setting. LIGHT and DARK override
                    // it.
                    ThemeMode.SYSTEM -> isSystemInDarkTheme()
                }
            ) {
                // rememberNavController keeps the same controller across recompositions, so a
                // theme change does not reset the back stack.
                HertzNavHost(
                    navController = rememberNavController(),
                    sessionManager = sessionManager,
                    guestSessionManager = guestSessionManager
                )
            }
        }
    }
}
