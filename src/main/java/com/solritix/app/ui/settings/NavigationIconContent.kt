package com.solritix.app.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Back button shown as the top bar's navigation icon.
@Composable
fun NavigationIconContent(onNavigateBack: () -> Unit) = IconButton(
    onClick = onNavigateBack,
    content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
)
