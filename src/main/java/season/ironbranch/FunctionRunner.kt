/*
 * Wraps a ValueSupplier as a Runnable, invoking it on each run.
 */
package season.ironbranch

import ng.ValueSupplier

@Suppress("CanBeParameter")
class FunctionRunner(action: ValueSupplier) : Runnable {

    @JvmField
    val action: ValueSupplier

    init {
        this.action = action
    }

    override fun run() {
        // Any returned value is discarded.
        action.invoke()
    }
}
