/*
 * Lets a component report which HomeBaseFragment is currently selected.
 */
package com.v380.main.interfaces;

import com.v380.main.ui.HomeBaseFragment;

public interface BackHandledInterface {
    public void setSelectedFragment(HomeBaseFragment selectedFragment);
}
