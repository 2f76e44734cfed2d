package edu.dorvimex.step.step.view.activities.entry_test

/**
 * Bundle keys for newInstance arguments; they must match the keys read in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
