/*
 * Callback with a single method, openContent, taking an int index.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

public interface PhotoClickListener {
  void openContent(int index);
}
