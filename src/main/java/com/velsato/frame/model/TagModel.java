/*
 * Declares no fields or methods; it is an empty type.
 */
package com.velsato.frame.model;

public class TagModel {
}
