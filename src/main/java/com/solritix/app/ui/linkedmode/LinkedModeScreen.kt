/*
 * Renders LinkedModeViewModel's state for pairing devices: a status line from the sync state flow,
 * then either the linked partner's card or the controls to share or enter a link code. Every
 * button hands straight to a view model method. The screen keeps no state of its own apart from
 * the scroll position. The spinner and error text sit below whichever branch is shown.
 */
package com.solritix.app.ui.linkedmode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.R
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * Pairs this device with a partner's: show a code for the partner to type, or type theirs. Once
 * linked, the partner card offers disconnect.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkedModeScreen(
    onNavigateBack: () -> Unit,
    viewModel: LinkedModeViewModel = hiltViewModel()
) {
    // uiState is read as a plain property, while syncState is a flow collected into Compose state.
    val uiState = viewModel.uiState
    val syncState by viewModel.syncState.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.linked_mode)) },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The enum constant's name is lowercased and its underscores become spaces, so a name
            // like ABC_DEF reads "abc def".
            Text("Status: ${syncState.name.lowercase().replace('_', ' ')}", style = MaterialTheme.typography.bodyMedium)
            val partner = uiState.linkedPartner
            // A linked partner replaces the whole share-and-enter section, so codes cannot be
            // generated or entered while linked.
            if (partner != null) {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(partner.displayName, style = MaterialTheme.typography.titleMedium)
                        Text("Linked with code ${partner.linkCode}", style = MaterialTheme.typography.bodySmall)
                        OutlinedButton(onClick = viewModel::disconnect) { Text("Disconnect") }
                    }
                }
            } else {
                Text("Share your code", style = MaterialTheme.typography.titleMedium)
                val code = uiState.linkCode
                // An existing code is shown with Clear. Generate appears only once the code is
                // cleared, and it is disabled while a request is loading.
                if (code != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(code, style = MaterialTheme.typography.headlineMedium, modifier = Modifier.weight(1f))
                        TextButton(onClick = viewModel::clearLinkCode) { Text("Clear") }
                    }
                } else {
                    Button(onClick = viewModel::generateLinkCode, enabled = !uiState.isLoading) { Text("Generate code") }
                }
                Text("Or enter your partner's code", style = MaterialTheme.typography.titleMedium)
                // The field is controlled: its text comes from uiState.inputCode and each
                // keystroke goes to the view model, so the field changes only when the view model
                // updates that value.
                OutlinedTextField(
                    value = uiState.inputCode,
                    onValueChange = viewModel::onInputCodeChanged,
                    label = { Text("Partner code") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // Connect is disabled only while loading; an empty code is not blocked here.
                Button(onClick = viewModel::joinWithCode, enabled = !uiState.isLoading) { Text("Connect") }
            }
            // The spinner and the error are outside the partner branch, so they show in both the
            // linked and unlinked layouts.
            if (uiState.isLoading) CircularProgressIndicator()
            uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}
