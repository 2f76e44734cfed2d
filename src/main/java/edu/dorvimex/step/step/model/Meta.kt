/*
 * Immutable status and message pair, both required non-null strings.
 */
package edu.dorvimex.step.step.model

data class Meta(val Status: String, val Message: String)
