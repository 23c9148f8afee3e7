/*
 * Declares no members, so any class can implement it without adding methods.
 */
package com.telvebex.queue.view;

public interface BaseView {
}
