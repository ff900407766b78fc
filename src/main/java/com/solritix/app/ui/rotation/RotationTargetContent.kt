/*
 * Renders a picker that lets the user choose which screen a wallpaper applies to: home, lock or
 * both. The class keeps no state of its own; it reads and writes the MutableState the caller
 * passes in, so the caller owns the choice and sees each change. Content draws a heading, a hint
 * and a row of three filter chips. Each chip is highlighted when the state matches its value and
 * writes that value back when tapped.
 */
package com.solritix.app.ui.rotation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solritix.app.wallpaper.WallpaperTarget

/**
 * Writing target.value here recomposes every reader of the same state, including this picker.
 */
class RotationTargetContent(
    private val target: MutableState<WallpaperTarget>,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Apply To", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            Text(
                "Which screen should show the wallpaper?",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(16.dp))
            // Each chip has weight 1f, so the three split the width left after the two 8dp gaps
            // equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                FilterChip(
                    selected = target.value == WallpaperTarget.HOME_SCREEN,
                    onClick = { target.value = WallpaperTarget.HOME_SCREEN },
                    label = { Text("Home") },
                    modifier = Modifier.weight(1f),
                )
                FilterChip(
                    selected = target.value == WallpaperTarget.LOCK_SCREEN,
                    onClick = { target.value = WallpaperTarget.LOCK_SCREEN },
                    label = { Text("Lock") },
                    modifier = Modifier.weight(1f),
                )
                FilterChip(
                    selected = target.value == WallpaperTarget.BOTH,
                    onClick = { target.value = WallpaperTarget.BOTH },
                    label = { Text("Both") },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
