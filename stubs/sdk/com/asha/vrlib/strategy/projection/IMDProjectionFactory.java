// Stand-in for the MD360 VR renderer's custom projection factory interface.
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {
    AbsProjectionStrategy createStrategy(int mode);
}
