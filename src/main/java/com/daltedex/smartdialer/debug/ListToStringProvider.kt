/*
 * Gives the list's toString text each time it is invoked, so later changes to a mutable list show
 * up.
 */
package com.daltedex.smartdialer.debug

class ListToStringProvider: () -> String {
    private val list:List<*>

    constructor(list: List<*>) {
        this.list=list
    }

    override fun invoke(): String {
        return list.toString()
    }
}
