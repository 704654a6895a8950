// Stand-in for the ad network's configuration: the placements the screens name.
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

public final class AdConfig {
  public enum Placement { CONTENT }
}
