/*
 * Stand-in for the v7 SwitchCompat (android.support.v7.widget.SwitchCompat): the platform Switch,
 * which has everything the app calls on it (setChecked, setOnCheckedChangeListener).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Extends the platform Switch, unlike the library's SwitchCompat, which extends CompoundButton.
 */
public class SwitchCompat extends Switch {

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
