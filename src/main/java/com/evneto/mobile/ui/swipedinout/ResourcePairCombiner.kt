/*
 * Pairs a user-and-company resource with a movement-fields resource unchanged, so both can travel
 * as one value.
 */
package com.evneto.mobile.ui.swipedinout

import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.utils.Resource

internal class ResourcePairCombiner {
    suspend operator fun invoke(
        userAndCompany: Resource<UserAndCompany>,
        movementFields: Resource<List<MovementField>>
    ): Pair<Resource<UserAndCompany>, Resource<List<MovementField>>> {
        // Neither resource's state is inspected here.
        return userAndCompany to movementFields
    }
}
