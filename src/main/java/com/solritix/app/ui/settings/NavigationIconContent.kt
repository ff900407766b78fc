package com.solritix.app.ui.settings

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Back button shown as the top bar's navigation icon.
@Composable
fun NavigationIconContent(onNavigateBack: () -> Unit) = IconButton(
    onClick = onNavigateBack,
    content = `ComposableSingletons$AccountSettingsScreenKt`.`lambda-2`
)
