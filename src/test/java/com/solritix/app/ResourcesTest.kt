/*
 * Resolves a string and a style through the checked-in R ids and compares them with the expected
 * values, so ids that point at the wrong compiled entries fail here.
 */
package com.solritix.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ResourcesTest {
    @Test
    fun checkedInIdsReadTheResourcesThatAaptCompiled() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("SolriTix", context.getString(R.string.app_name))
        // The entry name keeps the dots that the R field name turns into underscores.
        assertEquals("Theme.SolriTix", context.resources.getResourceEntryName(R.style.Theme_SolriTix))
    }
}
