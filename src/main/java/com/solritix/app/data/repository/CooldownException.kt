/*
 * Exception type with a fixed message reporting an active rate-limit cooldown.
 */
package com.solritix.app.data.repository

class CooldownException : Exception("Rate limit cooldown active")
