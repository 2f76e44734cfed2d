package edu.dorvimex.step.step.view.activities.entry_test

/**
 * Bundle keys for newInstance arguments; they must match the keys read in onCreate.
 */
const val ARG_PARAM1 = "param1"
const val ARG_PARAM2 = "param2"
