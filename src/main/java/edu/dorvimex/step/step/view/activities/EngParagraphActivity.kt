/*
 * Shows the reading paragraph an English question belongs to: column paragraph of row "id" in
 * table "tb" (extras from TestEnglishActivity).
 */
package edu.dorvimex.step.step.view.activities

import edu.dorvimex.step.step.controller.database.DatabaseHelper

class EngParagraphActivity : DatabaseTextActivity() {
    override fun text(db: DatabaseHelper): String? =
        db.getParagraph(intent.getStringExtra("tb"), intent.getIntExtra("id", 0))
}
