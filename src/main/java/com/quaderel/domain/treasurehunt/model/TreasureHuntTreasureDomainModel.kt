/*
 * A treasure of a treasure hunt, with an id and an optional name.
 */
package com.quaderel.domain.treasurehunt.model

data class TreasureHuntTreasureDomainModel(val id: Int, val name: String?)
