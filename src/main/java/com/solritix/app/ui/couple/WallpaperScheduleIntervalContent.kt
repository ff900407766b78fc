/*
 * Renders a rotation-interval picker that switches between a preset dropdown and a free
 * amount-plus-unit entry, with a button to flip between the two modes. Every lasting value comes
 * in as a parameter and goes back out through a callback: the mode flag, the amount text, the unit
 * and the preset interval. The caller owns these values and must pass new ones back for the screen
 * to change. Only whether each dropdown is open lives here, in remembered state. The two private
 * scope extensions draw the fields and menus inside their ExposedDropdownMenuBox, and each menu
 * item reports its choice and then closes its menu.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solritix.app.wallpaper.WallpaperSchedulePreferences

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WallpaperScheduleIntervalContent(
    useCustomInterval: Boolean,
    customIntervalText: String,
    customIntervalUnit: IntervalUnit,
    currentInterval: Long,
    onUseCustomInterval: (Boolean) -> Unit,
    onIntervalChanged: (Long) -> Unit,
    onCustomIntervalTextChanged: (String) -> Unit,
    onCustomIntervalUnitChanged: (IntervalUnit) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Rotation Interval", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)

        // In custom mode the amount field and the unit menu split the row equally, since each gets
        // weight(1f).
        if (useCustomInterval) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The typed text goes straight to the caller without filtering; the number
                // keyboard is only a hint, so non-digit text can still arrive and is screened by
                // the preview check below.
                OutlinedTextField(
                    value = customIntervalText,
                    onValueChange = onCustomIntervalTextChanged,
                    label = { Text("Amount") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                // This open flag is remembered inside the custom branch, so it is dropped when the
                // mode flips, and the menu starts closed the next time this branch shows.
                var unitExpanded by remember { mutableStateOf(false) }
                ExposedDropdownMenuBox(
                    expanded = unitExpanded,
                    onExpandedChange = { unitExpanded = it },
                    modifier = Modifier.weight(1f)
                ) {
                    UnitMenuContent(
                        customIntervalUnit = customIntervalUnit,
                        unitExpanded = unitExpanded,
                        onCustomIntervalUnitChanged = onCustomIntervalUnitChanged,
                        onExpandedChange = { unitExpanded = it }
                    )
                }
            }
            // The preview appears only for a whole number above zero. For example, "3" with a unit
            // whose multiplier is 60 shows the label for 180, while "0" and "-2" are not above
            // zero, and "1.5" and " 3" parse to null, so all four hide it.
            val multiplier = customIntervalText.toLongOrNull()
            if (customIntervalText.isNotBlank() && multiplier != null && multiplier > 0) {
                Text(
                    text = "= ${formatIntervalLabel(multiplier * customIntervalUnit.multiplier)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.primary
                )
            }
        } else {
            // This is the same kind of branch-local open flag as the unit menu's, and it is
            // discarded when switching to custom mode.
            var menuExpanded by remember { mutableStateOf(false) }
            ExposedDropdownMenuBox(
                expanded = menuExpanded,
                onExpandedChange = { menuExpanded = it }
            ) {
                IntervalMenuContent(
                    currentInterval = currentInterval,
                    menuExpanded = menuExpanded,
                    onExpandedChange = { menuExpanded = it },
                    onIntervalSelected = onIntervalChanged,
                    useCustomInterval = useCustomInterval
                )
            }
        }

        // The click only asks the caller to flip the mode; nothing changes on screen until a new
        // useCustomInterval is passed in.
        TextButton(
            onClick = { onUseCustomInterval(!useCustomInterval) },
            modifier = Modifier.align(Alignment.End)
        ) {
            CustomIntervalToggleLabel(useCustomInterval = useCustomInterval)
        }
    }
}

/** The unit field of the custom interval and its menu of [IntervalUnit]s. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.UnitMenuContent(
    customIntervalUnit: IntervalUnit,
    unitExpanded: Boolean,
    onCustomIntervalUnitChanged: (IntervalUnit) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // The field is read-only with an empty change handler, so the unit can be set only from the
    // menu; the PrimaryNotEditable anchor ties the menu to this field and lets a tap on it open
    // the menu.
    OutlinedTextField(
        value = customIntervalUnit.label,
        onValueChange = {},
        readOnly = true,
        label = { Text("Unit") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = unitExpanded) },
        modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable)
    )
    // Tapping outside only closes the menu and leaves the current unit as it was.
    ExposedDropdownMenu(expanded = unitExpanded, onDismissRequest = { onExpandedChange(false) }) {
        // Units are listed in their IntervalUnit declaration order.
        IntervalUnit.entries.forEach { unit ->
            DropdownMenuItem(
                text = { Text(unit.label) },
                onClick = {
                    onCustomIntervalUnitChanged(unit)
                    onExpandedChange(false)
                }
            )
        }
    }
}

/** The preset interval field and its menu of [WallpaperSchedulePreferences.INTERVAL_OPTIONS]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.IntervalMenuContent(
    currentInterval: Long,
    menuExpanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onIntervalSelected: (Long) -> Unit,
    useCustomInterval: Boolean
) {
    // The field shows formatIntervalLabel of the current preset, or "Custom" when the flag is set.
    OutlinedTextField(
        value = if (useCustomInterval) "Custom" else formatIntervalLabel(currentInterval),
        onValueChange = {},
        readOnly = true,
        label = { Text("Interval") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = menuExpanded) },
        modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable)
    )
    ExposedDropdownMenu(expanded = menuExpanded, onDismissRequest = { onExpandedChange(false) }) {
        // Each option is destructured as a pair; its first part, named mins, is what goes to
        // onIntervalSelected, and its second part is only the text shown in the menu.
        WallpaperSchedulePreferences.INTERVAL_OPTIONS.forEach { (mins, label) ->
            DropdownMenuItem(
                text = { Text(label) },
                onClick = {
                    onIntervalSelected(mins)
                    onExpandedChange(false)
                }
            )
        }
    }
}

@Composable
private fun CustomIntervalToggleLabel(useCustomInterval: Boolean) {
    // The label names the mode a click switches to, not the mode currently shown.
    Text(if (useCustomInterval) "Use preset" else "Custom interval")
}
