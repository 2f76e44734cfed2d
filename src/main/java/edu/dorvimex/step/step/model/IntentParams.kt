package edu.dorvimex.step.step.model

/**
 * One extra handed to the next screen: its key and its value.
 */
data class IntentParams(val key: String, val value: String)
