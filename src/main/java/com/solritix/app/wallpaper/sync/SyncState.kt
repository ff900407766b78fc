/*
 * Enumerates five sync connection states, from disconnected through connected to reconnecting.
 */
package com.solritix.app.wallpaper.sync

/**
 * Estado de sincronización
 */
enum class SyncState {
    DISCONNECTED,
    WAITING_FOR_PARTNER,
    CONNECTING,
    CONNECTED,
    RECONNECTING
}
