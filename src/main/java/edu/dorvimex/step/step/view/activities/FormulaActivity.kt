/*
 * Shows the formulas of one category from the formulas table; the category is the extra "c"
 * (the test's table name, from TestEnglishActivity's formula menu item).
 */
package edu.dorvimex.step.step.view.activities

import edu.dorvimex.step.step.controller.database.DatabaseHelper

class FormulaActivity : DatabaseTextActivity() {
    override fun text(db: DatabaseHelper): String? = db.getFormula(intent.getStringExtra("c"))
}
