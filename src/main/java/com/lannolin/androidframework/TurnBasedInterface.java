/*
 * Declares an empty interface; implementing it requires and adds no methods.
 */
package com.lannolin.androidframework;

public interface TurnBasedInterface {
}
