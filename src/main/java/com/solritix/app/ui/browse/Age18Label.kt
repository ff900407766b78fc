/*
 * Provides a reusable composable that draws a small bold "18+" text in the theme's onError color.
 */
package com.solritix.app.ui.browse

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The text has no background of its own, and the 6dp by 2dp padding keeps its edges away from
 * whatever the caller draws behind it.
 */
internal val age18Label: @Composable () -> Unit = {
    Text(
        "18+",
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onError,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
    )
}
