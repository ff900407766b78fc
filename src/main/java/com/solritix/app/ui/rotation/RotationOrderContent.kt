/*
 * Renders a panel where the user chooses the image rotation order and writes the choice straight
 * into a caller-owned MutableState of RotationOrderType. Both chips read that same state to decide
 * their highlight, so a tap rewrites the value, recomposition moves the highlight, and the caller
 * reads the result from the state it passed in.
 */
package com.solritix.app.ui.rotation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solritix.app.data.model.RotationOrderType

/**
 * Declared on ColumnScope, so it can only be called inside a Column-like parent, yet it lays out
 * its own padded inner Column.
 */
@Composable
internal fun ColumnScope.RotationOrderContent(orderType: MutableState<RotationOrderType>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(16.dp),
    ) {
        Text("Rotation Order", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        Text("Choose how images should be rotated", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(16.dp))
        // Selection is an equality check, so any RotationOrderType value other than SEQUENTIAL or
        // RANDOM leaves both chips unselected.
        FilterChip(selected = orderType.value == RotationOrderType.SEQUENTIAL, onClick = { orderType.value = RotationOrderType.SEQUENTIAL }, label = {
            Spacer(Modifier.width(8.dp))
            Column {
                Text("Sequential", fontWeight = FontWeight.Medium)
                Text("Display images in fixed order", style = MaterialTheme.typography.labelSmall)
            }
        }, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(8.dp))
        // Tapping an already selected chip assigns the same value again, so a chip is never
        // toggled off and one option stays chosen.
        FilterChip(selected = orderType.value == RotationOrderType.RANDOM, onClick = { orderType.value = RotationOrderType.RANDOM }, label = {
            Spacer(Modifier.width(8.dp))
            Column {
                Text("Random", fontWeight = FontWeight.Medium)
                Text("Display images in random order", style = MaterialTheme.typography.labelSmall)
            }
        }, modifier = Modifier.fillMaxWidth())
    }
}
