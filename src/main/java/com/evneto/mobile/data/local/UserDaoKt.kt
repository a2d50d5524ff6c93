@file:JvmName("UserDaoKt")

package com.evneto.mobile.data.local

import com.evneto.mobile.data.entities.responses.UserInfo

/**
 * Arguments are positional and must follow User's constructor order. Phone, notes, status and
 * settings fall back to null, and remote to "0".
 */
fun UserInfo.toUser(): User {
  return User(
    id,
    pk,
    authUserId,
    firstName,
    lastName,
    email,
    photoKey,

    locationId,
    locationName,
    locationPk,

    companyId,

    roles,
    timezone)
}
