/*
 * Renders SubscriptionViewModel's premium flow: the current subscription, the plan list with phone
 * entry, payment progress, the result and a check on a pending payment. Three flows, for state,
 * phone number and selected plan, are collected into Compose state and feed one when over the
 * sealed state. A separate events flow is collected for as long as the screen is shown, and each
 * event becomes a snackbar. Buttons call view model methods that move the state on, while Done and
 * the top bar leave the screen.
 */
package com.solritix.app.ui.premium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * Premium: the plans, phone payment and its confirmation, and each outcome of
 * [SubscriptionViewModel]; its events show as snackbars.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PremiumScreen(
    onNavigateBack: () -> Unit,
    viewModel: SubscriptionViewModel = hiltViewModel()
) {
    // The selected plan and phone number come from their own flows rather than from ShowPlans, so
    // the plan cards and the payment fields read them separately from the state.
    val uiState by viewModel.uiState.collectAsState()
    val phoneNumber by viewModel.phoneNumber.collectAsState()
    val selectedPlan by viewModel.selectedPlan.collectAsState()
    // remember keeps one host across recompositions, so a snackbar waiting to show is not lost.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, the collection starts once when the screen enters composition and is
    // cancelled when it leaves. showSnackbar suspends until its snackbar is dismissed or times
    // out, so events show one at a time and later ones wait.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                PremiumEvent.SubscriptionActivated -> snackbarHostState.showSnackbar("Premium is now active")
                PremiumEvent.PaymentRecovered -> snackbarHostState.showSnackbar("Your earlier payment went through")
                is PremiumEvent.ValidationError -> snackbarHostState.showSnackbar(event.message)
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Premium") },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Binding the value to a local lets each branch smart-cast it, which the delegated
            // uiState cannot do itself.
            when (val state = uiState) {
                PremiumUiState.Loading -> CircularProgressIndicator()
                is PremiumUiState.AlreadyPremium -> {
                    Text("You're Premium", style = MaterialTheme.typography.headlineSmall)
                    // toInt drops any fraction, so 499.9 shows as KES 499. The interval here is a
                    // string, while the plans below carry an enum.
                    Text("${state.planName} · KES ${state.priceKES.toInt()} / ${state.interval.lowercase()}")
                    // take(10) keeps at most the first ten characters of currentPeriodEnd; a
                    // shorter string is shown whole.
                    Text((if (state.autoRenew) "Renews on " else "Ends on ") + state.currentPeriodEnd.take(10))
                }
                is PremiumUiState.ShowPlans -> {
                    Text("Go Premium", style = MaterialTheme.typography.headlineSmall)
                    state.features.forEach { Text("• $it") }
                    // The savings line appears only when pricing exists and its yearly discount is
                    // above zero.
                    state.pricing?.takeIf { it.yearlyDiscountPercent > 0 }?.let {
                        Text("Save ${it.yearlyDiscountPercent}% with yearly billing", color = MaterialTheme.colorScheme.primary)
                    }
                    // Selection is matched by id, not by object identity, so an equal plan from a
                    // reloaded list still shows as selected.
                    state.plans.forEach { plan ->
                        val selected = plan.id == selectedPlan?.id
                        Card(
                            onClick = { viewModel.selectPlan(plan) },
                            modifier = Modifier.fillMaxWidth(),
                            colors = if (selected) CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer) else CardDefaults.cardColors()
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text(plan.name, style = MaterialTheme.typography.titleMedium)
                                Text("KES ${plan.priceKES.toInt()} / ${plan.interval.name.lowercase()}")
                                plan.description?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                            }
                        }
                    }
                    // The phone field and Pay button appear only once a plan is selected. The
                    // button is not disabled for an empty number here.
                    selectedPlan?.let { plan ->
                        OutlinedTextField(
                            value = phoneNumber,
                            onValueChange = viewModel::updatePhoneNumber,
                            label = { Text("M-Pesa phone number") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            modifier = Modifier.fillMaxWidth()
                        )
                        Button(onClick = viewModel::initiatePayment, modifier = Modifier.fillMaxWidth()) {
                            Text("Pay KES ${plan.priceKES.toInt()}")
                        }
                    }
                }
                is PremiumUiState.InitiatingPayment -> {
                    CircularProgressIndicator()
                    Text("Starting payment for ${state.planName}…")
                }
                is PremiumUiState.AwaitingConfirmation -> {
                    Text("Awaiting confirmation", style = MaterialTheme.typography.headlineSmall)
                    Text(state.message)
                    Text("KES ${state.amountKES.toInt()} for ${state.planName} from ${state.phoneNumber}")
                    CircularProgressIndicator()
                    // Cancel returns to the plan list through backToPlans.
                    OutlinedButton(onClick = viewModel::backToPlans) { Text("Cancel") }
                }
                is PremiumUiState.PaymentSuccess -> {
                    Text("Payment successful", style = MaterialTheme.typography.headlineSmall)
                    Text("${state.planName} is now active.")
                    state.mpesaReceipt?.let { Text("Receipt: $it") }
                    // Done leaves the screen instead of going back to the plans.
                    Button(onClick = onNavigateBack) { Text("Done") }
                }
                is PremiumUiState.PaymentFailed -> {
                    Text("Payment failed", style = MaterialTheme.typography.headlineSmall)
                    Text(state.reason)
                    // Try again appears only when the state allows a retry; Back to plans is
                    // always offered.
                    if (state.canRetry) Button(onClick = viewModel::retryPayment) { Text("Try again") }
                    TextButton(onClick = viewModel::backToPlans) { Text("Back to plans") }
                }
                PremiumUiState.Reconciling -> {
                    CircularProgressIndicator()
                    Text("Checking your pending payment…")
                }
                is PremiumUiState.Error -> {
                    // A general error retries through the view model's retry, not retryPayment,
                    // which is used only after a failed payment.
                    Text(state.message, color = MaterialTheme.colorScheme.error)
                    Button(onClick = viewModel::retry) { Text("Retry") }
                }
            }
        }
    }
}
