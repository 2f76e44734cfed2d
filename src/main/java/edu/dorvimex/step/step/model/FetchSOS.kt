/*
 * Immutable batch number and program id pair, both required and non-null.
 */
package edu.dorvimex.step.step.model

data class FetchSOS(val Batch: Int, val ProgramId: String)
