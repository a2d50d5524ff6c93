/*
 * Reduces each emitted list of in-range locations to true or false, by whether any entry matches
 * the user's location pk, and forwards that downstream.
 */
package com.evneto.mobile.ui.swipedinout

import android.util.Log
import com.evneto.mobile.data.local.LocationInRange
import com.evneto.mobile.data.local.UserAndCompany
import kotlinx.coroutines.flow.FlowCollector

class BeaconsInRangeCollector(private val model: SwipedInOutViewModel, private val collector: FlowCollector<Any?>,private val company:UserAndCompany) : FlowCollector<List<LocationInRange>> {
    override suspend fun emit(value: List<LocationInRange>) {
        Log.d("BEACON_IN_RANGE","Emitting " + value.size)

        val filtered = value.filter { it.locationInRangePk == company.user.locationPk }

        // While changeLocationSelected is set, nothing is emitted, so downstream keeps its last
        // value.
        if (!model.changeLocationSelected) {
            if ((filtered.size) > 0)
                collector.emit(true)
            else
                collector.emit(false)
        }
    }
}
