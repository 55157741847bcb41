/*
 * Empty class with no fields or methods, so any use of it rests on its type alone.
 */
package com.talrito.app.kid.beans;

public class EndEvent {
}
