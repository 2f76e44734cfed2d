package edu.dorvimex.step.step.model

/**
 * Element of PersonalInfo's Data list; nothing reads its fields.
 */
class Data
