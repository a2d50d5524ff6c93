/*
 * Empty public class declaring no fields, methods or constructors of its own.
 */
package com.evneto.mobile;

public class DataBindingTriggerClass {
}
