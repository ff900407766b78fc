/*
 * Holds the account settings form as an immutable value that pairs each editable text field and
 * notification flag with a private snapshot of its last accepted value. New states come from copy.
 * hasAnyChanges compares the live values against the snapshot, and withOriginals makes the current
 * values the new snapshot. The hasChanges field is stored, not computed; within this class only
 * withOriginals sets it, to false. Email and avatarUrl have no snapshot, so they never count as
 * changes.
 */
package com.solritix.app.ui.settings

/**
 * The defaults match their snapshots, including productUpdates and originalProductUpdates both
 * being true, so a default-built state reports no changes. isLoading starts true.
 */
data class AccountSettingsUiState(
    val isLoading: Boolean = true,
    val hasChanges: Boolean = false,

    // Read-only
    val email: String = "",
    val avatarUrl: String? = null,

    // Editable
    val displayName: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val pronouns: String = "",
    val headline: String = "",
    val bio: String = "",
    val phone: String = "",
    val whatsapp: String = "",
    val websiteUrl: String = "",
    val instagram: String = "",
    val location: String = "",
    val company: String = "",

    // Notifications
    val marketingOptIn: Boolean = false,
    val productUpdates: Boolean = true,
    val smsNotifications: Boolean = false,

    // Original values for change detection
    private val originalDisplayName: String = "",
    private val originalFirstName: String = "",
    private val originalLastName: String = "",
    private val originalPronouns: String = "",
    private val originalHeadline: String = "",
    private val originalBio: String = "",
    private val originalPhone: String = "",
    private val originalWhatsapp: String = "",
    private val originalWebsiteUrl: String = "",
    private val originalInstagram: String = "",
    private val originalLocation: String = "",
    private val originalCompany: String = "",
    private val originalMarketingOptIn: Boolean = false,
    private val originalProductUpdates: Boolean = true,
    private val originalSmsNotifications: Boolean = false,
) {
    /**
     * Compares all twelve text fields and three flags by plain equality and stops at the first
     * difference. Whitespace counts, so bio "Hi" against a snapshot of "Hi " returns true.
     */
    fun hasAnyChanges(): Boolean =
        displayName != originalDisplayName ||
            firstName != originalFirstName ||
            lastName != originalLastName ||
            pronouns != originalPronouns ||
            headline != originalHeadline ||
            bio != originalBio ||
            phone != originalPhone ||
            whatsapp != originalWhatsapp ||
            websiteUrl != originalWebsiteUrl ||
            instagram != originalInstagram ||
            location != originalLocation ||
            company != originalCompany ||
            marketingOptIn != originalMarketingOptIn ||
            productUpdates != originalProductUpdates ||
            smsNotifications != originalSmsNotifications

    /**
     * Copies every current value into its snapshot, so hasAnyChanges on the result returns false
     * until a field is edited again.
     */
    fun withOriginals(): AccountSettingsUiState = copy(
        hasChanges = false,
        originalDisplayName = displayName,
        originalFirstName = firstName,
        originalLastName = lastName,
        originalPronouns = pronouns,
        originalHeadline = headline,
        originalBio = bio,
        originalPhone = phone,
        originalWhatsapp = whatsapp,
        originalWebsiteUrl = websiteUrl,
        originalInstagram = instagram,
        originalLocation = location,
        originalCompany = company,
        originalMarketingOptIn = marketingOptIn,
        originalProductUpdates = productUpdates,
        originalSmsNotifications = smsNotifications,
    )
}
