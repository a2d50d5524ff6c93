/*
 * Accepts a NextScreenFlow and an index but performs no navigation.
 */
package com.evneto.mobile.ui.signoutstatus

private class PreviewNavigationListener: (SignOutStatusViewModel.NextScreenFlow, Int) -> Unit {
    override fun invoke(screenFlow: SignOutStatusViewModel.NextScreenFlow, index: Int) {}
}
