package com.drarezo.favorites

/** A list whose rows can be ticked. */
interface Selectable {
    fun enableSelect(enable: Boolean)
}
