/*
 * Declares an interface with no members, so it offers nothing to call.
 */
package edu.dorvimex.step.step.controller.networks.interfaces

interface ApiServiceElByStep {
}
