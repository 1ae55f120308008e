/*
 * Holds one mutable int mode with a getter and setter, plus six int constants from 0 to 5; the
 * constructor ignores its Context, and current_mode starts at 0, equal to nothing.
 */
package com.drarevan.battery.smartcontrol;

import android.content.Context;

public class StateMachineClass {

    public static final int nothing = 0x00;
    public static final int cellok = 0x01;
    public static final int signalok = 0x02;
    public static final int wifienable = 0x03;
    public static final int wifiishave = 0x04;
    public static final int locationok = 0x05;

    public StateMachineClass(Context context) {

    }

    public int current_mode = 0;

    public int getCurrentMode() {
        return current_mode;
    }

    public void setCurrentMode(int c_mode) {
        current_mode = c_mode;
    }
}
