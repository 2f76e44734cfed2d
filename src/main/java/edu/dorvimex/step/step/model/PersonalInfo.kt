/*
 * Optional Meta and optional list of Data entries, both defaulting to null.
 */
package edu.dorvimex.step.step.model

data class PersonalInfo (val Meta: Meta? = null, val Data: List<Data>? = null)
