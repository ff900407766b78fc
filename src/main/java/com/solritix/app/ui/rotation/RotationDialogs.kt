package com.solritix.app.ui.rotation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.solritix.app.data.model.RotationOrderType
import com.solritix.app.wallpaper.WallpaperTarget

/**
 * First rotation step: the selected images in the order they will rotate; "Next" hands that order on.
 */
@Composable
fun ImageReorderDialog(
    imageUrls: List<String>,
    onNext: (List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    val orderedImages = remember(imageUrls) { mutableStateOf(imageUrls) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Reorder Images", style = MaterialTheme.typography.titleLarge)
                LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                    items(orderedImages.value.size) { index ->
                        with(ImageReorderItemContent(orderedImages.value, orderedImages)) { invoke(index) }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    Button(onClick = { onNext(orderedImages.value) }) { Text("Next") }
                }
            }
        }
    }
}

/**
 * Last rotation step: order (sequential or random) and target screen, then start.
 */
@Composable
fun RotationConfigDialog(
    imageUrls: List<String>,
    onStart: (List<String>, RotationOrderType, WallpaperTarget) -> Unit,
    onDismiss: () -> Unit,
) {
    val orderType = remember { mutableStateOf(RotationOrderType.SEQUENTIAL) }
    val target = remember { mutableStateOf(WallpaperTarget.BOTH) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large) {
            Column(modifier = Modifier.padding(8.dp).verticalScroll(rememberScrollState())) {
                Text("${imageUrls.size} images", style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(8.dp))
                RotationOrderContent(orderType)
                with(RotationTargetContent(target)) { Content() }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    Button(onClick = { onStart(imageUrls, orderType.value, target.value) }) { Text("Start Rotation") }
                }
            }
        }
    }
}
