/*
 * Empty package-private class with no members, visible only inside this package.
 */
package com.evneto.mobile;

class MainApplication_ComponentTreeDeps {}
