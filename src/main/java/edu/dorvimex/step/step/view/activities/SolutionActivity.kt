/*
 * Shows the worked solution of one question: column sol of row "id" in table "tb" (extras from the
 * test screens).
 */
package edu.dorvimex.step.step.view.activities

import edu.dorvimex.step.step.controller.database.DatabaseHelper

class SolutionActivity : DatabaseTextActivity() {
    override fun text(db: DatabaseHelper): String? =
        db.getSolution(intent.getStringExtra("tb"), intent.getIntExtra("id", 0))
}
