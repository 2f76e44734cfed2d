/*
 * Lists the program kinds and maps strings onto them. getType does a case-insensitive substring
 * test, while getTypeFromString needs an exact, case-sensitive name.
 */
package edu.dorvimex.step.step.view.activities.entry_test

enum class ProgramType {
    NONE, ECATLCAT, FUNGAT, MDCATLMDCAT, ETEAENGINEERING, ETEANTS, ETEAMEDICAL, ETEAFUNGAT, NAT, Nums , FULLACCESS;

    companion object {
        fun getType(type: String) : ProgramType {
            // For example, "mdcat" or "ETEA-MDCAT" gives ETEAMEDICAL, and any string without MDCAT
            // gives NONE.
            if (type.contains("MDCAT", true)) return ProgramType.ETEAMEDICAL
            return ProgramType.NONE
        }
        fun getTypeFromString(type : String) :  ProgramType {
             // Only the seven names listed match, so "ecatlcat" or "NAT" falls through to NONE.
             when (type) {
                "ECATLCAT" -> return ProgramType.ECATLCAT
                "FUNGAT" -> return ProgramType.FUNGAT
                "MDCATLMDCAT" -> return ProgramType.MDCATLMDCAT
                 "ETEAENGINEERING" -> return ProgramType.ETEAENGINEERING
                 "ETEAFUNGAT" -> return ProgramType.ETEAFUNGAT
                 "ETEAMEDICAL" -> return ProgramType.ETEAMEDICAL
                 "FULLACCESS" -> return ProgramType.FULLACCESS
            }
            return ProgramType.NONE
        }
    }
}
