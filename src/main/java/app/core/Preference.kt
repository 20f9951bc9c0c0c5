/*
 * Pairs a string key with an optional Long value in an immutable data class.
 */
package app.core

data class Preference(
    @JvmField
    val key: String,
    @JvmField
    val value: Long?
)
