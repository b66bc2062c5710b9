/*
 * Empty room type with no fields or methods, so it carries no state.
 */
package com.velsato.frame.model.room;

public class RoomModel {
}
