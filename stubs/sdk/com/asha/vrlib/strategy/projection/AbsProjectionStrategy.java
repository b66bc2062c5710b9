// Stand-in for the MD360 VR renderer's projection strategy base: it renders nothing.
package com.asha.vrlib.strategy.projection;

public abstract class AbsProjectionStrategy {
}
