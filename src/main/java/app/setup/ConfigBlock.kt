/*
 * Holds a function that calls m on its receiver with p_2.e and Unit.
 */
package app.setup

import C1.i_2
import C1.p_2

public val ConfigBlock: (i_2) -> Unit = { receiver ->
    receiver.m(p_2.e, Unit)
}
