/*
 * An empty final class with no fields, methods or constructors.
 */
package com.lannevel.martaapp;

public final class New_RailLineSchedule$$ExternalSyntheticApiModelOutline0 {
}
