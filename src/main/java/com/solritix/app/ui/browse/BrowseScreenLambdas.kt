package com.solritix.app.ui.browse

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Each value holds the same object as its right-hand side. RowScope receivers mean these can only
 * be invoked inside a Row's content.
 */
internal val lambda1: @Composable RowScope.() -> Unit = browseScreenLambda1

internal val lambda2: @Composable RowScope.() -> Unit = browseScreenLambda2

internal val lambda3: @Composable () -> Unit = browseScreenLambda3

internal val lambda4: @Composable () -> Unit = browseScreenLambda4

internal val lambda5: @Composable RowScope.() -> Unit = browseScreenLambda5

internal val lambda6: @Composable RowScope.() -> Unit = browseScreenLambda6

internal val lambda7: @Composable () -> Unit = browseScreenLambda7

internal val lambda8: @Composable () -> Unit = browseScreenLambda8

internal val lambda9: @Composable () -> Unit = browseScreenLambda9

internal val lambda10: @Composable () -> Unit = browseScreenLambda10

internal val lambda11: @Composable () -> Unit = browseScreenLambda11

internal val lambda12: @Composable RowScope.() -> Unit = browseScreenLambda12

internal val lambda13: @Composable RowScope.() -> Unit = browseScreenLambda13

/**
 * These need a LazyGridItemScope receiver, so they are callable only as lazy grid item content.
 */
internal val lambda14: @Composable LazyGridItemScope.() -> Unit = browseScreenLambda14

internal val lambda15: @Composable LazyGridItemScope.() -> Unit = browseScreenLambda15

internal val lambda16: @Composable () -> Unit = browseScreenLambda16

/**
 * This one reuses the 18+ badge from Age18Label.
 */
internal val lambda17: @Composable () -> Unit = age18Label

internal val lambda18: @Composable () -> Unit = browseScreenLambda18

internal val lambda19: @Composable () -> Unit = browseScreenLambda19
