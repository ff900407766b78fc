/*
 * Names six animation styles as enum constants.
 */
package com.solritix.app.wallpaper.engine

enum class AnimationType {
    NONE, PULSE, ROTATE, FLOAT, BOUNCE, WAVE
}
