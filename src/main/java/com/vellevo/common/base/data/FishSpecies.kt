/*
 * A fish's row id and name, as the species list query returns them.
 */
package com.vellevo.common.base.data

data class FishSpecies(val id: Int, val name: String)
