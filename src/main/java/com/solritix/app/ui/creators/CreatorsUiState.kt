/*
 * State for the creators list: loading flag, loaded creators and error message.
 */
package com.solritix.app.ui.creators

import com.solritix.app.data.model.CreatorProfile

data class CreatorsUiState(
    val isLoading: Boolean = false,
    val creators: List<CreatorProfile> = emptyList(),
    val error: String? = null
)
