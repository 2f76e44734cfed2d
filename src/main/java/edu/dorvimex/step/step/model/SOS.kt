/*
 * ArrayList of SOSItem records whose overrides mostly forward unchanged to the superclass.
 */
package edu.dorvimex.step.step.model

class SOS :ArrayList<SOS.SOSItem>(){
    override fun contains(element: SOSItem): Boolean {
        return super.contains(element)
    }


    override val size: Int
        get() = super.size

    override fun indexOf(element: SOSItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: SOSItem): Int {
        return super.lastIndexOf(element)
    }

    @JvmName("removeIndex") fun remove(index: Int): SOSItem? {
        return removeAt(index)
    }
    override fun remove(element: SOSItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): SOSItem {
        return super.removeAt(index)
    }
    /**
     * As a data class, contains, indexOf and remove(element) compare items by all five fields.
     */
    data class SOSItem(
        val batch: Int,
        val link: String,
        val programId: String,
        val sosId: String,
        val statusId: Int
    )
}
