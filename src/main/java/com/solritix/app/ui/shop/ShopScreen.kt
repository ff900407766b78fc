package com.solritix.app.ui.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.data.model.SubscriptionInterval
import com.solritix.app.data.model.SubscriptionPlan
import com.solritix.app.ui.creators.ErrorState
import com.solritix.app.ui.creators.LoadingState
import com.solritix.app.ui.creators.MessageState

/** The subscription plans; each leads to the premium screen. */
@Composable
fun ShopScreen(
    onPlanClick: () -> Unit,
    viewModel: ShopViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val error = uiState.error
    when {
        uiState.isLoading && uiState.plans.isEmpty() -> LoadingState()
        error != null && uiState.plans.isEmpty() -> ErrorState(error, onRetry = viewModel::refresh)
        uiState.plans.isEmpty() -> MessageState("No plans available")
        else -> LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.fillMaxSize().testTag("plans")
        ) {
            item {
                Text("Go Premium", style = MaterialTheme.typography.headlineSmall)
                if (uiState.isPremium) {
                    Text("You are a Premium member", style = MaterialTheme.typography.bodyMedium)
                }
            }
            items(uiState.plans) { plan -> PlanCard(plan, onClick = onPlanClick) }
        }
    }
}

@Composable
private fun PlanCard(plan: SubscriptionPlan, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().testTag("plan_${plan.slug}")) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(plan.name, style = MaterialTheme.typography.titleMedium)
            Text(
                "KES ${plan.priceKES.toInt()} / ${plan.interval.period()}",
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary
            )
            plan.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            (plan.featureSummary as? List<*>)?.forEach { feature ->
                Text("• $feature", style = MaterialTheme.typography.bodySmall)
            }
            Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text("Subscribe") }
        }
    }
}

private fun SubscriptionInterval.period() = when (this) {
    SubscriptionInterval.MONTHLY -> "month"
    SubscriptionInterval.QUARTERLY -> "quarter"
    SubscriptionInterval.YEARLY -> "year"
}
