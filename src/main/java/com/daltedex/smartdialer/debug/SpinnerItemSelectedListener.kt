/*
 * Copies the text of the chosen spinner entry into the debug activity's spType each time the
 * selection changes.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.AdapterView

class SpinnerItemSelectedListener : AdapterView.OnItemSelectedListener {
    private val spinnerItems: Array<String>
    private val activity: DebugActivity
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes spinnerItems directly, so the array must match the adapter's order and
        // size.
        activity.spType = spinnerItems[position]
    }

    /**
     * Clearing the selection leaves spType at its last value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    constructor(spinnerItems: Array<String>, activity: DebugActivity) {
        this.spinnerItems = spinnerItems
        this.activity = activity
    }
}
