/*
 * Shows the notification preferences as a padded column with a header and three labelled switches.
 * Each switch takes its checked value from uiState and passes toggles to a matching view model
 * method, so what is shown depends on how the view model updates that state.
 */
package com.solritix.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class NotificationsCardContent(
    private val viewModel: AccountSettingsViewModel,
    private val uiState: State<AccountSettingsUiState>,
) {
    @Composable fun BoxScope.Content() {
        // Rows here are 8.dp apart, half the 16.dp used in the location card, so the three
        // switches sit closer together.
        Column(
            modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start,
        ) {
            SectionHeader(Icons.Outlined.Notifications, "Notifications")
            // Each method reference takes the new Boolean as it is. The checked argument comes
            // only from uiState.value, so a switch shows a change only once the view model writes
            // it back into the state.
            SettingsSwitch("Marketing emails", "Receive promotional emails and offers", uiState.value.marketingOptIn, viewModel::onMarketingOptInChanged)
            SettingsSwitch("Product updates", "Get notified about new features", uiState.value.productUpdates, viewModel::onProductUpdatesChanged)
            SettingsSwitch("SMS notifications", "Receive important updates via SMS", uiState.value.smsNotifications, viewModel::onSmsNotificationsChanged)
        }
    }
}
